/*
 * Click handler for the bronze tier radio button. It checks its own button, unchecks the other two
 * by hand, and sets the fragment's plan prefix and tier to the bronze values. It then recomputes
 * the shown total and savings text. The prefix and tier must be set first, because updatePrice and
 * getSavingsText read them.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.RadioButton;

final class BronzeSelectListener implements View.OnClickListener {
    private final SubscriptionPlanFragment fragment;
    private final RadioButton selectedButton, firstOtherButton, secondOtherButton;

    @Override
    public final void onClick(View view) {
        selectedButton.setChecked(true);
        fragment.planPrefix = "Agent-Bronze-";
        firstOtherButton.setChecked(false);
        secondOtherButton.setChecked(false);
        // Tier 25 is the one-month price that updatePrice starts from, so with 3 months it gives
        // 25*3-5 = 70.
        fragment.planTier = 25;
        fragment.updatePrice();
        fragment.savingsText.setText(fragment.getSavingsText(fragment.months));
    }

    BronzeSelectListener(SubscriptionPlanFragment fragment, RadioButton selectedButton, RadioButton firstOtherButton, RadioButton secondOtherButton) {
        this.fragment = fragment;
        this.selectedButton = selectedButton;
        this.firstOtherButton = firstOtherButton;
        this.secondOtherButton = secondOtherButton;
    }
}
