package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * This final class is to provide a means to request the user's
 * location access permissions in an interactive manner.
 */
final class LocationPermissionListener implements DialogInterface.OnClickListener {

    /**
     * This is the privileged context in which this class may affect the UI.
     */
    private final Activity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // The location request uses code 99, which StorageDeniedPermissionListener also uses. The
        // result handler must check the permission names, not only the code.
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 99);

    }

    LocationPermissionListener(final Activity activity) {
        this.activity = activity;
    }

}
