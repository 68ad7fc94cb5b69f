/*
 * On each touch event, shows the co-buyer phone label and field and scrolls the contract view to
 * the bottom. It returns false, keeping the touch for the view's own handling.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class ShowSecondPanelScrollTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ShowSecondPanelScrollTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.coBuyerPhoneLabel.setVisibility(View.VISIBLE);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);//scroll down when option selected
        fragment.coBuyerPhoneField.setVisibility(View.VISIBLE);
        return false;
    }
}
