/*
 * Map marker for the clustering library, carrying a position, a MarkerDetails and display strings
 * that callers fill in. It is Serializable, with the position marked transient and carried by hand
 * as two doubles through writeObject and readObject.
 */
package com.veltelix.turnkeyagent;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class MapMarkerItem implements ClusterItem, Serializable {

                                   MarkerDetails details;
                                   String coverPhotoUrl;
                                   String priceText;
                                   String bedsText;
                                   String bathsText;
                                   String sqftText;
                                   String addressText;
                                   String valueText;
                                   String url;
                                   String id;
                                   String agentName;
    private                        String title;
    private                        String snippet;
                                   String category;
                                   String type;
                                   String label;
    /**
     * Transient, so defaultWriteObject skips it; writeObject and readObject store and rebuild it
     * instead.
     */
    transient                      LatLng position;

    public MapMarkerItem(double lat, double lng, MarkerDetails d) {
        this.position = new LatLng(lat, lng);
        this.details = d;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Latitude is written before longitude, and readObject reads them in that same order;
        // changing one side alone would swap the coordinates. position must be non-null here,
        // which the constructor and readObject both ensure.
        out.writeDouble(position.latitude);
        out.writeDouble(position.longitude);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Java evaluates arguments left to right, so the first readDouble is the latitude.
        this.position = new LatLng(in.readDouble(), in.readDouble());
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSnippet() {
        return this.snippet;
    }

}
