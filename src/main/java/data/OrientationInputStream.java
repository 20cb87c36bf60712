package data;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A JPEG stream with an EXIF segment that carries the given orientation (1-8) put in after its
 * start marker; other orientations leave the stream as it is.
 */
public class OrientationInputStream extends FilterInputStream {
    private final byte[] head;
    private int position;

    public OrientationInputStream(InputStream in, int orientation) {
        super(in);
        head = orientation >= 1 && orientation <= 8 ? new byte[]{
                (byte) 0xFF, (byte) 0xD8,                       // start of image
                (byte) 0xFF, (byte) 0xE1, 0x00, 0x22,           // APP1, 34 bytes
                'E', 'x', 'i', 'f', 0x00, 0x00,
                'M', 'M', 0x00, 0x2A, 0x00, 0x00, 0x00, 0x08,   // big-endian TIFF, first IFD at 8
                0x00, 0x01,                                     // one entry
                0x01, 0x12, 0x00, 0x03, 0x00, 0x00, 0x00, 0x01, // orientation, SHORT, count 1
                0x00, (byte) orientation, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00} : new byte[0];          // no next IFD
    }

    private void skipSourceStart() throws IOException {
        if (position == 0 && head.length > 0) {
            in.read();  // the source's own start marker
            in.read();
        }
    }

    @Override
    public int read() throws IOException {
        skipSourceStart();
        if (position < head.length) return head[position++] & 0xFF;
        position++;
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) return 0;
        skipSourceStart();
        if (position < head.length) {
            int n = Math.min(len, head.length - position);
            System.arraycopy(head, position, b, off, n);
            position += n;
            return n;
        }
        int n = in.read(b, off, len);
        if (n > 0) position += n;
        return n;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n && read() != -1) skipped++;
        return skipped;
    }
}
