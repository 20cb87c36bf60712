// Stand-in for the shaded image loader's header-parser helper.
package com.appsflyer.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.BufferPool;

public final class ImageHeaderParserUtils {
    private ImageHeaderParserUtils() {
    }

    /** The orientation the first parser knows, or -1. */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, BufferPool pool) throws IOException {
        if (is == null) return -1;
        for (ImageHeaderParser parser : parsers) {
            int orientation = parser.getOrientation(is, pool);
            if (orientation != -1) return orientation;
        }
        return -1;
    }
}
