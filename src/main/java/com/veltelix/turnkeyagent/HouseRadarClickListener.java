/*
 * Sends a tap to the owner's parent RadarSearchInputsFragment to show the chart for the owner's
 * listing; any other parent type makes the cast throw.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HouseRadarClickListener implements View.OnClickListener {
    private final RadarDetailFragment2 owner;

    @Override
    public final void onClick(View v) {
        ((RadarSearchInputsFragment) this.owner.getParentFragment()).showChartFragment(this.owner.listing);
    }

    HouseRadarClickListener(RadarDetailFragment2 owner) {
        this.owner = owner;
    }
}
