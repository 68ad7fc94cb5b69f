/*
 * On any touch event, not only a tap, shows the co-buyer email label and field and scrolls the
 * contract scroll view to its bottom. It returns false, leaving the event to the touched view.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class ShowFirstPanelScrollTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ShowFirstPanelScrollTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.coBuyerEmailLabel.setVisibility(View.VISIBLE);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);//scroll down when option selected
        fragment.coBuyerEmailField.setVisibility(View.VISIBLE);
        return false;
    }
}
