// Stand-in for the shaded image loader's header-parser helper (shrunk name).
package com.appsflyer.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.BufferPool;

public final class g_2 {
    private g_2() {
    }

    /** The orientation the first parser knows, or -1. */
    public static int b(List<i_2> parsers, InputStream is, BufferPool pool) throws IOException {
        if (is == null) return -1;
        for (i_2 parser : parsers) {
            int orientation = parser.getOrientation(is, pool);
            if (orientation != -1) return orientation;
        }
        return -1;
    }
}
