/*
 * Each touch event makes the contract-dependent-on-home-sale layout and label visible and scrolls
 * the contract view down. The listener returns false, so the touched view still handles the event.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the contract-dependent-on-home-sale views
 */
final class ShowSeventhPanelScrollTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ShowSeventhPanelScrollTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.contractDependentHomeSaleLayout.setVisibility(View.VISIBLE);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);//scroll down when option selected
        fragment.contractDependentHomeSaleLabel.setVisibility(View.VISIBLE);
        return false;
    }
}
