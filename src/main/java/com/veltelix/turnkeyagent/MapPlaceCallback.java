/*
 * Handles a geocoding result for the map search. With no result, it only recenters on the last
 * known device location, if there is one, at zoom 12. With a result, it caches the coordinates in
 * MapSearchFragment's static fields, moves the camera there at zoom 14, and starts two requests
 * from the address: an area listing search, and a lookup of the listing at that address answered
 * through listingCallback.
 */
package com.veltelix.turnkeyagent;

import com.google.android.gms.maps.model.LatLng;
import com.veltelix.turnkeycore.GeocodeResult;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeyagent.API.ApiUtils;

final class MapPlaceCallback implements Geocoder.GeocodeListener {
    private final MapSearchFragment parent;

    @Override
    public final void onGeocoded(GeocodeResult geocodeResult) {
        MapSearchFragment mapSearchFragment = parent;
        if (geocodeResult == null) {
            if (MapSearchFragment.currentLocation != null) {
                mapSearchFragment.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(MapSearchFragment.currentLocation.latitude, MapSearchFragment.currentLocation.longitude), 12.0f));
            }
            return;
        }
        MapSearchFragment.cachedLat = geocodeResult.latitude;
        MapSearchFragment.cachedLng = geocodeResult.longitude;
        mapSearchFragment.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(MapSearchFragment.cachedLat, MapSearchFragment.cachedLng), 14.0f));
        String address = geocodeResult.address;
        mapSearchFragment.fetchListings(address);
        ApiUtils.getAuthed(mapSearchFragment.getActivity()).getListingByAddress(address).enqueue(mapSearchFragment.listingCallback);
    }

    MapPlaceCallback(MapSearchFragment mapSearchFragment) {
        parent = mapSearchFragment;
    }
}
