package com.veltelix.turnkeyagent;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veltelix.turnkeycore.GeocodeResult;
import com.veltelix.turnkeycore.Geocoder;

/**
 * Geocoder callback for DetailedMapDialog. It writes straight into the owner's fields, so the
 * owner's loading dialog must exist before the callback fires.
 */
final class LocationResultListener implements Geocoder.GeocodeListener {
    private final DetailedMapDialog owner;

    LocationResultListener(DetailedMapDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onGeocoded(GeocodeResult geocodeResult) {
        // And now that the callback happened, hide the dialog...
        owner.loadingDialog.dismiss();

        // A null result means geocoding failed. In that case only the error view is shown and the
        // map is left as it is.
        if (geocodeResult != null) {
            // Save the location so we can pop it on the map
            owner.latitude = geocodeResult.latitude;
            // Both values are stored on the owner first because the marker and the camera read
            // them back from there.
            owner.longitude = geocodeResult.longitude;

            // We have the location, now we can set it on the map
            owner.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            owner.googleMap.getUiSettings().setZoomControlsEnabled(true);
            // Normal map type
            owner.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            GoogleMap map = owner.googleMap;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_black));
            map.addMarker(markerOptions.anchor(0.0F, 1.0F).position(new com.google.android.gms.maps.model.LatLng(owner.latitude, owner.longitude)));

            // All we need now is to zoom on the marker.
            owner.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(owner.latitude, owner.longitude), 14F));
        } else {
            // We were unable to geocode the address for some reason
            owner.errorView.setVisibility(View.VISIBLE);
        }
    }
}
