/*
 * Picks a transition from the data source and whether the resource is the first.
 */
package app.transition;

import com.appsflyer.glide.load.DataSource;

public interface TransitionFactory<R> {
    Transition<R> buildTransition(DataSource dataSource, boolean isFirstResource);
}
