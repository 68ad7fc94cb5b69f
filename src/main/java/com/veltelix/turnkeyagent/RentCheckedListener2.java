/*
 * When the rent radio button is clicked while checked, this unchecks the buy button and sets the
 * dialog's buyOrRent to 1, the value for rent.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class RentCheckedListener2 implements View.OnClickListener {
    public void onClick(View v) {
        if (this.dialog.rentRadioButton.isChecked()) {
            this.dialog.buyRadioButton.setChecked(false);
            this.dialog.buyOrRent = 1;
        }
    }

    private final CompBedBathSqftDialog dialog;

    RentCheckedListener2(CompBedBathSqftDialog dialog) {
        this.dialog = dialog;
    }
}
