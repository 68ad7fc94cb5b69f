package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private final RadarSearchInputsFragment fragment;

    DialogConfirmListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        // A zero or negative stateTax changes nothing. Otherwise the tax is applied, and the
        // checkbox and propertyTaxInDollars are switched on first if they were off.
        if (fragment.stateTax > 0) {
            if (fragment.propertyTaxInDollars) {
                fragment.propertyTaxInput.setText(String.valueOf(fragment.stateTax));
                fragment.propertyTax = fragment.stateTax;
            } else {
                fragment.propertyTaxInDollars = true;
                fragment.propertyTaxCheckBox.setChecked(true);
                fragment.propertyTaxInput.setText(String.valueOf(fragment.stateTax));
                fragment.propertyTax = fragment.stateTax;
            }
        }

        dialog.dismiss();
    }
}
