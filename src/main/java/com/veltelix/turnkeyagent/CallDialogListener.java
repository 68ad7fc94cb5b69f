/*
 * Places a phone call from a dialog button: it reads the number typed into the dialog's field,
 * stores it on the dashboard and in CallReceiver.outgoingNumber, then starts an ACTION_CALL
 * intent.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

final class CallDialogListener implements DialogInterface.OnClickListener {
    private final AgentDashboardFragment owner;
    private final EditText phoneField;

    CallDialogListener(final AgentDashboardFragment owner, final EditText editText) {
        this.owner = owner;
        this.phoneField = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String number = this.phoneField.getText().toString();
        owner.dialledNumber = number;
        final Intent callAction = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + owner.dialledNumber));
        // Both copies are set before startActivity, so they already hold the number when the call
        // begins.
        CallReceiver.outgoingNumber = owner.dialledNumber;
        owner.startActivity(callAction);
    }
}
