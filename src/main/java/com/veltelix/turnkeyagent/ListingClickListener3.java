/*
 * Click handler that opens the parent RadarSearchInputsFragment's map card for the fragment's
 * listing, read at click time rather than when the listener is built.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ListingClickListener3 implements View.OnClickListener {
    private final RadarDetailFragment fragment;

    @Override
    public final void onClick(View v) {
        ((RadarSearchInputsFragment) this.fragment.getParentFragment()).showMapCard(this.fragment.listing);
    }

    ListingClickListener3(RadarDetailFragment fragment) {
        this.fragment = fragment;
    }
}
