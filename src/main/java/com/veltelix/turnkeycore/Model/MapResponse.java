/*
 * Holds the summary of one listing that SharedListingInterface screens read, and moves it between
 * Android components by packing the whole object through Java serialization inside a Parcel.
 * CREATOR and writeToParcel are the two halves of that round trip, so both must keep using the
 * Serializable form. Only favorited can change after construction, and the nested comparator sorts
 * lists of summaries by price.
 */
package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;

/**
 * A listing as the map search and the listing lists return it: the summary shown on markers,
 * cards and rows.
 */
public class MapResponse implements Parcelable, Serializable, SharedListingInterface {
    private long listingId;
    private String address;
    private double price;
    private double bed;
    private double bath;
    private int sqft;
    private double lat;
    private double lon;
    private Date dateListed;
    private Date dateRemoved;
    private UUID coverPhoto;
    private String coverPhotoUrl;
    private int photoCount;
    private String source;
    private boolean promoted;
    private boolean favorited;

    public MapResponse() {
    }

    /**
     * Reads back what writeToParcel wrote. The cast holds because writeToParcel only ever writes
     * this class, and each read deserializes a new object rather than handing over the sender's
     * instance.
     */
    public static final Creator<MapResponse> CREATOR = new Creator<MapResponse>() {
        @Override
        public MapResponse createFromParcel(Parcel in) {
            return (MapResponse) in.readSerializable();
        }

        @Override
        public MapResponse[] newArray(int size) {
            return new MapResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because nothing special, such as a file descriptor, goes into the parcel.
        return 0;
    }

    /**
     * The whole object travels in its Serializable form, so the parcel and Java serialization
     * carry the same fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public long getListingId() {
        return listingId;
    }

    public String getAddress() {
        return address;
    }

    public double getPrice() {
        return price;
    }

    public double getBed() {
        return bed;
    }

    public double getBath() {
        return bath;
    }

    public int getSqft() {
        return sqft;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public Date getDateListed() {
        return dateListed;
    }

    public Date getDateRemoved() {
        return dateRemoved;
    }

    public UUID getCoverPhoto() {
        return coverPhoto;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getSource() {
        return source;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public boolean isFavorited() {
        return favorited;
    }

    /**
     * This is the only setter, so every other field keeps the value it arrived with.
     */
    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    /**
     * Orders listings from the highest price to the lowest.
     */
    public static class CustomComparatorDescendingPrice implements Comparator<MapResponse> {
        @Override
        public int compare(MapResponse first, MapResponse second) {
            // The arguments are swapped to reverse the natural order. For prices 300000 and
            // 450000, compare(first=300000, second=450000) is Double.compare(450000, 300000) = 1,
            // so the cheaper listing sorts after. Double.compare ranks NaN above every number, so
            // a NaN price sorts first.
            return Double.compare(second.getPrice(), first.getPrice());
        }
    }
}
