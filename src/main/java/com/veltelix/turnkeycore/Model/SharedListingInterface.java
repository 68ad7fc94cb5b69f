package com.veltelix.turnkeycore.Model;

import java.util.Date;
import java.util.UUID;

/**
 * What a listing summary (MapResponse) and a full listing (Listing) both offer, so a screen can
 * show either.
 */
public interface SharedListingInterface {
    String getAddress();

    double getPrice();

    double getBed();

    double getBath();

    int getSqft();

    double getLat();

    double getLon();

    Date getDateListed();

    UUID getCoverPhoto();

    boolean isPromoted();

    boolean isFavorited();
}
