/*
 * On each touch event, scrolls the contract view to the bottom and shows the property-address
 * label and field. It returns false, so the touched view also handles the event.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class ShowThirdPanelScrollTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ShowThirdPanelScrollTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);//scroll down when option selected
        fragment.propertyAddressLabel.setVisibility(View.VISIBLE);
        fragment.propertyAddressField.setVisibility(View.VISIBLE);
        return false;
    }
}
