/*
 * Forwards a click to the dashboard's onDeleteClicked, holding nothing but the owner reference.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowOptionsClickListener implements View.OnClickListener {
    private final AgentDashboardFragment owner;

    ShowOptionsClickListener(final AgentDashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.onDeleteClicked();
    }
}
