package com.veltelix.turnkeycore.Model;

/**
 * An appliance that comes with a listing. The filter screen lists the constants by display name.
 */
public enum Appliance implements HasDisplayName {
    DISHWASHER("Dishwasher"),
    DRYER("Dryer"),
    FREEZER("Freezer"),
    GARBAGEDISPOSAL("Garbage Disposal"),
    MICROWAVE("Microwave"),
    RANGEOVEN("Range / Oven"),
    REFRIGERATOR("Refrigerator"),
    WASHER("Washer");

    private final String displayName;

    Appliance(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
