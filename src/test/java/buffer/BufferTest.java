/*
 * Checks that ByteArrayResource returns the very same array and reports its length as its size,
 * and that the fetcher built by ByteBufferFetcherFactory rewinds its buffer to position 0 after
 * one byte was read.
 */
package buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;

import org.junit.Test;

public class BufferTest {

    @Test
    public void resourceHoldsBytesAndRewinderRewinds() {
        byte[] bytes = {1, 2, 3};
        ByteArrayResource resource = new ByteArrayResource(bytes);
        assertSame(bytes, resource.get());
        assertEquals(3, resource.getSize());

        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.get();
        ByteBufferFetcher rewinder = (ByteBufferFetcher) new ByteBufferFetcher.ByteBufferFetcherFactory().build(buffer);
        assertEquals(0, rewinder.rewindAndGet().position());
    }
}
