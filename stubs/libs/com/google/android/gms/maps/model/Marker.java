// Stand-in for Google Play services maps (play-services-maps): a marker placed on a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.IMapObjectDelegate;

public final class Marker {
    private final IMapObjectDelegate map;
    private final LatLng position;
    private final String snippet;
    private String title;

    /** Made by GoogleMap.addMarker from the options. */
    public Marker(IMapObjectDelegate map, MarkerOptions options) {
        this.map = map;
        // The position is fixed here, since this stub has no setPosition, unlike the library's
        // Marker.
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        map.refresh(this);
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.remove(this);
    }
}
