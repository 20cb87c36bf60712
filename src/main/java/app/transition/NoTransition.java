/*
 * No-op transition shared as one static instance, with a matching factory that always returns it.
 * transition ignores its arguments and returns false, which is why the unchecked casts to any R
 * work.
 */
package app.transition;

import com.appsflyer.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
    static final NoTransition<?> instance = new NoTransition<>();
    private static final TransitionFactory<?> noTransitionFactory = new NoTransitionFactory<>();

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> buildTransition(DataSource dataSource, boolean isFirstResource) {
            // Every call returns the same instance, whatever the data source or position.
            return (Transition<R>) NoTransition.instance;
        }
    }

    public static <R> TransitionFactory<R> getNoTransitionFactory() {
        return (TransitionFactory<R>) noTransitionFactory;
    }

    public static <R> Transition<R> getNoTransition() {
        return (Transition<R>) instance;
    }

    @Override
    public boolean transition(Object current, Transition.TransitionTarget adapter) {
        return false;
    }
}
