/*
 * When its view is clicked, hands the fragment's current marker items to the parent fragment to
 * show as listings.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class OpenListClickListener implements View.OnClickListener {

    private final MapSearchFragment3 fragment;

    OpenListClickListener(MapSearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The parent must be a RadarSearchInputsFragment, or the cast throws.
        MapSearchFragment3 fragment = this.fragment;
        ((RadarSearchInputsFragment)fragment.getParentFragment()).showListings(fragment.markerItems);
    }
}
