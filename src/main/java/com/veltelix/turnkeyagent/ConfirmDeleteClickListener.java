/*
 * Handles the YES button of the delete confirmation for one saved filter row by recording that
 * row's id for deletion and hiding the row.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    private final InvestmentFactorDialog.FactorAdapter adapter;
    private final int position;
    private final InvestmentFactorDialog.FactorViewHolder holder;

    ConfirmDeleteClickListener(InvestmentFactorDialog.FactorAdapter adapter, int position, InvestmentFactorDialog.FactorViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // this is what we need to do when deleting the investment
        InvestmentFactorDialog.itemsToDelete.add(adapter.factors.get(position).searchId.toString());
        // Nothing is deleted here; sendResult passes itemsToDelete to the target fragment, and
        // getView keeps the row hidden when its view is reused.
        holder.wholeLayout.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
