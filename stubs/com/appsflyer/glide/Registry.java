// Stand-in for the shaded image loader's registry: its header parsers, and the no-loader error.
package com.appsflyer.glide;

import android.media.ExifInterface;

import com.appsflyer.glide.load.ImageHeaderParser;

import java.util.Collections;
import java.util.List;

public class Registry {
    /**
     * The only parser reads EXIF through ExifInterface, unlike Glide, which also registers its own
     * default header parser.
     */
    private final List<ImageHeaderParser> parsers = Collections.singletonList(
            (is, pool) -> new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));

    public List<ImageHeaderParser> getImageHeaderParsers() {
        return parsers;
    }

    public static class NoModelLoaderAvailableException extends RuntimeException {
        public NoModelLoaderAvailableException(Class<?> modelClass, Class<?> dataClass) {
            super("No model loader for " + modelClass + " to " + dataClass);
        }
    }
}
