/*
 * Forwards a tap on the update-payment button to the fragment, which logs the choice and slides in
 * the card picker.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class UpdatePaymentClickListener implements View.OnClickListener {
    private final SubscriptionPlanFragment2 fragment;

    UpdatePaymentClickListener(SubscriptionPlanFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.openUpdatePaymentFlow();
    }
}
