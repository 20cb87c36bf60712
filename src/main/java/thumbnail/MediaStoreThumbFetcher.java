/*
 * Fetches MediaStore thumbnail images or video thumbnails as an InputStream for the image loader.
 * forImage and forVideo choose a query for the media kind and build a ThumbStreamResolver from the
 * loader's array pool and header parsers. loadData asks the resolver for the thumbnail file
 * stream, wraps it with the source's EXIF orientation when that is known, and hands it to the
 * callback. The opened stream is kept in a field so that close, called after loadData, can release
 * it.
 */
package thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import pool.BufferPool;

import com.appsflyer.glide.Glide;
import com.appsflyer.glide.Priority;
import com.appsflyer.glide.load.DataSource;

import data.Fetcher;
import data.OrientationInputStream;

import strings.StringDecoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MediaStoreThumbFetcher implements Fetcher<InputStream> {
    private static String TAG = "MediaStoreThumbFetcher";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private final ThumbStreamResolver resolver;
    private final Uri uri;
    @VisibleForTesting
    MediaStoreThumbFetcher(Uri uri, ThumbStreamResolver resolver) {
        this.uri = uri;
        this.resolver = resolver;
    }

    public static MediaStoreThumbFetcher forImage(Context context, Uri mediaStoreImageUri) {
        return build(context, mediaStoreImageUri, new ImageThumbQuery(
                context.getContentResolver()));
    }

    public static MediaStoreThumbFetcher forVideo(Context context, Uri mediaStoreVideoUri) {
        return build(context, mediaStoreVideoUri, new VideoThumbQuery(
                context.getContentResolver()));
    }



    private InputStream openStream()
            throws FileNotFoundException {
        // The resolver returns null when no usable thumbnail file exists. Orientation is then not
        // read, and null is passed on.
        InputStream result = resolver.openThumbStream(uri);
        int orientation = -1;
        if (result != null) {
            // Orientation is read from the original media URI, not from the thumbnail file.
            orientation = resolver.readOrientation(uri);
        }
        // -1 means the orientation is unknown, and in that case the raw stream is returned
        // unwrapped.
        return orientation != -1 ? new OrientationInputStream(result, orientation) : result;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }



    private static MediaStoreThumbFetcher build(
           Context context, Uri uri, CursorSource cursorSource) {
        // The array pool and header parsers come from the shared loader instance, so orientation
        // parsing reuses its buffers.
        BufferPool arrayPool = Glide.get(context).getArrayPool();
        ThumbStreamResolver resolver = new ThumbStreamResolver(Glide.get(context).getRegistry().getImageHeaderParsers(),
                cursorSource, arrayPool, context.getContentResolver());
        return new MediaStoreThumbFetcher(uri, resolver);
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public void close() {
        // The stream is null if loadData never ran or failed. A close error is ignored because the
        // data has already been delivered.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull Fetcher.Callback<? super InputStream> callback) {
        try {
            // The stream is opened synchronously on the calling thread, which is why cancel has
            // nothing to interrupt.
            stream = openStream();
            callback.onDataReady(stream);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                StringDecoder.decode(new byte[]{}, "");
            }
            // Only FileNotFoundException is reported as a load failure. Other runtime exceptions
            // reach the caller.
            callback.onLoadFailed(e);

        }
    }

    private InputStream stream;

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * Looks up an image's thumbnail row by the image id, which is the last path segment of the
     * URI.
     */
    static class ImageThumbQuery implements CursorSource {
        private static String SELECTION = "kind = 1 AND image_id = ?";

        static {
            SELECTION = StringDecoder.decode(new byte[]{}, "");
        }

        private static final String[] PROJECTION = { StringDecoder.decode(new byte[]{}, "") };

        private final ContentResolver resolver;

        ImageThumbQuery(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public Cursor query(Uri uri)  {
            // For example, a URI ending in "/images/media/42" gives the id "42".
            String imageId = uri.getLastPathSegment();
            return resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, SELECTION,
                    new String[] { imageId }, null /*orderBy*/);
        }
    }

    /**
     * Same lookup as ImageThumbQuery, but against the video thumbnail table and keyed by the video
     * id.
     */
    static class VideoThumbQuery implements CursorSource {
        private static String SELECTION = "kind = 1 AND video_id = ?";

        static {
            SELECTION = StringDecoder.decode(new byte[]{}, "");
        }

        private static final String[] PROJECTION = { StringDecoder.decode(new byte[]{}, "") };

        private final ContentResolver resolver;

        VideoThumbQuery(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public Cursor query(Uri uri) {
            String videoId = uri.getLastPathSegment();
            return resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, SELECTION,
                    new String[]{videoId}, null /*orderBy*/);
        }
    }
}
