/*
 * Sets earnestMoney to 2 on every check change, whether the view is checked or unchecked. It
 * leaves the earnest-money radios as they are.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PropertyFormFocusSecondListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    PropertyFormFocusSecondListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        fragment.earnestMoney = 2;
    }
}
