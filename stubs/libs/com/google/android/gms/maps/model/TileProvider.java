// Stand-in for Google Play services maps (play-services-maps): gives the tiles of a tile overlay.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** Returned for a tile with nothing on it. */
    Tile NO_TILE = new Tile(-1, -1, null);

    /** The tile at column x, row y of the 2^zoom by 2^zoom grid; null when it is not ready yet. */
    Tile getTile(int x, int y, int zoom);
}
