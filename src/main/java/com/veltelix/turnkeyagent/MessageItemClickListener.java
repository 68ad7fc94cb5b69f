/*
 * Handles a tap on a dashboard message row by reading the contact row at its bound position and
 * passing it to the adapter's listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class MessageItemClickListener implements View.OnClickListener {
    private final int position;
    private final DashboardMessageAdapter owner;

    MessageItemClickListener(DashboardMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.listener.onMessageClick(owner.messages.get(position));
    }
}
