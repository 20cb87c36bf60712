/*
 * Checks the transition factories against a real ImageView wrapped by target(). The cross-fade
 * factory gives no transition for memory-cache loads and otherwise replaces the view's drawable
 * with a TransitionDrawable. The view-callback factory hands the view to its callback only for
 * first loads and returns false. The animation factory leaves its animation set on the view.
 */
package app.transition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.appsflyer.glide.load.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {

    /**
     * Adapts an ImageView to TransitionTarget, so every drawable read or write goes straight to
     * the view.
     */
    static Transition.TransitionTarget target(ImageView view) {
        return new Transition.TransitionTarget() {
            @Override public Drawable getDrawable() { return view.getDrawable(); }
            @Override public View getView() { return view; }
            @Override public void setDrawable(Drawable drawable) { view.setImageDrawable(drawable); }
        };
    }

    @Test
    public void factoriesSkipMemoryCacheAndAnimateFirstLoads() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        TransitionFactory<Drawable> crossFade = new DrawableTransitionFactory.Builder().setCrossFadeEnabled(true).build();
        assertSame(NoTransition.getNoTransition(), crossFade.buildTransition(DataSource.MEMORY_CACHE, true));
        assertTrue(crossFade.buildTransition(DataSource.LOCAL, true).transition(new ColorDrawable(1), target(view)));
        assertTrue(view.getDrawable() instanceof TransitionDrawable);

        View[] ready = new View[1];
        TransitionFactory<Object> callback = new ViewCallbackTransitionFactory<>(v -> ready[0] = v);
        // The second argument is false (not the first load), which gives NoTransition even for a
        // local source.
        assertSame(NoTransition.getNoTransition(), callback.buildTransition(DataSource.LOCAL, false));
        // The callback runs with the view during transition, so ready holds it before the
        // assertion.
        assertFalse(callback.buildTransition(DataSource.LOCAL, true).transition(null, target(view)));
        assertSame(view, ready[0]);

        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        new AnimationTransitionFactory<Object>(animation).buildTransition(DataSource.LOCAL, true).transition(null, target(view));
        assertSame(animation, view.getAnimation());
    }
}
