/*
 * Handles a tap on a hub row by passing the hub at the row's bound position in the adapter's list
 * to the adapter's listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HubItemClickListener implements View.OnClickListener {
    private final int position;
    private final HubsAdapter owner;

    HubItemClickListener(HubsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.listener.onHubClick(owner.hubs.get(position));
    }
}
