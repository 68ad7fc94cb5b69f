package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;

/**
 * Watches one row's checkbox and keeps at most one filter selected, using the static state on
 * InvestmentFactorDialog.
 */
final class FactorCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final InvestmentFactorDialog.FactorAdapter adapter;
    private final int position;

    FactorCheckedListener(InvestmentFactorDialog.FactorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // If the button is checked, increase the total selection count by one and add the id to the list
        if (compoundButton.isChecked()) {
            // Increment first, then roll back. The count only stays at 1 when no other filter was
            // already selected.
            InvestmentFactorDialog.selectedCount += 1;
            if (InvestmentFactorDialog.selectedCount > 1) {
                InvestmentFactorDialog.selectedCount -= 1;
                // create a dialog to inform the user that they cannot have more than one filter selected at a time
                AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
                dialog.setTitle("Too many selected");
                dialog.setMessage("You can only have one filter selected at a time");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OKAY", CloseDialogClickListener.hideListener);
                dialog.show();
                // turn off the check box
                compoundButton.setChecked(false);
                // prevent the id from being added
                return;
            }

            boolean isNext = true;

            // Prevents the same searchId being stored twice. Ids are compared as text from
            // toString().
            for (String id : InvestmentFactorDialog.selectedIds) {
                if (id.equals(adapter.factors.get(position).searchId.toString())) {
                    isNext = false;
                    break;
                }
            }

            if (isNext) {
                InvestmentFactorDialog.selectedIds.add(adapter.factors.get(position).searchId.toString());
            }
        }
        // If the button is not checked, we should reduce the selection count and also remove the id from the selected list
        else {
            boolean isNext = false;

            for (String id : InvestmentFactorDialog.selectedIds) {
                if (id.equals(adapter.factors.get(position).searchId.toString())) {
                    isNext = true;
                    break;
                }
            }

            // Only a counted selection lowers the count; a rejected check was already undone above
            if (isNext) {
                // remove(Object) drops the first equal string, which is the only one because of
                // the duplicate check above.
                InvestmentFactorDialog.selectedIds.remove(adapter.factors.get(position).searchId.toString());
                InvestmentFactorDialog.selectedCount -= 1;
            }
        }
    }
}
