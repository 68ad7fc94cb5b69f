package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * This final class is to provide a means to request the user's
 * call phone permissions in an interactive manner.
 *
 */
final class CallPhonePermissionListener implements DialogInterface.OnClickListener {

    /**
     * This is the privileged context in which this class may affect the UI.
     */
    private final Activity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Code 97 is shared with StorageRetryPermissionListener, so the result handler must check
        // the permission names, not only the code.
        ActivityCompat.requestPermissions(activity,
                new String[] {Manifest.permission.CALL_PHONE}, 97);
    }

    CallPhonePermissionListener(final Activity activity) {
        this.activity = activity;
    }

}
