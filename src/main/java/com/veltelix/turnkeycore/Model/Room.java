package com.veltelix.turnkeycore.Model;

/**
 * A kind of room a listing has. The filter screen lists the constants by display name.
 */
public enum Room implements HasDisplayName {
    BREAKFASTNOOK("Breakfast Nook"),
    DININGROOM("Dining Room"),
    FAMILYROOM("Family Room"),
    LAUNDRYROOM("Laundry Room"),
    LIBRARY("Library"),
    MASTERBATH("Master Bath"),
    MUDROOM("Mud Room"),
    OFFICE("Office"),
    PANTRY("Pantry"),
    RECREATIONROOM("Recreation Room"),
    WORKSHOP("Workshop"),
    SOLARIUM("Solarium"),
    WALKINCLOSET("Walk-in Closet");

    private final String displayName;

    Room(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
