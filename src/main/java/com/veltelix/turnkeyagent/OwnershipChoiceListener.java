package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Shared by the three ask-seller toggles, which act as one radio group.
 */
final class OwnershipChoiceListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    OwnershipChoiceListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        // All three are cleared, then only the tapped one takes the new state.
        fragment.askSellerNone.setSelected(false);
        fragment.askSellerCustom.setSelected(false);
        fragment.askSellerNotSure.setSelected(false);
        v.setSelected(isChecked);

        // Codes are 0 none, 1 custom and 2 not sure. Deselecting a toggle keeps the previous code.
        if (fragment.askSellerNone.isSelected()) {
            fragment.askSeller = 0;
        } else if (fragment.askSellerCustom.isSelected()) {
            fragment.askSeller = 1;
        } else if (fragment.askSellerNotSure.isSelected()) {
            fragment.askSeller = 2;
        }
    }
}
