/*
 * Click handler for the complete-purchase button that calls
 * SubscriptionPlanFragment.completePurchase, which either subscribes or asks for a card.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CompletePurchaseClickListener implements View.OnClickListener {
    private final SubscriptionPlanFragment fragment;

    CompletePurchaseClickListener(SubscriptionPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.completePurchase();
    }
}
