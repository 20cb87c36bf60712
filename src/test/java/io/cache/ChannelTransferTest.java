/*
 * Reads a file channel into an okio Buffer and checks that asking for more bytes than the file
 * holds ends in EOFException rather than a loop. The timeout turns an endless spin into a test
 * failure.
 */
package io.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.File;
import java.io.RandomAccessFile;

import okio.Buffer;
import org.junit.Test;

public class ChannelTransferTest {

    @Test(timeout = 10000)
    public void readingPastTheEndOfATruncatedFileFailsInsteadOfSpinning() throws Exception {
        File file = File.createTempFile("cache", null);
        file.deleteOnExit();
        try (RandomAccessFile cache = new RandomAccessFile(file, "rw")) {
            cache.write(new byte[]{1, 2, 3});
            ChannelTransfer transfer = new ChannelTransfer(cache.getChannel());
            Buffer sink = new Buffer();
            // All three written bytes can be read from offset 0.
            transfer.read(0L, sink, 3L);
            assertEquals(3L, sink.size());
            try {
                transfer.read(0L, new Buffer(), 32L); // a header longer than the file
                fail();
            } catch (EOFException expected) {
            }
        }
    }
}
