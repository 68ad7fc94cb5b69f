package com.veltelix.turnkeycore.Model;

/**
 * Whether a listing is for sale, for rent or for lease.
 */
public enum ListingType {
    PURCHASE,
    RENT,
    LEASE
}
