/*
 * Caches one upstream Source in a file while serving any number of readers. Data starts after a
 * 32-byte header, and the hash follows the data. Each CacheSource reader takes its next bytes from
 * the in-memory journal or from the file. When a reader reaches the end, it pulls from upstream
 * itself; the writer field lets only one reader pull at a time, while the others wait on the
 * DiskCache monitor. The last reader to close releases the file.
 */
package io.cache;

import okio.Buffer;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import strings.StringDecoder;
import io.util.IoUtils;

final class DiskCache {
    static final ByteString magic = ByteString.encodeUtf8(StringDecoder.decode(new byte[]{}, ""));
    static final ByteString emptyHash = ByteString.encodeUtf8(StringDecoder.decode(new byte[]{}, ""));
    final Buffer buffer = new Buffer();
    /**
     * Holds the newest data bytes, at most maxSize of them, ending at length; readers near the end
     * copy from here instead of the file.
     */
    final Buffer journal = new Buffer();
    Thread writer;
    RandomAccessFile file;
    Source upstream;
    boolean exhausted;
    int readerCount;
    final long maxSize;
    private static final int READ_UPSTREAM = 1;
    private static final int READ_FILE = 2;
    private static final long HEADER_SIZE = 32L;
    long length;
    private final ByteString hash;

    private DiskCache(RandomAccessFile file, Source upstream, long length, ByteString hash, long maxSize) {
        this.file = file;
        this.upstream = upstream;
        this.exhausted = upstream == null;
        this.length = length;
        this.hash = hash;
        this.maxSize = maxSize;
    }

    /**
     * Truncates the file and writes a placeholder header holding emptyHash and -1 for both
     * numbers; commit later replaces it.
     */
    public static DiskCache open(File cacheFile, Source upstream, ByteString hash, long maxSize) throws IOException {
        RandomAccessFile file = new RandomAccessFile(cacheFile, StringDecoder.decode(new byte[]{}, ""));
        DiskCache diskCache = new DiskCache(file, upstream, 0L, hash, maxSize);
        file.setLength(0L);
        diskCache.writeHeader(emptyHash, -1L, -1L);
        return diskCache;
    }

    private void writeTail(long offset) throws IOException {
        Buffer buffer = new Buffer();
        buffer.write(this.hash);
        new ChannelTransfer(this.file.getChannel()).write(HEADER_SIZE + offset, buffer, this.hash.size());
    }

    /**
     * Returns null once the last reader has closed the file. Otherwise each returned source counts
     * toward readerCount and must be closed.
     */
    public Source source() {
        synchronized (this) {
            if (this.file == null) {
                return null;
            }

            ++this.readerCount;
        }

        return new CacheSource();
    }

    /**
     * Opens a finished cache. With no upstream, exhausted is true, and maxSize 0 with an empty
     * journal sends every read to the file. The file is closed before any IOException is rethrown.
     */
    public static DiskCache load(File cacheFile) throws IOException {
        RandomAccessFile file = new RandomAccessFile(cacheFile, StringDecoder.decode(new byte[]{}, ""));
        try {
            ChannelTransfer transfer = new ChannelTransfer(file.getChannel());
            Buffer header = new Buffer();
            transfer.read(0L, header, HEADER_SIZE);
            if (!header.readByteString(magic.size()).equals(magic)) {
                throw new IOException(StringDecoder.decode(new byte[]{}, ""));
            }

            long length = header.readLong();
            long hashSize = header.readLong();
            Buffer hashBuffer = new Buffer();
            // The first header long is the data length and the second is the hash size, matching
            // commit's call, so the hash is read from just past the data.
            transfer.read(HEADER_SIZE + length, hashBuffer, hashSize);
            ByteString hash = hashBuffer.readByteString();
            return new DiskCache(file, null, length, hash, 0L);
        } catch (IOException e) {
            IoUtils.closeQuietly(file);
            throw e;
        }
    }

    boolean isClosed() {
        return this.file == null;
    }

    /**
     * The prefix plus two longs must total HEADER_SIZE, so the prefix passed in must be exactly 16
     * bytes; otherwise IllegalArgumentException is thrown before anything is written.
     */
    private void writeHeader(ByteString hash, long offset, long length) throws IOException {
        Buffer header = new Buffer();
        header.write(hash);
        header.writeLong(offset);
        header.writeLong(length);
        if (header.size() != HEADER_SIZE) {
            throw new IllegalArgumentException();
        } else {
            new ChannelTransfer(this.file.getChannel()).write(0L, header, HEADER_SIZE);
        }
    }

