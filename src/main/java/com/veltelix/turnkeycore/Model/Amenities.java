package com.veltelix.turnkeycore.Model;

/**
 * An outdoor or building amenity of a listing. The filter screen lists the constants by display name.
 */
public enum Amenities implements HasDisplayName {
    BBQ("BBQ Area"),
    DECK("Deck"),
    DOCK("Dock"),
    DOORMAN("Doorman"),
    ELEVATOR("Elevator"),
    GARDEN("Garden"),
    GATEDENTRY("Gated Entry"),
    HOTTUB("Hot Tub / Spa"),
    PATIO("Patio"),
    POND("Pond"),
    POOL("Pool"),
    PORCH("Porch"),
    RVPARKING("RV Parking"),
    SAUNA("Sauna"),
    SPORTSCOURT("Sports Court"),
    SPRINKLERSYSTEM("Sprinkler System"),
    WATERFRONT("Waterfront");

    private final String displayName;

    Amenities(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
