/*
 * Receives the geocoding result started by MapDialogFragment.onMapReady and updates that
 * fragment's map. On success it stores the coordinates, drops a black marker there and zooms in;
 * on failure it reveals the error text. It relies on the fragment's map and loadingDialog being
 * set before geocoding begins, and onMapReady sets both first.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class GeocodeCallback implements com.veltelix.turnkeycore.Geocoder.GeocodeListener {
    private final MapDialogFragment owner;

    GeocodeCallback(MapDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGeocoded(com.veltelix.turnkeycore.GeocodeResult result) {
        // Dismissed first, so the spinner goes away whether or not the address was found.
        owner.loadingDialog.dismiss();

        if (result != null) {
            owner.latitude = result.latitude;
            owner.longitude = result.longitude;
            owner.map.getUiSettings().setMyLocationButtonEnabled(false);
            owner.map.getUiSettings().setZoomControlsEnabled(true);
            owner.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_black));
            // Anchor (0, 1) places the icon's bottom-left corner on the location.
            owner.map.addMarker(markerOptions
                    .anchor(0.0F, 1.0F)
                    .position(new LatLng(owner.latitude, owner.longitude)));

            // Animates, rather than jumps, to zoom level 14 centred on the marker.
            owner.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(owner.latitude, owner.longitude), 14.0F));
        } else {
            owner.errorView.setVisibility(View.VISIBLE);
        }
    }
}
