package com.veltelix.turnkeycore.Model;

/**
 * A heating fuel of a listing. The filter screen lists the constants by display name.
 */
public enum HeatingFuel implements HasDisplayName {
    COAL("Coal"),
    ELECTRIC("Electric"),
    GAS("Gas"),
    OIL("Oil"),
    PROPANE("Propane"),
    SOLAR("Solar"),
    WOOD("Wood"),
    NONE("None");

    private final String displayName;

    HeatingFuel(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
