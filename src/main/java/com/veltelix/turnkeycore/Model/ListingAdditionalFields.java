package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Features chosen while editing a listing that are kept apart from its Detail until saved.
 */
public class ListingAdditionalFields implements Serializable {
    public ArrayList<Basement> basements = new ArrayList<>();
    public ArrayList<IndoorFeatures> indoorFeatures = new ArrayList<>();
    public ArrayList<Amenities> amenities = new ArrayList<>();

    public ListingAdditionalFields() {
    }
}
