package com.veltelix.turnkeycore.Model;

/**
 * A choice with a name to show the user, such as one constant of the listing feature enums.
 */
public interface HasDisplayName {
    String getDisplayName();
}
