/*
 * Forwards a tap on the upgrade button to the fragment, which logs the choice and slides in the
 * plan list.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class UpgradePlanClickListener implements View.OnClickListener {
    private final SubscriptionPlanFragment2 fragment;

    UpgradePlanClickListener(SubscriptionPlanFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.openUpgradeFlow();
    }
}
