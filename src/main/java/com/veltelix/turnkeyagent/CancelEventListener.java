/*
 * Closes the event details dialog when its Cancel button is pressed, without sending any result to
 * the target fragment.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelEventListener implements DialogInterface.OnClickListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }

    CancelEventListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
