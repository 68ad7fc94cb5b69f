/*
 * A newly checked button unchecks sellRadio and sets the listing type to RENT; an unchecked event
 * returns without changing anything.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

import com.veltelix.turnkeycore.Model.ListingType;

final class RentCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final ListingEditFragment form;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        ListingEditFragment form = this.form;
        if (!isChecked)
            return;

        form.sellRadio.setChecked(false);
        form.listing.setType(ListingType.RENT);
    }

    RentCheckedListener(ListingEditFragment form) { this.form = form; }
}
