/*
 * Stores warrantyPlan 2 and deselects both the Yes and No plan views, so neither appears chosen
 * while this third value is held.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PropertyFormTypeTwoClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    PropertyFormTypeTwoClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //home warranty plan not sure
        fragment.warrantyPlan = 2;
        fragment.homeWarrantyPlanYes.setSelected(false);
        fragment.homeWarrantyPlanNo.setSelected(false);
    }
}
