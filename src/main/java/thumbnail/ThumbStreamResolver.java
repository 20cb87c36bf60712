/*
 * Turns a MediaStore URI into a stream over its thumbnail file. It runs the cursor query for the
 * file path, checks that the file exists and is non-empty, then opens it through the
 * ContentResolver as a file URI. Each missing step gives null instead of an exception.
 * readOrientation separately opens the original URI and asks the header parsers for its EXIF
 * orientation, using the shared buffer pool.
 */
package thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pool.BufferPool;

import com.appsflyer.glide.load.ImageHeaderParser;
import com.appsflyer.glide.load.ImageHeaderParserUtils;

import strings.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Opens input streams for MediaStore thumbnails by looking up their file paths.
 */
class ThumbStreamResolver {
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private static final FileHelper FILE_HELPER = new FileHelper();


    private final ContentResolver resolver;

    private final CursorSource cursorSource;
    private final FileHelper fileHelper;
    private final List<ImageHeaderParser> parsers;

    private final BufferPool bufferPool;
    ThumbStreamResolver(
           List<ImageHeaderParser> parsers,  CursorSource cursorSource,
           BufferPool bufferPool, ContentResolver resolver) {
        // Uses one shared FileHelper for every resolver built this way.
        this(parsers, FILE_HELPER, cursorSource, bufferPool, resolver);
    }

    @Nullable
    private String queryPath(@NonNull Uri uri) {
        Cursor cursor = null;
        try {
            cursor = cursorSource.query(uri);
            // Only the first row's first column is read, which holds the thumbnail path.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0 /*columnIndex*/);
            }
        } catch (SecurityException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                String message = StringDecoder.decode(new byte[]{}, "") + uri;
            }
        } finally {
            // The cursor is closed on every path, including the early return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    int readOrientation(Uri uri) {
        InputStream inputStream = null;
        int orientation = -1;


        try  {
            inputStream = resolver.openInputStream(uri);
            // Returns -1 when the parsers cannot find an orientation. A null stream from
            // openInputStream leads to a NullPointerException, which is caught below.
            orientation = ImageHeaderParserUtils.getOrientation(parsers, inputStream,
                    bufferPool);
        } catch (IOException|NullPointerException throwable) {

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                String message = StringDecoder.decode(new byte[]{}, "") + uri;
            }
            // The finally block still closes any stream that was opened before this return takes
            // effect.
            return orientation;
        }
        finally {

            try  {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException throwable) {

            }

        }

        return orientation;
    }

    public InputStream openThumbStream(Uri uri)
            throws FileNotFoundException {

        String path = queryPath(uri);
        // No row or an empty path means there is no thumbnail, so null is returned and the caller
        // uses no stream.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File thumbFile = fileHelper.toFile(path);
        if (!isUsable(thumbFile)) {
            return null;
        }

        Uri fileUri = Uri.fromFile(thumbFile);
        final InputStream inputStream;
        try {
            inputStream = resolver.openInputStream(fileUri);

        } catch (NullPointerException e) {
            // A NullPointerException from opening the file is rethrown as FileNotFoundException
            // with the original as its cause, so the fetcher reports it as a load failure.
            throw (FileNotFoundException) new FileNotFoundException(StringDecoder.decode(new byte[]{}, "") + uri
                    + StringDecoder.decode(new byte[]{}, "") + fileUri).initCause(e);
        }

        return inputStream;
    }

    /**
     * Takes every dependency directly. The shorter constructor delegates here with the shared
     * FileHelper.
     */
    ThumbStreamResolver(
             List<ImageHeaderParser> parsers,  FileHelper fileHelper,
            CursorSource cursorSource, BufferPool bufferPool,
            ContentResolver resolver) {
        this.fileHelper = fileHelper;
        this.cursorSource = cursorSource;
        this.bufferPool = bufferPool;
        this.resolver = resolver;
        this.parsers = parsers;

    }

    private boolean isUsable( File thumbFile) {
        // A file that exists but is empty, with length 0, is rejected as well as a missing one.
        return fileHelper.fileExists(thumbFile) && 0L < fileHelper.getFileLength(thumbFile);
    }


}
