/*
 * Handles Yes in the delete confirmation: it queues the row's factor id for deletion and hides the
 * row.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    private final InvestmentFactorDialogFragment.FactorAdapter adapter;

    private final int position;

    private final InvestmentFactorDialogFragment.FactorViewHolder rowHolder;


    ConfirmDeleteListener(final InvestmentFactorDialogFragment.FactorAdapter adapter,
                          final int position,
                          final InvestmentFactorDialogFragment.FactorViewHolder rowHolder) {

        this.adapter = adapter;
        this.position = position;
        this.rowHolder = rowHolder;

    }


    @Override
    public final void onClick(final DialogInterface dialog, final int id) {

        // Adds to the static itemsToDelete list shared through the fragment class, using the
        // position captured when this listener was made; duplicates are not checked.
        InvestmentFactorDialogFragment.itemsToDelete.add(adapter.factors.get(position).uuid.toString());

        // The row is only hidden; the adapter's factors list is not changed here.
        rowHolder.wholeLayout.setVisibility(View.GONE);

        dialog.dismiss();

    }

}
