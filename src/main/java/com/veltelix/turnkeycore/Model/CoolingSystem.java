package com.veltelix.turnkeycore.Model;

/**
 * A cooling system of a listing. The filter screen lists the constants by display name.
 */
public enum CoolingSystem implements HasDisplayName {
    CENTRAL("Central"),
    EVAPORATIVE("Evaporative"),
    GEOTHERMAL("Geothermal"),
    WALL("Wall"),
    NONE("None");

    private final String displayName;

    CoolingSystem(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
