/*
 * Click handler that reads the fragment's simulations list at click time and shows its first
 * entry, so the list must be non-empty then.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class FirstSimulationClickListener implements View.OnClickListener {
    private final RadarDetailFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.showSimulationDetails(fragment.simulations.get(0));
    }

    FirstSimulationClickListener(RadarDetailFragment fragment) {
        this.fragment = fragment;
    }
}
