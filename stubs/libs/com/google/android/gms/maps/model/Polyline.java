// Stand-in for Google Play services maps (play-services-maps): a line drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.IMapObjectDelegate;

public final class Polyline {
    private final IMapObjectDelegate map;

    /** Made by GoogleMap.addPolyline; the map keeps the options it is drawn from. */
    public Polyline(IMapObjectDelegate map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
