package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

/**
 * Adds the row's id to the shared investmentIds list when its box becomes checked; unchecking
 * never removes an id.
 */
final class SavedCheckedListener implements CompoundButton.OnCheckedChangeListener {


    private final InvestmentFactorDialogFragment.FactorAdapter holder;

    private final int position;


    SavedCheckedListener(final InvestmentFactorDialogFragment.FactorAdapter holder, final int position) {

        this.holder = holder;

        this.position = position;

    }


    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        InvestmentFactorDialogFragment.FactorAdapter holder = this.holder;
        int position = this.position;

        if (buttonView.isChecked()) {

            boolean notChecked = true;

            // The scan keeps investmentIds free of duplicates, so checking the same row twice
            // stores its id only once.
            for (String str : InvestmentFactorDialogFragment.investmentIds) {

                if (str.equals(holder.factors.get(position).uuid.toString())) {

                    notChecked = false;

                    break;

                }

            }

            if (notChecked) {

                InvestmentFactorDialogFragment.investmentIds.add(holder.factors.get(position).uuid.toString());

            }

        }

    }

}
