package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * This final class is to provide a means to request the user's
 * storage access permissions with request code 99.
 */
final class StorageDeniedPermissionListener implements DialogInterface.OnClickListener {

    /**
     * This is the privileged context in which this class may affect the UI.
     */
    private final Activity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // Code 99 is also used by both location requests, so a handler on 99 must read the
        // permission names.
        ActivityCompat.requestPermissions(activity,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);

    }

    StorageDeniedPermissionListener(final Activity activity) {
        this.activity = activity;
    }

}
