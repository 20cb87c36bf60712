/*
 * Produces animation transitions only for freshly loaded first resources. Results served from the
 * memory cache, and any resource that is not the first, get the shared no-op transition. Otherwise
 * one AnimationTransition is built lazily and reused. The Animation it runs comes either from a
 * fixed instance or from an animation resource id, each wrapped in a private AnimationFactory.
 */
package app.transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.appsflyer.glide.load.DataSource;

public class AnimationTransitionFactory<R> implements TransitionFactory<R> {
    private Transition<R> cachedTransition;
    private final AnimationTransition.AnimationFactory animationFactory;

    public AnimationTransitionFactory(Animation animation) {
        this(new InstanceAnimationFactory(animation));
    }

    @Override
    public Transition<R> buildTransition(DataSource dataSource, boolean isFirstResource) {
        if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
            return NoTransition.getNoTransition();
        }
        // Built once on first need; later calls return the same object.
        if (this.cachedTransition == null) {
            this.cachedTransition = new AnimationTransition<>(this.animationFactory);
        }
        return this.cachedTransition;
    }

    public AnimationTransitionFactory(int animationId) {
        this(new ResourceAnimationFactory(animationId));
    }

    AnimationTransitionFactory(AnimationTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    private static class InstanceAnimationFactory implements AnimationTransition.AnimationFactory {
        private final Animation animation;

        InstanceAnimationFactory(Animation animation) {
            this.animation = animation;
        }

        @Override
        public Animation createAnimation(Context context) {
            // Hands back the same Animation object on every call, so every view animated through
            // this factory shares it.
            return this.animation;
        }
    }

    private static class ResourceAnimationFactory implements AnimationTransition.AnimationFactory {
        private final int animationId;

        ResourceAnimationFactory(int animationId) {
            this.animationId = animationId;
        }

        @Override
        public Animation createAnimation(Context context) {
            // Inflates a fresh Animation from the resource id, using each view's own context.
            return AnimationUtils.loadAnimation(context, this.animationId);
        }
    }
}
