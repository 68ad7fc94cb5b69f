/*
 * Forwards taps on the invite button to the fragment's openInviteClient, which shows the invite
 * screen in frame_container_1.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class InviteClientClickListener2 implements View.OnClickListener {
    private final AgentPriorityQueueFragment fragment;

    InviteClientClickListener2(final AgentPriorityQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        this.fragment.openInviteClient();
    }
}
