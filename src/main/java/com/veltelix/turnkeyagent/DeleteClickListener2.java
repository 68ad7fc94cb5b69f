package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Delete icon for one row. It only asks for confirmation; ConfirmDeleteClickListener does the
 * marking.
 */
final class DeleteClickListener2 implements View.OnClickListener {
    private final InvestmentFactorDialog.FactorAdapter adapter;
    private final int position;
    private final InvestmentFactorDialog.FactorViewHolder holder;

    DeleteClickListener2(InvestmentFactorDialog.FactorAdapter adapter, int position, InvestmentFactorDialog.FactorViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // when we want to delete an investment factor, we should create a dialog to ask if we really want to delete it or not
        AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
        dialog.setTitle("Delete");
        dialog.setMessage("Are you sure you want to Delete this item from your saved list?");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new ConfirmDeleteClickListener(adapter, position, holder));
        // NO only closes the confirmation dialog, and nothing is recorded.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", NoClickListener.dismissListener);
        dialog.show();
    }
}
