package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the legal description field after the user interacts with the option field.
 */
final class ShowFifthPanelScrollTouchListener implements View.OnTouchListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ShowFifthPanelScrollTouchListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Reveals the same legal description views as ShowSixthPanelScrollTouchListener, so either
        // option shows them and scrolls to the bottom.
        fragment.legalDescriptionLabel.setVisibility(View.VISIBLE);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);//scroll down when option selected
        fragment.legalDescriptionField.setVisibility(View.VISIBLE);
        return false;
    }
}
