// Stand-in for Google Play services maps (play-services-maps): turns screen pixels into map points and back
// (Web Mercator: the world is 256dp square at zoom 0 and doubles with each zoom level).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    /** The camera target sits in the middle of the width x height pixel map. */
    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.worldSize = 256.0 * density * Math.pow(2, zoom);
        this.centerX = worldX(target.longitude) * worldSize;
        this.centerY = worldY(target.latitude) * worldSize;
        this.width = width;
        this.height = height;
    }

    /** Longitude as a fraction of the world's width, from the left edge. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height, from the top edge. */
    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld((centerX + point.x - width / 2.0) / worldSize, (centerY + point.y - height / 2.0) / worldSize);
    }

    public Point toScreenLocation(LatLng location) {
        PointF point = toScreen(location);
        return new Point(Math.round(point.x), Math.round(point.y));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    PointF toScreen(LatLng location) {
        return worldToScreen(worldX(location.longitude), worldY(location.latitude));
    }

    /** The screen point of a world point given as fractions of the world's width and height. */
    PointF worldToScreen(double x, double y) {
        return new PointF((float) (x * worldSize - centerX + width / 2.0), (float) (y * worldSize - centerY + height / 2.0));
    }

    double worldSize() {
        return worldSize;
    }
}
