package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener that deselects the "Not Sure" option and scrolls the contract scroll view down.
 */
final class ScrollDownSelectionTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ScrollDownSelectionTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.currentAddressListedDeadlineNotSure.setSelected(false);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);
        // Returning false leaves the touch unconsumed, so the view still handles it as a normal
        // tap or focus change.
        return false;
    }
}
