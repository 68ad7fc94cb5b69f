package com.veltelix.turnkeyagent;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the sliding view when its slide-in starts, so it is seen coming in; it stays VISIBLE.
 */
final class SlideInAnimationListener implements Animation.AnimationListener {
    private final View view;

    SlideInAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
