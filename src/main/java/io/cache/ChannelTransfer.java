/*
 * Moves bytes between an okio Buffer and a FileChannel at absolute file offsets. Both methods loop
 * until the requested count is done, because a single channel transfer may move fewer bytes.
 */
package io.cache;

import okio.Buffer;

import java.io.EOFException;
import java.io.IOException;
import java.nio.channels.FileChannel;

final class ChannelTransfer {
    private final FileChannel channel;

    ChannelTransfer(FileChannel channel) {
        this.channel = channel;
    }

    public void write(long offset, Buffer source, long count) throws IOException {
        // count must lie between 0 and the number of bytes the buffer holds; a count of 0 writes
        // nothing.
        if (count < 0 || count > source.size()) {
            throw new IndexOutOfBoundsException();
        }

        while (count > 0) {
            long bytesWritten = channel.transferFrom(source, offset, count);
            offset += bytesWritten;
            count -= bytesWritten;
        }
    }

    public void read(long offset, Buffer sink, long count) throws IOException {
        if (count < 0) {
            throw new IndexOutOfBoundsException();
        }

        while (count > 0) {
            long bytesRead = channel.transferTo(offset, count, sink);
            // A transfer that returns 0 or less means the offset is at or past the end of the
            // file, so a short file raises EOFException instead of looping.
            if (bytesRead <= 0) {
                throw new EOFException();
            }
            offset += bytesRead;
            count -= bytesRead;
        }
    }
}
