/*
 * Transition that restarts an animation on the target's view, getting the Animation from an
 * injected factory with the view's context. A null view is skipped, and the method returns false
 * in either case without touching the target's drawable.
 */
package app.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class AnimationTransition<R> implements Transition<R> {
    private final AnimationFactory factory;

    interface AnimationFactory {
        Animation createAnimation(Context context);
    }

    AnimationTransition(AnimationFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean transition(R current, Transition.TransitionTarget adapter) {
        View view = adapter.getView();
        if (view != null) {
            // Cancels any animation still running on the view before the new one starts.
            view.clearAnimation();
            view.startAnimation(this.factory.createAnimation(view.getContext()));
        }
        return false;
    }
}
