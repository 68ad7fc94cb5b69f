/*
 * On a touch, reveals the current-address layout and its label, then scrolls the offer form to the
 * bottom.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class ShowSecondTouchListener implements View.OnTouchListener {

    private final MakeOfferBuyerInfoFragment owner;

    ShowSecondTouchListener(MakeOfferBuyerInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MakeOfferBuyerInfoFragment fragment = this.owner;
        fragment.currentAddressListedLayout.setVisibility(View.VISIBLE);

        fragment.currentAddressListedLabel.setVisibility(View.VISIBLE);

        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);
        // Returning false lets the touched view still handle the event; further touches repeat the
        // same visibility changes and scroll.
        return false;
    }

}
