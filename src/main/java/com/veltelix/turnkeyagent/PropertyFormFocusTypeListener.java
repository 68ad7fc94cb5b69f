/*
 * On every check change, deselects escrowYes and sets escrow to 0. PropertyFormFocusUnitListener
 * is its counterpart: it deselects escrowNotYet and sets escrow to 1.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PropertyFormFocusTypeListener implements OnViewCheckedListener {

    private final MakeOfferFinancingFragment fragment;


    PropertyFormFocusTypeListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other option
        fragment.escrowYes.setSelected(false);
        fragment.escrow = 0;
    }
}
