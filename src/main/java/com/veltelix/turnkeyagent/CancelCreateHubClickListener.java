/*
 * Closes the create-board dialog from its Cancel button, so no board creation request is sent.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelCreateHubClickListener implements DialogInterface.OnClickListener {
    private final CreateHubDialog dialog;

    CancelCreateHubClickListener(CreateHubDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The typed name is discarded.
        dialog.dismiss();
    }
}
