// Stand-in for Google Play services maps (play-services-maps): the points and colours of a polygon.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds polygon points and colours; unlike the library class, this stub lacks add(LatLng), holes
 * and zIndex.
 */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;
    private int fillColor = 0x00000000;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }
}
