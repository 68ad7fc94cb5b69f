// Stand-in for android-maps-utils: polygon tests.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class PolyUtil {
    private PolyUtil() {
    }

    /**
     * Whether the point lies inside the polygon (closed from its last point back to the first), by
     * counting edge crossings of a ray from the point. The edges are taken as straight lines on the
     * Mercator map (rhumb lines); the stand-in takes geodesic edges the same way, which agrees with
     * great circles for shapes the size of a city.
     */
    public static boolean containsLocation(double latitude, double longitude, List<LatLng> polygon, boolean geodesic) {
        double y = mercator(latitude);
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double xi = polygon.get(i).longitude;
            double yi = mercator(polygon.get(i).latitude);
            double xj = polygon.get(j).longitude;
            double yj = mercator(polygon.get(j).latitude);
            if ((yi > y) != (yj > y) && longitude < xi + (xj - xi) * (y - yi) / (yj - yi)) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
