/*
 * Transition that hands the target's view to a callback instead of animating. It skips the call
 * when the view is null and always returns false without touching the drawable.
 */
package app.transition;

import android.view.View;

public class ViewCallbackTransition<R> implements Transition<R> {
    private final ViewCallback callback;

    public interface ViewCallback {
        void onViewReady(View view);
    }

    public ViewCallbackTransition(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean transition(R current, Transition.TransitionTarget adapter) {
        if (adapter.getView() != null) {
            this.callback.onViewReady(adapter.getView());
        }
        return false;
    }
}
