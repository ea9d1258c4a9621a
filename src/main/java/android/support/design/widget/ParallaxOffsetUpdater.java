/*
 * Animation listener that forwards each frame's animated value to the behavior as the header's new
 * top and bottom offset; it keeps the behavior, layout and app bar given at construction and
 * touches nothing else.
 */
package android.support.design.widget;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the app bar to each value of the spring-back animation of {@link ParallaxScaleBehavior}.
 */
class ParallaxOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ParallaxScaleBehavior behavior;
    final CoordinatorLayout coordinatorLayout;
    final AppBarLayout appBarLayout;

    ParallaxOffsetUpdater(ParallaxScaleBehavior behavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator built with int values; any other value type throws
        // ClassCastException on the first frame.
        behavior.setHeaderTopBottomOffset(coordinatorLayout, appBarLayout, (Integer) animation.getAnimatedValue());
    }
}
