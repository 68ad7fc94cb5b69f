/*
 * On a touch, scrolls the offer form to the bottom and reveals the buyer email label and field.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class ShowFirstTouchListener implements View.OnTouchListener {

    private final MakeOfferBuyerInfoFragment owner;

    ShowFirstTouchListener(MakeOfferBuyerInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MakeOfferBuyerInfoFragment fragment = this.owner;
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);
        fragment.buyerEmailLabel.setVisibility(View.VISIBLE);
        fragment.buyerEmailField.setVisibility(View.VISIBLE);
        // Returning false leaves the touch unconsumed, so the touched view still handles it as
        // usual; repeated events only redo the same steps.
        return false;
    }

}
