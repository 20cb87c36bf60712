/*
 * Adapts a drawable transition to resources of another type R. buildTransition asks the drawable
 * factory for a transition and wraps it. At transition time the subclass's toBitmap turns R into a
 * Bitmap, which is wrapped in a BitmapDrawable built with the target view's resources and then
 * passed on.
 */
package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.appsflyer.glide.load.DataSource;

public abstract class BitmapTransition<R> implements TransitionFactory<R> {
    private final TransitionFactory<Drawable> drawableFactory;

    private final class BitmapTransitionAdapter implements Transition<R> {
        private final Transition<Drawable> drawableTransition;

        BitmapTransitionAdapter(Transition<Drawable> drawableTransition) {
            this.drawableTransition = drawableTransition;
        }

        @Override
        public boolean transition(R current, Transition.TransitionTarget adapter) {
            // Requires a non-null view on the target, because its resources are read before the
            // wrapped transition runs.
            return this.drawableTransition.transition(new BitmapDrawable(adapter.getView().getResources(), BitmapTransition.this.toBitmap(current)), adapter);
        }
    }

    protected abstract Bitmap toBitmap(R current);

    public BitmapTransition(TransitionFactory<Drawable> drawableFactory) {
        this.drawableFactory = drawableFactory;
    }

    @Override
    public Transition<R> buildTransition(DataSource dataSource, boolean isFirstResource) {
        return new BitmapTransitionAdapter(this.drawableFactory.buildTransition(dataSource, isFirstResource));
    }
}
