/*
 * Asks for confirmation before deleting a saved factor row, handing the same adapter, position and
 * row holder on to ConfirmDeleteListener for the Yes button.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    private final InvestmentFactorDialogFragment.FactorAdapter adapter;

    private final int position;

    private final InvestmentFactorDialogFragment.FactorViewHolder rowHolder;


    DeleteClickListener(final InvestmentFactorDialogFragment.FactorAdapter adapter,
                        final int position,
                        final InvestmentFactorDialogFragment.FactorViewHolder rowHolder) {

        this.adapter = adapter;
        this.position = position;
        this.rowHolder = rowHolder;

    }


    @Override
    public final void onClick(final View v) {

        // Create alert dialog to make sure user wants to delete item
        AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();
        // Built from the adapter's context, so the dialog shows over the screen that holds the
        // list.
        alertDialog.setTitle("Delete");
        alertDialog.setMessage("Are you sure you want to Delete this item from your saved list?");
        // Yes queues the deletion and hides the row; nothing is queued until then. No uses the
        // shared dismiss singleton rather than a new listener per click.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                new ConfirmDeleteListener(adapter, position, rowHolder));

        // Set button that dismisses dialog
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                DismissClickListener3.dismissListener);
        alertDialog.show();

    }

}
