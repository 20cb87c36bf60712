/*
 * Static helpers for reading a whole Reader into a String, emptying a directory tree, and closing
 * resources while ignoring checked failures.
 */
package io.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import strings.StringDecoder;

public final class IoUtils {
    /**
     * Both charsets are resolved at class load, so an unsupported name makes the class fail to
     * initialize.
     */
    static final Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, ""));
    static final Charset fallbackCharset = Charset.forName(StringDecoder.decode(new byte[]{}, ""));

    private IoUtils() {
    }

    static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            // Reads in 1024-char chunks: a 2500-char input takes reads of 1024, 1024 and 452
            // before -1.
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            // The reader is closed even when a read throws, so callers must not reuse it.
            reader.close();
        }
    }

    /**
     * Deletes the contents of file but not file itself; subdirectories are emptied first so each
     * delete succeeds.
     */
    static void deleteRecursively(File file) throws IOException {
        File[] files = file.listFiles();
        // listFiles returns null for a non-directory or an I/O error, reported with the path.
        if (files == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, "") + file);
        }
        for (File child : files) {
            if (child.isDirectory())
                deleteRecursively(child);
            if (!child.delete())
                throw new IOException(StringDecoder.decode(new byte[]{}, "") + child);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                // Runtime exceptions still propagate; only checked ones are ignored.
                throw e;
            } catch (Exception ignored) {
            }
        }
    }
}
