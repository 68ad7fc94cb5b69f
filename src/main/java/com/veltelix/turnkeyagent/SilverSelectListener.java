/*
 * Click handler for the silver tier radio button. It checks its own button, unchecks the other two
 * by hand, and sets the fragment's plan prefix and tier to the silver values. It then recomputes
 * the shown total and savings text. The prefix and tier must be set first, because updatePrice and
 * getSavingsText read them.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.RadioButton;

final class SilverSelectListener implements View.OnClickListener {
    private final SubscriptionPlanFragment fragment;
    private final RadioButton selectedButton, firstOtherButton, secondOtherButton;

    @Override
    public final void onClick(View view) {
        selectedButton.setChecked(true);
        fragment.planPrefix = "Agent-Silver-";
        firstOtherButton.setChecked(false);
        secondOtherButton.setChecked(false);
        // Tier 50 is the one-month price; with 6 months updatePrice picks the fixed 285, and
        // getSavingsText returns "$15!".
        fragment.planTier = 50;
        fragment.updatePrice();
        fragment.savingsText.setText(fragment.getSavingsText(fragment.months));
    }

    SilverSelectListener(SubscriptionPlanFragment fragment, RadioButton selectedButton, RadioButton firstOtherButton, RadioButton secondOtherButton) {
        this.fragment = fragment;
        this.selectedButton = selectedButton;
        this.firstOtherButton = firstOtherButton;
        this.secondOtherButton = secondOtherButton;
    }
}
