/*
 * Handles a tap in the state list, keeping one row checked and recording the chosen state and tax
 * on the fragment for StateOkListener to apply.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class StateItemClickListener2 implements AdapterView.OnItemClickListener {

    private final MortgageCalculatorDialog fragment;

    private final ItemCostCalculator taxCalculator;


    StateItemClickListener2(final MortgageCalculatorDialog fragment,
                                     final ItemCostCalculator taxCalculator) {

        this.fragment = fragment;
        this.taxCalculator = taxCalculator;

    }


    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        MortgageCalculatorDialog fragment = this.fragment;

        // Uncheck previously selected item
        fragment.stateList.setItemChecked(fragment.selectedStateIndex, false);

        // Set properties for newly selected item
        fragment.selectedStateIndex = position;
        // Reads the state name from the list's adapter at the tapped position.
        fragment.selectedState = (String) fragment.stateList.getItemAtPosition(position);
        // Rounds the shared calculator's taxAmount to cents, e.g. 2345.678 → 234568 → 2345.68;
        // nothing is applied until Ok.
        fragment.selectedStateTax = (double) Math.round((taxCalculator.taxAmount) * 100) / 100;

        // Check newly selected item
        fragment.stateList.setItemChecked(fragment.selectedStateIndex, true);

    }

}
