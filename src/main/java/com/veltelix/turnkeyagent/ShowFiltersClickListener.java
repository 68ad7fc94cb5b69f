/*
 * Forwards a click to the dashboard's openLocationScreen, holding nothing but the owner reference.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowFiltersClickListener implements View.OnClickListener {
    private final AgentDashboardFragment owner;

    @Override
    public void onClick(View v) {
        this.owner.openLocationScreen();
    }

    ShowFiltersClickListener(final AgentDashboardFragment owner) {
        this.owner = owner;
    }
}
