/*
 * When the buy radio button is clicked while checked, this unchecks the rent button itself and
 * sets the dialog's buyOrRent to 0.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class BuyCheckedListener implements View.OnClickListener {
    public void onClick(View v) {
        if (this.dialog.buyRadioButton.isChecked()) {
            this.dialog.rentRadioButton.setChecked(false);
            this.dialog.buyOrRent = 0;
        }
    }

    private final CompBedBathSqftDialog dialog;

    BuyCheckedListener(CompBedBathSqftDialog dialog) {
        this.dialog = dialog;
    }
}
