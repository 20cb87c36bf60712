/*
 * Wraps a non-null byte array as a Glide resource whose size is the array length. Recycling does
 * nothing, so the array stays usable after release.
 */
package buffer;

import androidx.annotation.NonNull;

import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {

    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // Rejects null at construction, so getSize and get never work on a null array.
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
