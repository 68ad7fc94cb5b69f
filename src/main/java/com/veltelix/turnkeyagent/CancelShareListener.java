/*
 * Closes the document sharing dialog from its Cancel button; any share request already enqueued is
 * still handled by its own callback.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelShareListener implements DialogInterface.OnClickListener {
    private final ShareDocumentDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }


    CancelShareListener(ShareDocumentDialog dialog) {
        this.dialog = dialog;
    }
}
