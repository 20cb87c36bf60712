/*
 * Checks the thumbnail size limit. Then it fetches a file through MediaStoreThumbFetcher, using a
 * cursor that names the file's path and a header parser that reports orientation 6. It expects the
 * stream to carry an orientation segment spliced in after the file's start.
 */
package thumbnail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.appsflyer.glide.load.ImageHeaderParser;

import data.Fetcher;
import pool.BufferPool;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreThumbFetcherTest {

    @Test
    public void fetchesTheThumbFileWithItsOrientationAndChecksSize() throws Exception {
        assertTrue(UriChecks.fitsThumbnail(512, 384));
        // A width one over 512 fails even with a small height.
        assertFalse(UriChecks.fitsThumbnail(513, 10));

        Context context = RuntimeEnvironment.getApplication();
        File thumb = new File(context.getCacheDir(), "t.jpg");
        Files.write(thumb.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9});
        // Answers any uri with one row whose path column holds the thumb file.
        CursorSource rows = uri -> {
            MatrixCursor cursor = new MatrixCursor(new String[]{"path"});
            cursor.addRow(new Object[]{thumb.getPath()});
            return cursor;
        };
        ImageHeaderParser rotated = (is, pool) -> 6;
        ThumbStreamResolver resolver = new ThumbStreamResolver(Collections.singletonList(rotated), rows,
                new BufferPool(), context.getContentResolver());
        // The callback fires before loadData returns, since ready[0] is read straight after.
        InputStream[] ready = new InputStream[1];
        new MediaStoreThumbFetcher(Uri.fromFile(thumb), resolver).loadData(null, new Fetcher.Callback<InputStream>() {
            @Override public void onDataReady(InputStream data) { ready[0] = data; }
            @Override public void onLoadFailed(Exception e) { throw new AssertionError(e); }
        });
        byte[] bytes = ready[0].readAllBytes();
        // Example: 2 start bytes, plus 36 segment bytes, plus 3 − 2 = 1 byte of the file past its
        // own start, gives 39.
        assertEquals(2 + 36 + 1, bytes.length);  // start, EXIF segment, then the file after its own start
        assertEquals(6, bytes[31]);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xE1}, new byte[]{bytes[2], bytes[3]});
        assertEquals(9, bytes[bytes.length - 1]);
    }
}
