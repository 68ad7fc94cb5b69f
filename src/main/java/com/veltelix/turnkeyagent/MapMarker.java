package com.veltelix.turnkeyagent;

/**
 * This class is a utility class to facilitate the creation of a marker to be inserted into
 * a map URI for rendering.
 */
public final class MapMarker {

    /**
     * This enum represents the colors to be used in the map marker.
     */
    public enum MarkerColor {
        /**
         * toString returns the lowercase word that goes directly into the map request.
         */
        BLACK  ("black"),
        BROWN  ("brown"),
        GREEN  ("green"),
        PURPLE ("purple"),
        YELLOW ("yellow"),
        BLUE   ("blue"),
        GRAY   ("gray"),
        ORANGE ("orange"),
        RED    ("red"),
        WHITE  ("white");

        private final String label;

        MarkerColor(final String label)
        {
            this.label = label;
        }

        @Override
        public final String toString()
        {
            return this.label;
        }

    };

    /**
     * This enum represents the sizes to be used in the map marker.
     */
    public enum MarkerSize {

        /**
         * Only these three sizes are offered. A null size leaves the size out of the request
         * entirely.
         */
        TINY("tiny"), MID("mid"), SMALL("small");

        private final String label;

        MarkerSize(final String label)
        {
            this.label = label;
        }

        @Override
        public final String toString()
        {
            return this.label;
        }

    }

    /**
     * This is to store the latitude of the marker.
     */
    double latitude = 51.477222;

    /**
     * This is to store the longitude of the marker.
     */
    double longitude = 0.0;

    /**
     * This is to store the address of the marker.
     */
    String address = null;

    /**
     * This is to store the color of the marker.
     */
    MarkerColor color = null;

    /**
     * This is to store a custom color for the marker.
     */
    String customColor = null;

    /**
     * This is to store the size of the marker.
     */
    MarkerSize size = null;

    /**
     * This is to store the marker's label.
     */
    String label = null;

    /**
     * The coordinates are used only while address is null. Setting a location does not clear an
     * address that is already set.
     */
    public final void setLocation(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
