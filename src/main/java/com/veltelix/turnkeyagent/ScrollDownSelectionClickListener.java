package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * OnClickListener that deselects the "No" and "Yes" options, scrolls the contract scroll view down
 * and records the third choice.
 */
final class ScrollDownSelectionClickListener implements View.OnClickListener {
    private final MakeOfferBuyerInfoFragment fragment;

    ScrollDownSelectionClickListener(MakeOfferBuyerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.currentAddressListedNo.setSelected(false);
        fragment.contractScrollView.fullScroll(View.FOCUS_DOWN);
        fragment.currentAddressListedYes.setSelected(false);
        // Choice 2 is the third option; No and Yes are cleared above so that only this option
        // shows as selected.
        fragment.currentAddressListedChoice = 2;
    }
}
