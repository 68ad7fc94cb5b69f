package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * This final class is to provide a means to request the user's
 * phone state permissions in an interactive manner.
 */
final class PhoneStatePermissionListener implements DialogInterface.OnClickListener {

    /**
     * This is the privileged context in which this class may affect the UI.
     */
    private final Activity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Among these listeners, request code 96 is used only here, so the callback can identify
        // this request by its code alone.
        ActivityCompat.requestPermissions(activity,
                new String[] {Manifest.permission.READ_PHONE_STATE}, 96);
    }

    PhoneStatePermissionListener(final Activity activity) {
        this.activity = activity;
    }

}
