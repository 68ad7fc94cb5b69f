/*
 * Deletes one expense row when clicked by taking its view out of both the expense layout and the
 * owner's expenseRows list, so the two stay in step.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class RemoveRowClickListenerB implements View.OnClickListener {
    private final RadarSearchInputsFragment owner;
    private final View rowView;

    RemoveRowClickListenerB(RadarSearchInputsFragment inputsFragment, View newRowView) {
        owner = inputsFragment;
        rowView = newRowView;
    }

    @Override
    public void onClick(View v) {
        owner.expenseLayout.removeView(rowView);
        owner.expenseRows.remove(rowView);
    }
}
