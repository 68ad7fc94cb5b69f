package com.veltelix.turnkeycore.Model;

/**
 * A heating system of a listing. The filter screen lists the constants by display name.
 */
public enum HeatingSystem implements HasDisplayName {
    BASEBOARD("Baseboard"),
    FORCEDAIR("Forced Air"),
    HEATPUMP("Heat Pump"),
    RADIANT("Radiant"),
    STOVE("Stove"),
    WALL("Wall"),
    NONE("None");

    private final String displayName;

    HeatingSystem(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
