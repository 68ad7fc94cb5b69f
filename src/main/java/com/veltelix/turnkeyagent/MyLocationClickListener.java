/*
 * Recenters the map on the device's current location when its view is clicked. It also stores that
 * position in the fragment class's static userLocation field.
 */
package com.veltelix.turnkeyagent;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

final class MyLocationClickListener implements View.OnClickListener {

    private final MapSearchFragment3 fragment;

    MyLocationClickListener(MapSearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MapSearchFragment3 fragment = this.fragment;
        // If no location is returned, the click does nothing.
        Location location = fragment.googleMap.getMyLocation();
        if (location == null) {
            return;
        }
        // The field is static, so the position is shared by every MapSearchFragment3 instance and
        // outlives this click.
        MapSearchFragment3.userLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // Moves the camera with an animation rather than a jump, and always zooms to level 10
        // whatever the current zoom is.
        fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapSearchFragment3.userLocation, 10f));
    }
}
