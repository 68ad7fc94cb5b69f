/*
 * Click handler storing a fragment and a loan scenario, passing that scenario to the fragment's
 * showSimulationDetails on each click.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PoorCaseClickListener implements View.OnClickListener {
    private final RadarDetailFragment fragment;
    private final LoanScenario simulation;

    @Override
    public void onClick(View v) {
        fragment.showSimulationDetails(simulation);
    }

    PoorCaseClickListener(RadarDetailFragment fragment, LoanScenario simulation) {
        this.fragment = fragment;
        this.simulation = simulation;
    }
}
