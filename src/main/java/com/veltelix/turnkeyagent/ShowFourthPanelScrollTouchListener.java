/*
 * Each touch event shows the accessors-number layout and scrolls the contract view fully down. It
 * reveals a single view with no label and returns false, so the touch is not consumed.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the number-of-accessors panel when the user touches the option
 */
final class ShowFourthPanelScrollTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ShowFourthPanelScrollTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.accessorsNumberLayout.setVisibility(View.VISIBLE);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);
        return false;
    }
}
