/*
 * Static checks on content URIs and on requested sizes, used to decide whether a request qualifies
 * as a MediaStore thumbnail load.
 */
package thumbnail;

import android.net.Uri;

import strings.StringDecoder;

public final class UriChecks {
    private static final int MAX_WIDTH = 512;
    private static final int MAX_HEIGHT = 384;

    private UriChecks() { }

    private static boolean hasMediaSegment(Uri uri) {
        return uri.getPathSegments().contains(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isMediaAuthority(Uri uri) {
        return uri != null
                && StringDecoder.decode(new byte[]{}, "").equals(uri.getScheme())
                && StringDecoder.decode(new byte[]{}, "").equals(uri.getAuthority());
    }


    public static boolean isForeignUri(Uri uri) {
        // Both this and isMediaPath need the media scheme and authority. They differ only in
        // whether the media path segment is present.
        return isMediaAuthority(uri) && !hasMediaSegment(uri);
    }


    public static boolean isMediaPath(Uri uri) {
        return isMediaAuthority(uri) && hasMediaSegment(uri);
    }

    public static boolean fitsThumbnail(int width, int height) {
        // Integer.MIN_VALUE marks an unknown size and is rejected. For example, 512x384 fits,
        // while 513x384 or 512x385 does not.
        return width != Integer.MIN_VALUE
                && height != Integer.MIN_VALUE
                && width <= MAX_WIDTH
                && height <= MAX_HEIGHT;
    }
}
