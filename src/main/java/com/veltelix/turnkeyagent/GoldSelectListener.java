/*
 * Click handler for the gold tier radio button. It checks its own button, unchecks the other two
 * by hand, and sets the fragment's plan prefix and tier to the gold values. It then recomputes the
 * shown total and savings text. The prefix and tier must be set first, because updatePrice and
 * getSavingsText read them.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.RadioButton;

final class GoldSelectListener implements View.OnClickListener {
    private final SubscriptionPlanFragment fragment;
    private final RadioButton selectedButton, firstOtherButton, secondOtherButton;

    @Override
    public final void onClick(View view) {
        selectedButton.setChecked(true);
        fragment.planPrefix = "Agent-Gold-";
        firstOtherButton.setChecked(false);
        secondOtherButton.setChecked(false);
        // Tier 75 is also the one-month price; with 12 months updatePrice instead picks the fixed
        // 810, and getSavingsText gives "$90!".
        fragment.planTier = 75;
        fragment.updatePrice();
        fragment.savingsText.setText(fragment.getSavingsText(fragment.months));
    }

    GoldSelectListener(SubscriptionPlanFragment fragment, RadioButton selectedButton, RadioButton firstOtherButton, RadioButton secondOtherButton) {
        this.fragment = fragment;
        this.selectedButton = selectedButton;
        this.firstOtherButton = firstOtherButton;
        this.secondOtherButton = secondOtherButton;
    }
}
