package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Update button of the login screen's "App Needs to Update" dialog: opens the app's store page.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {
    private final LoginSignupActivity activity;

    UpdateClickListener(LoginSignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
