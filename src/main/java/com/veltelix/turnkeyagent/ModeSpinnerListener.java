/*
 * Switches the fragment between one, three and five scenarios when a spinner item is picked. It
 * shows only the matching case layouts and fills each scenario's probability field with default
 * percentages.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final RadarSearchInputsFragment owner;

    ModeSpinnerListener(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is read from owner.simulationCountSpinner rather than from the callback's
        // position argument; any position other than 0, 1 or 2 leaves every field and layout
        // unchanged.
        switch (owner.simulationCountSpinner.getSelectedItemPosition()) {
            // With one scenario, all four extra case layouts are hidden and the base case gets the
            // full 100.
            case 0 :
                owner.scenarioCount = 1;
                owner.bestCaseLayout.setVisibility(View.GONE);
                owner.worstCaseLayout.setVisibility(View.GONE);
                owner.poorCaseLayout.setVisibility(View.GONE);
                owner.goodCaseLayout.setVisibility(View.GONE);
                owner.homeBaseRateProbInput.setText("100");
                owner.homePoorRateProbInput.setText("0");
                owner.homeGoodRateProbInput.setText("0");
                owner.homeWorstRateProbInput.setText("0");
                owner.homeBestRateProbInput.setText("0");
                break;
            // Three scenarios show the poor and good layouts; the defaults 50 + 30 + 20 sum to
            // 100, and worst and best are set to 0.
            case 1 :
                owner.scenarioCount = 3;
                owner.bestCaseLayout.setVisibility(View.GONE);
                owner.worstCaseLayout.setVisibility(View.GONE);
                owner.poorCaseLayout.setVisibility(View.VISIBLE);
                owner.goodCaseLayout.setVisibility(View.VISIBLE);
                owner.homeBaseRateProbInput.setText("50");
                owner.homePoorRateProbInput.setText("30");
                owner.homeGoodRateProbInput.setText("20");
                owner.homeWorstRateProbInput.setText("0");
                owner.homeBestRateProbInput.setText("0");
                break;
            // Five scenarios show every case layout; the defaults 40 + 20 + 20 + 10 + 10 also sum
            // to 100.
            case 2 :
                owner.scenarioCount = 5;
                owner.bestCaseLayout.setVisibility(View.VISIBLE);
                owner.worstCaseLayout.setVisibility(View.VISIBLE);
                owner.poorCaseLayout.setVisibility(View.VISIBLE);
                owner.goodCaseLayout.setVisibility(View.VISIBLE);
                owner.homeBaseRateProbInput.setText("40");
                owner.homePoorRateProbInput.setText("20");
                owner.homeGoodRateProbInput.setText("20");
                owner.homeWorstRateProbInput.setText("10");
                owner.homeBestRateProbInput.setText("10");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
