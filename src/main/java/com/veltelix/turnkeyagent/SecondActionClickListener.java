/*
 * Adds a new expense row to the owning fragment on each click, leaving all of the work to
 * addExpenseRow.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {
    private final RadarSearchInputsFragment owner;

    SecondActionClickListener(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void onClick(View v) {
        owner.addExpenseRow();
    }
}
