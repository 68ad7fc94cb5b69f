package com.veltelix.turnkeyagent;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

/**
 * Handles the geocode result for MapDialogFragment.
 */
final class GeocodeCallback implements com.veltelix.turnkeycore.Geocoder.GeocodeListener {
    private final MapDialogFragment owner;

    GeocodeCallback(MapDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGeocoded(com.veltelix.turnkeycore.GeocodeResult result) {
        // The loading dialog closes whether or not the address resolved.
        owner.loadingDialog.dismiss();

        if (result != null) {
            owner.latitude = result.latitude;
            owner.longitude = result.longitude;
            owner.map.e().b();
            owner.map.e().a();
            owner.map.a(1);
            com.google.android.gms.maps.model.f markerOptions = new com.google.android.gms.maps.model.f();
            markerOptions.d = com.google.android.gms.maps.model.b_2.a(R.drawable.map_marker_black);
            owner.map.a(markerOptions
                    .a(0.0F, 1.0F)
                    .a(new LatLng(owner.latitude, owner.longitude)));

            owner.map.b(com.google.android.gms.maps.b_2.a(new LatLng(owner.latitude, owner.longitude), 14.0F));
        } else {
            // A null result leaves the map untouched and shows only the error view.
            owner.errorView.setVisibility(View.VISIBLE);
        }
    }
}
