/*
 * Forwards a click to the dashboard's onAddClicked, holding nothing but the owner reference.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SearchPageClickListener implements View.OnClickListener {
    private final AgentDashboardFragment owner;

    @Override
    public void onClick(View v) {
        this.owner.onAddClicked();
    }

    SearchPageClickListener(final AgentDashboardFragment owner) {
        this.owner = owner;
    }
}
