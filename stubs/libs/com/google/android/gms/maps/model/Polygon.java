// Stand-in for Google Play services maps (play-services-maps): a filled shape drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.IMapObjectDelegate;

public final class Polygon {
    private final IMapObjectDelegate map;

    /** Made by GoogleMap.addPolygon; the map keeps the options it is drawn from. */
    public Polygon(IMapObjectDelegate map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
