package com.veltelix.turnkeycore.Model;

/**
 * Whether a listing has a basement. The filter screen lists the constants by display name.
 */
public enum Basement implements HasDisplayName {
    BASEMENT("Basement");

    private final String displayName;

    Basement(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
