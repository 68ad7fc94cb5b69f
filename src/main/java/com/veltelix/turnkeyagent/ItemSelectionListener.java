/*
 * Handles a tap in the fragment's state list by recording the row and the state name, computing
 * that state's tax on the minimum purchase price, and moving the check mark to the tapped row.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectionListener implements AdapterView.OnItemClickListener {
    private final RadarSearchInputsFragment fragment;

    ItemSelectionListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The old row is unchecked before checkedStatePosition moves to the new one.
        fragment.stateList.setItemChecked(fragment.checkedStatePosition, false);
        fragment.checkedStatePosition = position;
        fragment.stateName = (String) fragment.stateList.getItemAtPosition(position);
        final ItemCostCalculator taxCalculator = new ItemCostCalculator(fragment.stateName, fragment.purchasePriceMin);
        // Rounded to cents: a taxAmount of 1234.567 becomes 123456.7, rounds to 123457, and ends
        // as 1234.57. DialogConfirmListener later applies this stateTax.
        fragment.stateTax = Math.round(taxCalculator.taxAmount * 100.0) / 100.0;
        fragment.stateList.setItemChecked(fragment.checkedStatePosition, true);
    }
}
