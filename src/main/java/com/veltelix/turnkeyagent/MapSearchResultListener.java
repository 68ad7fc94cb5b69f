/*
 * Receives the geocode result for the search text and stores it in MapSearchFragment3's static
 * search coordinates. It dismisses the progress dialog, moves the camera to that point or to the
 * user's location, and starts the first radius search with the fragment's zoomScale. The
 * fragment's dialog must be shown and its map ready before this runs.
 */
package com.veltelix.turnkeyagent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.GeocodeResult;

final class MapSearchResultListener implements Geocoder.GeocodeListener {
    private final MapSearchFragment3 owner;
    @Override
    public final void onGeocoded(GeocodeResult result) {
        owner.progressDialog.dismiss();
        // A null result keeps the coordinates of an earlier search, 0.0 by default.
        if (result != null) {
            MapSearchFragment3.searchLatitude = result.latitude;
            MapSearchFragment3.searchLongitude = result.longitude;
        }

        // search fail, then use user location, or use search location
        if ((MapSearchFragment3.searchLatitude == 0.0) && (MapSearchFragment3.searchLongitude == 0.0)) {
            LatLng initialPosition = new LatLng(MapSearchFragment3.userLocation.latitude, MapSearchFragment3.userLocation.longitude);
            owner.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(initialPosition, 14));
        } else {
            // move to the result area
            LatLng initialPosition = new LatLng(MapSearchFragment3.searchLatitude, MapSearchFragment3.searchLongitude);
            owner.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(initialPosition, 14));
        }
        // search around the located area with the default radius
        owner.runSearch(String.valueOf(owner.zoomScale));
    }

    MapSearchResultListener(MapSearchFragment3 owner) {
        this.owner = owner;
    }
}
