/*
 * Adds a new revenue row to the owning fragment on each click, leaving all of the work to
 * addRevenueRow.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class FirstActionClickListener implements View.OnClickListener {
    private final RadarSearchInputsFragment owner;

    FirstActionClickListener(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void onClick(View v) {
        owner.addRevenueRow();
    }
}
