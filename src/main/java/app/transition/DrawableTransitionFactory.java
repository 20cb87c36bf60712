/*
 * Builds cross-fade transitions for drawables. A Builder sets the duration (300 unless given) and
 * the cross-fade flag (false unless set), then creates the factory. Only memory-cache results get
 * the no-op transition. Unlike the other factories here, isFirstResource is ignored, so every
 * other load reuses one lazily created CrossFadeTransition.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.appsflyer.glide.load.DataSource;

public class DrawableTransitionFactory implements TransitionFactory<Drawable> {
    private CrossFadeTransition cachedTransition;
    private final boolean crossFadeEnabled;
    private final int duration;

    public static class Builder {
        /**
         * Milliseconds, as passed on to TransitionDrawable.startTransition.
         */
        private static final int DEFAULT_DURATION = 300;
        private boolean crossFadeEnabled;
        private final int duration;

        public Builder() {
            this(DEFAULT_DURATION);
        }

        public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
            this.crossFadeEnabled = isCrossFadeEnabled;
            return this;
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public DrawableTransitionFactory build() {
            return new DrawableTransitionFactory(this.duration, this.crossFadeEnabled);
        }
    }

    protected DrawableTransitionFactory(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = isCrossFadeEnabled;
    }

    @Override
    public Transition<Drawable> buildTransition(DataSource dataSource, boolean isFirstResource) {
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.getNoTransition() : getCrossFadeTransition();
    }

    private Transition<Drawable> getCrossFadeTransition() {
        // Built with the duration and flag fixed at construction, so one instance can serve every
        // load.
        if (this.cachedTransition == null) {
            this.cachedTransition = new CrossFadeTransition(this.duration, this.crossFadeEnabled);
        }
        return this.cachedTransition;
    }
}
