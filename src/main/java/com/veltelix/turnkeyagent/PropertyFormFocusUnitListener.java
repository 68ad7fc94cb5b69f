/*
 * On every check change, deselects escrowNotYet and sets escrow to 1. It is the counterpart of
 * PropertyFormFocusTypeListener, which deselects escrowYes and sets escrow to 0.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PropertyFormFocusUnitListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    PropertyFormFocusUnitListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other option
        fragment.escrowNotYet.setSelected(false);
        fragment.escrow = 1;
    }
}
