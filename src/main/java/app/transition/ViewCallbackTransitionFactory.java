/*
 * Applies the same policy as the animation factory: memory-cache hits and non-first resources get
 * the shared no-op transition. Other loads reuse one ViewCallbackTransition, created lazily around
 * the fixed callback.
 */
package app.transition;

import com.appsflyer.glide.load.DataSource;

public class ViewCallbackTransitionFactory<R> implements TransitionFactory<R> {
    private final ViewCallbackTransition.ViewCallback callback;
    private ViewCallbackTransition<R> transition;

    public ViewCallbackTransitionFactory(ViewCallbackTransition.ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public Transition<R> buildTransition(DataSource dataSource, boolean isFirstResource) {
        if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
            return NoTransition.getNoTransition();
        }
        if (this.transition == null) {
            this.transition = new ViewCallbackTransition<>(this.callback);
        }
        return this.transition;
    }
}
