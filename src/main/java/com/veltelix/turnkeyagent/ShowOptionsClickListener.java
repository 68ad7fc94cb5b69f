package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards the click to the owner's onDeleteClicked().
 */
final class ShowOptionsClickListener implements View.OnClickListener {
    private final AgentDashboardFragment owner;

    ShowOptionsClickListener(final AgentDashboardFragment z) {
        this.owner = z;
    }

    @Override
    public void onClick(View v) {
        this.owner.onDeleteClicked();
    }
}
