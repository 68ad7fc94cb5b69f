/*
 * Click handler for the change-payment button that only makes the fragment's complete-purchase
 * button visible; it opens no card form.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ChangePaymentClickListener implements View.OnClickListener {
    private final SubscriptionPlanFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.completePurchaseButton.setVisibility(View.VISIBLE);
    }

    ChangePaymentClickListener(SubscriptionPlanFragment fragment) {
        this.fragment = fragment;
    }
}
