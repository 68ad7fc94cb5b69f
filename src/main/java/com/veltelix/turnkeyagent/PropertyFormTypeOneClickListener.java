/*
 * Marks the home warranty as buyer-paid. It sets the buyer flag to 1 and the seller flag to 0,
 * then checks the buyer radio and unchecks the seller one, mirroring
 * PropertyFormTypeZeroClickListener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Selects the buyer radio
 */
final class PropertyFormTypeOneClickListener implements View.OnClickListener {
    private final MakeOfferFinancingFragment fragment;

    PropertyFormTypeOneClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.checkboxHomeWarrantyBuyer = 1;
        fragment.checkboxHomeWarrantySeller = 0;

        //set buyer selected
        fragment.homeWarrantyBuyerRadio.setChecked(true);
        //deselect seller
        fragment.homeWarrantySellerRadio.setChecked(false);
    }
}
