/*
 * Hook for the help-menu coaching overlay: the inflated coachingPropertySwipe view gets the
 * fragment's shared listener, so a tap dismisses the tutorials.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SecondCoachingHook implements me.toptas.fancyshowcase.OnViewInflateListener {

    private final HouseSwipeFragment fragment;

    @Override
    public void onViewInflated(View view) {
        final HouseSwipeFragment fragment = this.fragment;
        // for main layout
        view.findViewById(R.id.coachingPropertySwipe).setOnClickListener(
                fragment.tutorialClickListener
        );
    }

    SecondCoachingHook(HouseSwipeFragment fragment) {
        this.fragment = fragment;
    }

}
