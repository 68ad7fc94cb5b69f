/*
 * Sets the financing fragment's offerNotSure to 1 on every check change. The value does not depend
 * on isChecked, so unchecking sets it too.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PropertyFormFocusListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    PropertyFormFocusListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        fragment.offerNotSure = 1;
    }
}
