/*
 * Holds one listing's address, position, price, size, type, dates, provider and photo data, with
 * its features in a Detail created along with the Listing. It passes between Android components as
 * a Parcelable by writing itself whole through Java serialization, and CREATOR reads it back with
 * a cast. Most fields have both getters and setters. The external URL, listhubId, cover photo
 * fields and the promoted and favorited flags have getters only and get their values through
 * deserialization.
 */
package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * A full listing: what the listing screens show and what the agent edits and posts.
 */
public class Listing implements Parcelable, Serializable, SharedListingInterface {
    private String address;
    private String zipCode;
    /**
     * Latitude and longitude are primitive doubles, so a Listing whose position was never set
     * reports 0.0, 0.0 rather than null.
     */
    private double lat;
    private double lon;
    private double price;
    /**
     * Bed and bath counts are doubles, so half counts such as 2.5 baths fit.
     */
    private double bed;
    private double bath;
    /**
     * Size, lot size and year built are ints and read 0 when absent.
     */
    private int sqft;
    private int lotSize;
    private int yearBuilt;
    private String description;
    private ListingType type;
    private PropertyType propertyType;
    /**
     * The Detail is created with the Listing, so getDetails returns non-null on a new object. Java
     * deserialization skips this initializer and restores the stored Detail, which may be null if
     * one was written that way.
     */
    private Detail details = new Detail();
    private Date dateListed;
    private Date dateRemoved;
    private String source;
    private String providerName;
    private String providerURL;
    private String leadRoutingEmail;
    private String externalURL;
    private String listhubId;
    /**
     * coverPhoto is an id and coverPhotoUrl a separate string; nothing in this class keeps the two
     * in step.
     */
    private UUID coverPhoto;
    private String coverPhotoUrl;
    private boolean promoted;
    private boolean favorited;

    public Listing() {
    }

    /**
     * Recreates a Listing from what writeToParcel wrote.
     */
    public static final Creator<Listing> CREATOR = new Creator<Listing>() {
        @Override
        public Listing createFromParcel(Parcel in) {
            // The cast throws ClassCastException if the object serialized at this position in the
            // parcel is of some other class.
            return (Listing) in.readSerializable();
        }

        @Override
        public Listing[] newArray(int size) {
            // Returns an array of nulls of the requested length, as the Parcelable contract
            // expects.
            return new Listing[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The whole object travels in its Serializable form, so the parcel and Java serialization
     * carry the same fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field, including the nested Detail and its lists, goes through Java serialization.
        // Parcel.writeSerializable throws a RuntimeException if any reachable object cannot be
        // serialized.
        dest.writeSerializable(this);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getBed() {
        return bed;
    }

    public void setBed(double bed) {
        this.bed = bed;
    }

    public double getBath() {
        return bath;
    }

    public void setBath(double bath) {
        this.bath = bath;
    }

    public int getSqft() {
        return sqft;
    }

    public void setSqft(int sqft) {
        this.sqft = sqft;
    }

    public int getLotSize() {
        return lotSize;
    }

    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    public int getYearBuilt() {
        return yearBuilt;
    }

    public void setYearBuilt(int yearBuilt) {
        this.yearBuilt = yearBuilt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ListingType getType() {
        return type;
    }

    public void setType(ListingType type) {
        this.type = type;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * Returns the live Detail, so feature edits made through it change this Listing directly.
     */
    public Detail getDetails() {
        return details;
    }

    /**
     * Date is mutable, and this returns the held instance rather than a copy.
     */
    public Date getDateListed() {
        return dateListed;
    }

    public void setDateListed(Date dateListed) {
        this.dateListed = dateListed;
    }

    public void setDateRemoved(Date dateRemoved) {
        this.dateRemoved = dateRemoved;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderURL() {
        return providerURL;
    }

    public void setProviderURL(String providerURL) {
        this.providerURL = providerURL;
    }

    public String getLeadRoutingEmail() {
        return leadRoutingEmail;
    }

    public void setLeadRoutingEmail(String leadRoutingEmail) {
        this.leadRoutingEmail = leadRoutingEmail;
    }

    public String getExternalURL() {
        return externalURL;
    }

    public String getListhubId() {
        return listhubId;
    }

    public UUID getCoverPhoto() {
        return coverPhoto;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    /**
     * Both flags are primitive booleans and read false unless deserialization set them.
     */
    public boolean isPromoted() {
        return promoted;
    }

    public boolean isFavorited() {
        return favorited;
    }
}
