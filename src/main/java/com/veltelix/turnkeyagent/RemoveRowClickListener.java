/*
 * Deletes one revenue row when clicked by taking its view out of both the revenue layout and the
 * owner's revenueRows list, so the two stay in step.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class RemoveRowClickListener implements View.OnClickListener {
    private final RadarSearchInputsFragment owner;
    private final View rowView;

    RemoveRowClickListener(RadarSearchInputsFragment inputsFragment, View newRowView) {
        owner = inputsFragment;
        rowView = newRowView;
    }

    @Override
    public void onClick(View v) {
        owner.revenueLayout.removeView(rowView);
        owner.revenueRows.remove(rowView);
    }
}
