/*
 * Closes the login or signup activity when any dialog button is pressed, since the which argument
 * is ignored.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    private final LoginSignupActivity activity;

    FinishDialogClickListener(LoginSignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
