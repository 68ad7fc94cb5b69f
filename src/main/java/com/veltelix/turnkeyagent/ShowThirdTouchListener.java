/*
 * On a touch, reveals the current-address deadline label and layout and scrolls the offer form to
 * the bottom.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class ShowThirdTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment owner;

    ShowThirdTouchListener(MakeOfferBuyerInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MakeOfferBuyerInfoFragment fragment = this.owner;
        fragment.currentAddressListedDeadlineLabel.setVisibility(View.VISIBLE);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);
        fragment.currentAddressListedDeadlineLayout.setVisibility(View.VISIBLE);
        // Returning false keeps the touch unconsumed, so the view's own handling still runs;
        // repeated events redo the same steps.
        return false;
    }

}
