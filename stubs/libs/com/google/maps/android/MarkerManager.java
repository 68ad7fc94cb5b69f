// Stand-in for android-maps-utils: shares one map's marker click, info-window click and info-window adapter
// among collections of markers, each with its own listeners and adapter.
package com.google.maps.android;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes the map's marker clicks, info-window clicks and info-window requests to the listener or
 * adapter of the collection that added the marker; markers it did not add, or a collection with no
 * listener set, give null or false. Nothing here registers the manager with the map, so the map
 * reaches it only where it is set as the map's listener.
 */
public class MarkerManager implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.InfoWindowAdapter {
    private final GoogleMap map;
    private final Map<Marker, Collection> collections = new HashMap<>();

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Collection collection = collections.get(marker);
        return collection == null || collection.infoWindowAdapter == null ? null : collection.infoWindowAdapter.getInfoWindow(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        Collection collection = collections.get(marker);
        return collection == null || collection.infoWindowAdapter == null ? null : collection.infoWindowAdapter.getInfoContents(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Collection collection = collections.get(marker);
        if (collection != null && collection.infoWindowClickListener != null) {
            collection.infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Collection collection = collections.get(marker);
        return collection != null && collection.markerClickListener != null && collection.markerClickListener.onMarkerClick(marker);
    }

    /** Markers added to the map through it, with the listeners and adapter for them. */
    public class Collection {
        private final List<Marker> markers = new ArrayList<>();
        private GoogleMap.OnMarkerClickListener markerClickListener;
        private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            collections.put(marker, this);
            return marker;
        }

        /** Takes the collection's markers off the map. */
        public void clear() {
            for (Marker marker : markers) {
                collections.remove(marker);
                marker.remove();
            }
            markers.clear();
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            markerClickListener = listener;
        }

        public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
            infoWindowClickListener = listener;
        }

        public void setOnInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
            infoWindowAdapter = adapter;
        }
    }
}
