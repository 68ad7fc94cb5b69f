package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * This final class is to provide a means to request the user's
 * storage access permissions in an interactive manner.
 */
final class StoragePermissionListener implements DialogInterface.OnClickListener {

    /**
     * This is the privileged context in which this class may affect the UI.
     */
    private final Activity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        final Activity activity = this.activity;

        // This uses code 95. StorageRetry and StorageDenied ask for the same permission under 97
        // and 99, so the code tells the callback which dialog asked.
        ActivityCompat.requestPermissions(activity,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 95);

    }

    StoragePermissionListener(final Activity activity) {
        this.activity = activity;
    }

}
