/*
 * Sets the fragment's yearsHeld from the loan term spinner whenever an item is chosen.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class TermSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final RadarSearchInputsFragment owner;

    TermSpinnerListener(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 map to 30, 20, 15 and 10 years, and any other position keeps the
        // previous yearsHeld. The value is read from owner.loanYearsSpinner, not from the position
        // argument.
        switch (owner.loanYearsSpinner.getSelectedItemPosition()) {
            case 0 :
                owner.yearsHeld = 30;
                break;
            case 1 :
                owner.yearsHeld = 20;
                break;
            case 2 :
                owner.yearsHeld = 15;
                break;
            case 3 :
                owner.yearsHeld = 10;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
