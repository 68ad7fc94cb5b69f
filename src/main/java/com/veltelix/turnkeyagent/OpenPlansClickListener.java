/*
 * Swaps SubscriptionPlanFragment into frame_container_1, tagged "Agent Ad Plans", and records the
 * swap on the back stack as "Agent Ad Demo", so that back returns to the sales chart.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class OpenPlansClickListener implements View.OnClickListener {
    private final SalesChartFragment owner;

    @Override
    public void onClick(View v) {
        final SubscriptionPlanFragment subscriptionPlanF = new SubscriptionPlanFragment();
        owner.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, subscriptionPlanF, "Agent Ad Plans")
                .addToBackStack("Agent Ad Demo")
                .commit();
    }

    OpenPlansClickListener(final SalesChartFragment owner) {
        this.owner = owner;
    }
}
