/*
 * Shared stateless dialog-button handler that passes the clicked dialog to
 * AgentDashboardFragment.cancelOtherDialog, so one instance serves every dialog wired to it.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new DismissDialogListener3();

    private DismissDialogListener3() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AgentDashboardFragment.cancelOtherDialog(dialog);
    }
}
