/*
 * Calls inviteByEmail on the InviteClientFragment given at construction whenever the view it is
 * attached to is clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PanelActionClickListener implements View.OnClickListener {
    private final InviteClientFragment panel;

    PanelActionClickListener(InviteClientFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.inviteByEmail();
    }
}
