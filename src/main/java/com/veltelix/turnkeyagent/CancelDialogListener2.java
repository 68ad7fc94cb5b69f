/*
 * Shared stateless dialog-button handler that passes the clicked dialog to
 * AgentDashboardFragment.cancelDialog, so any dialog wired to it can reuse the single instance.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new CancelDialogListener2();

    private CancelDialogListener2() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AgentDashboardFragment.cancelDialog(dialog);
    }
}
