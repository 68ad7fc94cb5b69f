package com.veltelix.turnkeycore.Model;

/**
 * A floor covering of a listing. The filter screen lists the constants by display name.
 */
public enum FloorCovering implements HasDisplayName {
    CARPET("Carpet"),
    CONCRETE("Concrete"),
    HARDWOOD("Hardwood"),
    LAMINATE("Laminate"),
    LINOLEUM("Linoleum"),
    SLATE("Slate"),
    TILE("Tile");

    private final String displayName;

    FloorCovering(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
