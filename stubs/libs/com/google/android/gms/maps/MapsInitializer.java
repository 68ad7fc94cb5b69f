// Stand-in for Google Play services maps (play-services-maps): readies the maps code before first use.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** The stand-in draws its maps in-process and needs no Play services, so there is nothing to load. */
    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
