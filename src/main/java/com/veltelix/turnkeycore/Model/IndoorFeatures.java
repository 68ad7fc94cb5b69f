package com.veltelix.turnkeycore.Model;

/**
 * An indoor feature of a listing. The filter screen lists the constants by display name.
 */
public enum IndoorFeatures implements HasDisplayName {
    ATTIC("Attic"),
    CABLEREADY("Cable Ready"),
    CEILINGFAN("Ceiling Fan"),
    DOUBLEPANEWINDOWS("Double Pane Windows"),
    FIREPLACE("Fireplace"),
    INTERCOM("Intercom"),
    JETTEDBATHTUB("Jetted Bath Tub"),
    SECURITYSYSTEM("Security System"),
    SKYLIGHT("Skylight"),
    VAULTEDCEILING("Vaulted Ceiling"),
    WETBAR("Wet Bar"),
    WIRED("Wired");

    private final String displayName;

    IndoorFeatures(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
