// Stand-in for Google Play services maps (play-services-maps), internal: what a marker, shape or tile
// overlay asks of the map that holds it. Not part of the published API; GoogleMap implements it.
package com.google.android.gms.maps.model.internal;

import com.google.android.gms.maps.model.Marker;

public interface IMapObjectDelegate {
    /** Takes the marker, polygon, polyline or tile overlay off the map. */
    void remove(Object object);

    /** The object changed: redraw it (a tile overlay also drops its cached tiles). */
    void refresh(Object object);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}
