package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * This final class is to provide a means to request the user's
 * storage access permissions with request code 97.
 */
final class StorageRetryPermissionListener implements DialogInterface.OnClickListener {

    /**
     * This is the privileged context in which this class may affect the UI.
     */
    private final Activity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // This asks for the same permission as StoragePermissionListener but under code 97, which
        // CallPhonePermissionListener also uses.
        ActivityCompat.requestPermissions(activity,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 97);

    }

    StorageRetryPermissionListener(final Activity activity) {
        this.activity = activity;
    }

}
