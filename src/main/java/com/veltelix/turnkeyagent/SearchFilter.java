/*
 * Search criteria that can travel as a Parcelable or through Java serialization. The default
 * constructor sets open-ended defaults and a new random searchId. The Parcel constructor, reached
 * through CREATOR, reads back exactly what writeToParcel wrote.
 */
package com.veltelix.turnkeyagent;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.PropertyType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public final class SearchFilter implements Parcelable, Serializable {

    /**
     * Reads fields in the same order and with the same types as writeToParcel; changing one side
     * without the other shifts every later read. Field initializers run before this body, so the
     * maxPrice and keyword defaults are overwritten here.
     */
    protected SearchFilter(Parcel in) {
        this.listingTypes = in.readArrayList(ListingType.class.getClassLoader());
        this.minPrice = in.readDouble();
        this.maxPrice = in.readDouble();
        this.propertyTypes = in.readArrayList(PropertyType.class.getClassLoader());
        this.minSize = in.readDouble();
        this.maxSize = in.readDouble();
        this.keyword = in.readString();
        this.minBedrooms = in.readInt();
        this.radiusMeters = in.readInt();
        this.city = in.readString();
        this.state = in.readString();
        this.address = in.readString();
        this.searchId = (UUID) in.readSerializable();
        // Travels as a single byte because writeToParcel writes it with writeByte: 1 means true
        // and 0 means false.
        this.includeSold = in.readByte() != 0;
        this.bounds = (Bounds) in.readSerializable();
        this.maxDaysOnMarket = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.listingTypes);
        dest.writeDouble(this.minPrice);
        dest.writeDouble(this.maxPrice);
        dest.writeList(this.propertyTypes);
        dest.writeDouble(this.minSize);
        dest.writeDouble(this.maxSize);
        dest.writeString(this.keyword);
        dest.writeInt(this.minBedrooms);
        dest.writeInt(this.radiusMeters);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.address);
        dest.writeSerializable(this.searchId);
        dest.writeByte((byte) (includeSold ? 1 : 0));
        dest.writeSerializable(this.bounds);
        dest.writeInt(this.maxDaysOnMarket);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    ArrayList<ListingType> listingTypes;
    double minPrice = 0.0d;
    /**
     * Default price ceiling of 5,000,000, with minPrice starting at 0.
     */
    double maxPrice = 5000000d;
    ArrayList<PropertyType> propertyTypes;
    boolean includeSold;
    int minBedrooms;
    double minSize;
    double maxSize;
    String city;
    String state;
    String address;
    UUID searchId;
    int maxDaysOnMarket;
    int radiusMeters;
    Bounds bounds;

    String keyword = "";


    public SearchFilter() {
        this.minBedrooms = 0;
        this.maxSize = this.minSize = 0.0;
        // Defaults are a 100000 m (100 km) radius, listings up to 120 days on market, sold
        // listings included, no bounds and empty type lists.
        this.radiusMeters = 100000;
        this.city = "";
        this.maxDaysOnMarket = 120;
        this.address = "";
        this.searchId = UUID.randomUUID();
        this.propertyTypes = new ArrayList<>();
        this.listingTypes = new ArrayList<>();
        this.includeSold = true;
        this.bounds = null;
    }

    /**
     * Required by Parcelable so the framework can rebuild a SearchFilter from a Parcel.
     */
    public static final Parcelable.Creator<SearchFilter> CREATOR = new Parcelable.Creator<SearchFilter>() {
        @Override
        public SearchFilter createFromParcel(Parcel source) {
            return new SearchFilter(source);
        }

        @Override
        public SearchFilter[] newArray(int size) {
            return new SearchFilter[size];
        }
    };


}
