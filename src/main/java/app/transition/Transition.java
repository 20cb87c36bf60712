/*
 * Applies a loaded resource to a target that exposes its view and drawable. The implementations in
 * this package return true only after setting the target's drawable themselves.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface Transition<R> {

    public interface TransitionTarget {
        @Nullable
        Drawable getDrawable();

        View getView();

        void setDrawable(Drawable drawable);
    }

    boolean transition(R current, TransitionTarget transitionTarget);
}
