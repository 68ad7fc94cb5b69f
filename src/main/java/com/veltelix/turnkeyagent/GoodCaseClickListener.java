/*
 * Click handler bound to one fragment and one loan scenario that asks the fragment to display that
 * scenario's details whenever it is clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class GoodCaseClickListener implements View.OnClickListener {
    private final RadarDetailFragment fragment;
    private final LoanScenario simulation;

    @Override
    public void onClick(View v) {
        fragment.showSimulationDetails(simulation);
    }

    GoodCaseClickListener(RadarDetailFragment fragment, LoanScenario simulation) {
        this.fragment = fragment;
        this.simulation = simulation;
    }
}
