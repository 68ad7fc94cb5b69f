/*
 * Each touch event shows the legal-description label and field and scrolls the contract view down,
 * the same effect as ShowFifthPanelScrollTouchListener. It returns false, leaving the event
 * unconsumed.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class ShowSixthPanelScrollTouchListener implements View.OnTouchListener{
    private final MakeOfferBuyerInfoFragment fragment;

    ShowSixthPanelScrollTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.legalDescriptionLabel.setVisibility(View.VISIBLE);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);//scroll down when option selected
        fragment.legalDescriptionField.setVisibility(View.VISIBLE);
        return false;
    }
}
