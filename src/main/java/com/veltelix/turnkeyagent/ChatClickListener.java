/*
 * Click handler that passes a tap on to the given HubDetailFragment's showChat, which opens the
 * hub's chat overlay.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
    ChatClickListener(HubDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showChat();
    }

    private final HubDetailFragment fragment;
}
