/*
 * Handles the Delete button by asking the event dialog to send its agenda entity back with the
 * delete flag set; AlertDialog closes itself after the click.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DeleteEventListener implements DialogInterface.OnClickListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.dialog.sendResult(true);
    }

    DeleteEventListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
