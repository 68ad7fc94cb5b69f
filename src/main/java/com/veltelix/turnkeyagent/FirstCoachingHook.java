/*
 * Coaching-overlay hook: when the custom coaching layout is inflated, its coachingPropertySwipe
 * view gets the fragment's shared listener, so a tap there dismisses the tutorials.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class FirstCoachingHook implements me.toptas.fancyshowcase.OnViewInflateListener {

    private final HouseSwipeFragment fragment;

    @Override
    public void onViewInflated(View view) {
        final HouseSwipeFragment fragment = this.fragment;
        // for main layout
        view.findViewById(R.id.coachingPropertySwipe).setOnClickListener(
                fragment.tutorialClickListener
        );
    }

    FirstCoachingHook(HouseSwipeFragment fragment) {
        this.fragment = fragment;
    }

}
