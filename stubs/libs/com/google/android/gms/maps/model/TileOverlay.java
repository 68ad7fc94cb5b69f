// Stand-in for Google Play services maps (play-services-maps): tiles drawn over a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.IMapObjectDelegate;

public final class TileOverlay {
    private final IMapObjectDelegate map;

    /** Made by GoogleMap.addTileOverlay; the map keeps the options and the tiles drawn. */
    public TileOverlay(IMapObjectDelegate map) {
        this.map = map;
    }

    /** Drops the tiles drawn so far, so the provider is asked again. */
    public void clearTileCache() {
        map.refresh(this);
    }
}
