/*
 * Click handler that casts the fragment's parent to RadarSearchInputsFragment and asks it to show
 * the map card for the fragment's current listing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ImageClickListener2 implements View.OnClickListener {
    private final RadarDetailFragment fragment;

    @Override
    public final void onClick(View v) {
        ((RadarSearchInputsFragment) this.fragment.getParentFragment()).showMapCard(this.fragment.listing);
    }

    ImageClickListener2(RadarDetailFragment fragment) {
        this.fragment = fragment;
    }
}
