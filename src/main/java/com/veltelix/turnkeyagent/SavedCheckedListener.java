/*
 * Adds a factor's id to the static investmentIds list when its checkbox becomes checked, skipping
 * ids already present.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

final class SavedCheckedListener implements CompoundButton.OnCheckedChangeListener {


    private final InvestmentFactorDialogFragment.FactorAdapter adapter;

    private final int position;


    SavedCheckedListener(final InvestmentFactorDialogFragment.FactorAdapter adapter, final int position) {

        this.adapter = adapter;

        this.position = position;

    }


    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {


        // Unchecking does nothing here; an id stays listed once added.
        if (buttonView.isChecked()) {

            boolean notSaved = true;

            // Linear scan comparing the UUID's string form, so this path stores each id at most
            // once.
            for (String savedId : InvestmentFactorDialogFragment.investmentIds) {

                if (savedId.equals(adapter.factors.get(position).uuid.toString())) {

                    notSaved = false;

                    break;

                }

            }

            if (notSaved) {

                InvestmentFactorDialogFragment.investmentIds.add(adapter.factors.get(position).uuid.toString());

            }

        }

    }

}
