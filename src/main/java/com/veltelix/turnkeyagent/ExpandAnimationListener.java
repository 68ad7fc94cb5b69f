/*
 * Applies each frame of an expand animation to the activity's hideLayout, setting its height in
 * pixels to the animator's current integer value.
 */
package com.veltelix.turnkeyagent;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class ExpandAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final LoginSignupActivity activity;
    private final ValueAnimator animator;

    /**
     * The animator passed here should be the one this listener is attached to, since
     * onAnimationUpdate ignores its argument and reads this one.
     */
    ExpandAnimationListener(LoginSignupActivity activity, ValueAnimator a) {
        this.activity = activity;
        this.animator = a;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Update Height
        int value = (Integer) animator.getAnimatedValue();

        ViewGroup.LayoutParams layoutParams = activity.hideLayout.getLayoutParams();
        layoutParams.height = value;
        activity.hideLayout.setLayoutParams(layoutParams);
    }
}
