/*
 * Closes the add-friend dialog through its fragment without calling the target fragment, so queued
 * names are not shared.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final AddFriendDialogFragment dialog;
    CancelClickListener(AddFriendDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog.dismiss();
    }
}