    /**
     * The first force flushes the data and the hash tail before the header naming their sizes is
     * written, and the second flushes that header. After that, exhausted makes readers at the end
     * return -1, and upstream is closed and dropped.
     */
    void commit(long length) throws IOException {
        this.writeTail(length);
        this.file.getChannel().force(false);
        this.writeHeader(magic, length, this.hash.size());
        this.file.getChannel().force(false);
        synchronized (this) {
            this.exhausted = true;
        }

        IoUtils.closeQuietly(this.upstream);
        this.upstream = null;
    }

    public ByteString getHash() {
        return this.hash;
    }

    class CacheSource implements Source {
        private final Timeout timeout = new Timeout();
        private ChannelTransfer channel;
        private long position;

        CacheSource() {
            this.channel = new ChannelTransfer(DiskCache.this.file.getChannel());
        }

        @Override
        public Timeout timeout() {
            return this.timeout;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead;
            long length;
            // READ_UPSTREAM: this reader fetches from upstream, READ_FILE: the data is read back from the file
            int source;
            if (this.channel == null) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
            } else {
                synchronized (DiskCache.this) {
                    while (true) {
                        length = DiskCache.this.length;
                        if (this.position == length) {
                            if (DiskCache.this.exhausted) {
                                return -1L;
                            }

                            if (DiskCache.this.writer != null) {
                                this.timeout.waitUntilNotified(DiskCache.this);
                                continue;
                            }

                            DiskCache.this.writer = Thread.currentThread();
                            source = READ_UPSTREAM;
                            break;
                        }

                        // Example: length 1000 with a 200-byte journal gives journalStart 800. A
                        // reader at 850 asking for 100 gets min(100, 150) = 100 bytes from journal
                        // offset 50, while a reader at 300 goes to the file.
                        long journalStart = length - DiskCache.this.journal.size();
                        if (this.position >= journalStart) {
                            bytesRead = Math.min(byteCount, length - this.position);
                            DiskCache.this.journal.copyTo(sink, this.position - journalStart, bytesRead);
                            this.position += bytesRead;
                            return bytesRead;
                        }

                        source = READ_FILE;
                        break;
                    }
                }

                if (source == READ_FILE) {
                    bytesRead = Math.min(byteCount, length - this.position);
                    this.channel.read(HEADER_SIZE + this.position, sink, bytesRead);
                    this.position += bytesRead;
                    return bytesRead;
                } else {
                    try {
                        long upstreamRead = DiskCache.this.upstream.read(DiskCache.this.buffer, DiskCache.this.maxSize);
                        if (upstreamRead == -1L) {
                            DiskCache.this.commit(length);
                            return -1L;
                        }

                        // The sink gets at most byteCount bytes, but length grows by the whole
                        // chunk. For example, reading 8192 bytes with byteCount 1000 hands over
                        // 1000 and leaves 7192 for later calls to find in the journal or the file.
                        bytesRead = Math.min(upstreamRead, byteCount);
                        DiskCache.this.buffer.copyTo(sink, 0L, bytesRead);
                        this.position += bytesRead;
                        // A clone is written because the transfer consumes its source, and buffer
                        // must still feed the journal below.
                        this.channel.write(HEADER_SIZE + length, DiskCache.this.buffer.clone(), upstreamRead);
                        synchronized (DiskCache.this) {
                            // Moving buffer into the journal also empties buffer for the next
                            // upstream read. Trimming skips the oldest bytes, so the journal keeps
                            // only the last maxSize.
                            DiskCache.this.journal.write(DiskCache.this.buffer, upstreamRead);
                            if (DiskCache.this.journal.size() > DiskCache.this.maxSize) {
                                DiskCache.this.journal.skip(DiskCache.this.journal.size() - DiskCache.this.maxSize);
                            }

                            DiskCache.this.length += upstreamRead;
                        }
                    } finally {
                        // Clears writer even when upstream or the file throws, and notifyAll wakes
                        // readers waiting in read so one of them can take over or see the new
                        // length.
                        synchronized (DiskCache.this) {
                            DiskCache.this.writer = null;
                            DiskCache.this.notifyAll();
                        }
                    }

                    return bytesRead;
                }
            }
        }

        @Override
        public void close() throws IOException {
            if (this.channel == null) {
                return;
            }

            this.channel = null;

            RandomAccessFile fileToClose = null;
            synchronized (DiskCache.this) {
                --DiskCache.this.readerCount;
                // The last open reader closes the file outside the lock and sets file to null, so
                // source returns null from then on.
                if (DiskCache.this.readerCount == 0) {
                    fileToClose = DiskCache.this.file;
                    DiskCache.this.file = null;
                }
            }

            if (fileToClose != null) {
                IoUtils.closeQuietly(fileToClose);
            }
        }
    }
}
