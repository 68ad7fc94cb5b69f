/*
 * Checked-change listener that marks the listing as RENT when its button turns on, and clears the
 * paired radio button so only one stays checked.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.veltelix.turnkeycore.Model.ListingType;

final class RentRadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final NewListingFragment fragment;
    private final RadioButton radioButton;

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        NewListingFragment fragment = this.fragment;
        RadioButton radioButton = this.radioButton;
        // An uncheck passes through with no effect; clearing the partner fires that button's
        // listener with isChecked false, which the listener's own check then skips.
        if (isChecked) {
            radioButton.setChecked(false);
            fragment.listing.setType(ListingType.RENT);
        }
    }

    RentRadioCheckListener(final NewListingFragment fragment, final RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }
}
