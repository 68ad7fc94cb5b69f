/*
 * Checked-change listener that, when its button becomes checked, unchecks the paired radio button
 * and sets the fragment's listing type to PURCHASE.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.veltelix.turnkeycore.Model.ListingType;

final class PurchaseRadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final NewListingFragment fragment;
    private final RadioButton radioButton;

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        NewListingFragment fragment = this.fragment;
        RadioButton radioButton = this.radioButton;
        // Uncheck events are ignored, so the type changes only on a check; setChecked(false) on
        // the partner fires that button's own listener, if any, with isChecked false.
        if (isChecked) {
            radioButton.setChecked(false);
            fragment.listing.setType(ListingType.PURCHASE);
        }
    }

    PurchaseRadioCheckListener (final NewListingFragment fragment, final RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }
}
