/*
 * Negative-button handler of NewMessageDialog; it dismisses the fragment and sends no result to
 * any target fragment.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class NewMessageCancelListener implements DialogInterface.OnClickListener {
    private final NewMessageDialog dialog;

    NewMessageCancelListener(NewMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
