/*
 * Requests the READ_CONTACTS runtime permission for the given activity when any dialog button
 * carrying this listener is clicked.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class ContactsPermissionListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Request code 98 is what the activity's permission result callback uses to tell this
        // request apart from the others.
        ActivityCompat.requestPermissions(this.activity,
                new String[] {Manifest.permission.READ_CONTACTS}, 98);
    }

    // Constructor
    ContactsPermissionListener(final Activity activity) {
        this.activity = activity;
    }

}
