package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A map rectangle: the latitudes of its north and south edges and the longitudes of its east and
 * west edges, in degrees.
 */
public class Bounds implements Serializable {
    /**
     * Miles per degree of latitude.
     */
    private static final double MILES_PER_DEGREE = 69.0;

    private double latNorth;
    private double latSouth;
    private double lonEast;
    private double lonWest;

    public Bounds() {
    }

    public Bounds(double latNorth, double latSouth, double lonEast, double lonWest) {
        this.latNorth = latNorth;
        this.latSouth = latSouth;
        this.lonEast = lonEast;
        this.lonWest = lonWest;
    }

    /**
     * The square reaching radiusMiles north, south, east and west of the point. A degree of
     * longitude shrinks with the cosine of the latitude.
     */
    public static Bounds around(double lat, double lon, double radiusMiles) {
        double latDelta = radiusMiles / MILES_PER_DEGREE;
        double lonDelta = radiusMiles / (MILES_PER_DEGREE * Math.cos(Math.toRadians(lat)));
        return new Bounds(lat + latDelta, lat - latDelta, lon + lonDelta, lon - lonDelta);
    }

    public static Bounds around(Listing listing, double radiusMiles) {
        return around(listing.getLat(), listing.getLon(), radiusMiles);
    }

    public void setLatNorth(double latNorth) {
        this.latNorth = latNorth;
    }

    public void setLatSouth(double latSouth) {
        this.latSouth = latSouth;
    }

    public void setLonEast(double lonEast) {
        this.lonEast = lonEast;
    }

    public void setLonWest(double lonWest) {
        this.lonWest = lonWest;
    }
}
