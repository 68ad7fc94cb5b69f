/*
 * Keeps the sale and rent choice exclusive: a newly checked button unchecks rentRadio and marks
 * the listing type PURCHASE.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

import com.veltelix.turnkeycore.Model.ListingType;

final class PurchaseCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final ListingEditFragment form;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        ListingEditFragment form = this.form;
        // Unchecked events change nothing, so the type only follows the button that became
        // checked.
        if (!isChecked)
            return;

        form.rentRadio.setChecked(false);
        form.listing.setType(ListingType.PURCHASE);
    }

    PurchaseCheckedListener(ListingEditFragment form) { this.form = form; }
}
