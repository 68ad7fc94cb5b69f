/*
 * When the map camera stops moving, and the fragment's counter is not 3, copies the visible region
 * into a new Bounds on the fragment. It keeps the region's northeast and southwest corners as
 * boundsStart and boundsEnd, then fetches listings for that area.
 */
package com.veltelix.turnkeyagent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veltelix.turnkeycore.Model.Bounds;

final class CameraIdleListener implements GoogleMap.OnCameraIdleListener {
    private final MapSearchFragment fragment;

    @Override
    public final void onCameraIdle() {
        MapSearchFragment mapSearchFragment = fragment;
        if (mapSearchFragment.counter != 3) {
            LatLngBounds latLngBounds = mapSearchFragment.map.getProjection().getVisibleRegion().latLngBounds;
            mapSearchFragment.bounds = new Bounds();
            mapSearchFragment.bounds.setLatNorth(latLngBounds.northeast.latitude);
            mapSearchFragment.bounds.setLatNorth(latLngBounds.northeast.latitude);
            mapSearchFragment.bounds.setLatSouth(latLngBounds.southwest.latitude);
            mapSearchFragment.bounds.setLonEast(latLngBounds.northeast.longitude);
            mapSearchFragment.bounds.setLonWest(latLngBounds.southwest.longitude);
            mapSearchFragment.boundsEnd = latLngBounds.southwest;
            mapSearchFragment.boundsStart = latLngBounds.northeast;
            // The fixed string "##UseMapBounds##" goes in the place where MapPlaceCallback passes
            // the geocoded address to fetchListings.
            mapSearchFragment.fetchListings("##UseMapBounds##");
        }
    }

    CameraIdleListener(MapSearchFragment mapSearchFragment) {
        fragment = mapSearchFragment;
    }
}
