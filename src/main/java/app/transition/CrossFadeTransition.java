/*
 * Cross-fades the target's current drawable into the new one over a fixed duration, using a
 * two-layer TransitionDrawable. It then installs that drawable on the target and returns true.
 */
package app.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements Transition<Drawable> {
    private final boolean crossFade;
    private final int duration;

    public CrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable current, Transition.TransitionTarget adapter) {
        Drawable currentDrawable = adapter.getDrawable();
        if (currentDrawable == null) {
            // With no existing drawable, a transparent layer stands in, so the new drawable still
            // fades in from nothing.
            currentDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, current});
        // When this is false, the first layer stays fully drawn beneath the second as it fades in.
        transitionDrawable.setCrossFadeEnabled(this.crossFade);
        transitionDrawable.startTransition(this.duration);
        adapter.setDrawable(transitionDrawable);
        return true;
    }
}
