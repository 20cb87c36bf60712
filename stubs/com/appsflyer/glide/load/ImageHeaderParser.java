// Stand-in for the shaded image loader's image header parser: reads an image's EXIF orientation, -1 if unknown.
package com.appsflyer.glide.load;

import java.io.IOException;
import java.io.InputStream;

import pool.BufferPool;

public interface ImageHeaderParser {
    int getOrientation(InputStream is, BufferPool pool) throws IOException;
}
