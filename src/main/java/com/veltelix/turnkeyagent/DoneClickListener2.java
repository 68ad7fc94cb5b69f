/*
 * Bound to ShareToHubFragment's Done button; a click calls dismissKeyboard, which hides the host's
 * hub list panel.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DoneClickListener2 implements View.OnClickListener {
    private final ShareToHubFragment fragment;

    DoneClickListener2(ShareToHubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissKeyboard();
    }
}
