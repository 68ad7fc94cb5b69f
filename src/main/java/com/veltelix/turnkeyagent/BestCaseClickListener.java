/*
 * Click handler holding a fragment and a single loan scenario; every click forwards that scenario
 * to the fragment's showSimulationDetails.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class BestCaseClickListener implements View.OnClickListener {
    private final RadarDetailFragment fragment;
    private final LoanScenario simulation;

    @Override
    public void onClick(View v) {
        fragment.showSimulationDetails(simulation);
    }

    BestCaseClickListener(RadarDetailFragment fragment, LoanScenario simulation) {
        this.fragment = fragment;
        this.simulation = simulation;
    }
}
