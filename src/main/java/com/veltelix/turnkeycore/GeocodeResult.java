package com.veltelix.turnkeycore;

/**
 * The GeocodeResult class represents the result of a geocoding request.
 */
public final class GeocodeResult {
    /**
     * The latitude of the geocode request.
     */
    public double latitude;

    /**
     * The longitude of the geocode request.
     */
    public double longitude;

    /**
     * The address of the geocode request.
     */
    public String address;

    /**
     * The postal code associated with the geocoded address.
     */
    public String postalCode;

    /**
     * Initializes a new instance of the GeocodeResult class with the specified parameters.
     *
     * @param latitude   the latitude of the geocode request
     * @param longitude  the longitude of the geocode request
     * @param address    the address of the geocode request
     * @param postalCode the postal code found in the geocoding result
     */
    public GeocodeResult(double latitude, double longitude, String address, String postalCode) {
        // Coordinates come from geometry.location in the geocoding reply.
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        // This may be null when the reply has no postal code component.
        this.postalCode = postalCode;
    }
}
