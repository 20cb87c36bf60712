/*
 * BitmapTransition for resources that already are Bitmaps. toBitmap only casts the argument and
 * returns it, so any other resource type raises ClassCastException.
 */
package app.transition;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class DrawableBitmapTransition extends BitmapTransition {
    public DrawableBitmapTransition(@NonNull TransitionFactory drawableFactory) {
        super(drawableFactory);
    }

    @Override
    @NonNull
    protected Bitmap toBitmap(@NonNull Object current) {
        return toBitmap((Bitmap) current);
    }

    @NonNull
    protected Bitmap toBitmap(@NonNull Bitmap current) {
        return current;
    }
}
