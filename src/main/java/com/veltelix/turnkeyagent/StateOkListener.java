/*
 * Applies the picked state's tax when the state dialog's Ok is pressed, then closes the dialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class StateOkListener implements DialogInterface.OnClickListener {

    private final MortgageCalculatorDialog fragment;


    StateOkListener(final MortgageCalculatorDialog fragment) { this.fragment = fragment; }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        MortgageCalculatorDialog fragment = this.fragment;

        // 0 means no state was tapped, so the property tax stays as it was.
        if(fragment.selectedStateTax > 0){

            if (!fragment.taxChecked) {

                fragment.taxChecked = true;
                // setChecked fires TaxCheckedListener, which restores the "$" and "/year" labels.
                fragment.propertyTaxCheckBox.setChecked(true);

            }

            // Setting the text triggers the property tax watcher, which parses it and
            // recalculates; the field is then also set directly.
            fragment.propertyTaxInput.setText(String.valueOf(fragment.selectedStateTax));
            fragment.propertyTax = fragment.selectedStateTax;

        }

        dialog.dismiss();
    }

}
