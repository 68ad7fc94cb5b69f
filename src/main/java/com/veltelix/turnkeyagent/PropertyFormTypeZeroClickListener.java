/*
 * Marks the home warranty as seller-paid: buyer flag 0, seller flag 1, seller radio checked and
 * buyer radio unchecked. After this listener or PropertyFormTypeOneClickListener runs, exactly one
 * flag is 1.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Deselects buyer
 */
final class PropertyFormTypeZeroClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    PropertyFormTypeZeroClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.checkboxHomeWarrantyBuyer = 0;
        fragment.checkboxHomeWarrantySeller = 1;

        //deselect the buyer
        fragment.homeWarrantyBuyerRadio.setChecked(false);
        //set seller selected
        fragment.homeWarrantySellerRadio.setChecked(true);
    }
}
