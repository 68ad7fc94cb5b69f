/*
 * Every touch event scrolls the contract view to the bottom and then shows the
 * purchasing-with-someone label and layout. It returns false so the touched view still handles the
 * event, and repeated touches simply repeat both steps.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Scrolls down and shows the purchasing-with-someone views
 */
final class ShowPanelsScrollTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ShowPanelsScrollTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);//scroll down when option selected
        fragment.purchasingWithSomeoneLabel.setVisibility(View.VISIBLE);
        fragment.purchasingWithSomeoneLayout.setVisibility(View.VISIBLE);
        return false;
    }
}
