/*
 * Holds a listing draft's fields and moves them between components as a Parcel; CREATOR rebuilds a
 * draft by reading the fields back in the order writeToParcel writes them.
 */
package com.veltelix.turnkeyagent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public final class ListingDraft implements Parcelable, Serializable {
    public static final Creator<ListingDraft> CREATOR = new Creator<ListingDraft>() {
        @Override
        public ListingDraft createFromParcel(Parcel in) {
            return new ListingDraft(in);
        }

        @Override
        public ListingDraft[] newArray(int size) {
            return new ListingDraft[size];
        }
    };
    /**
     * Each new draft gets a random UUID; the parcel constructor overwrites it with the one that
     * was sent.
     */
    private UUID id = UUID.randomUUID();
    /**
     * Starts at 0.0 rather than null because writeToParcel unboxes it through writeDouble, so
     * price must stay non-null.
     */
    private Double price = 0.0;
    private String title;
    private String description;
    private String address;
    private ArrayList<String> tags;
    private ArrayList<String> photos;

    public ListingDraft() {
    }

    /**
     * Reads must match writeToParcel's order exactly (id, price, title, description, address,
     * tags, photos); reordering either side shifts every later field.
     */
    protected ListingDraft(Parcel in) {
        id = (UUID)in.readSerializable();
        price = in.readDouble();
        title = in.readString();
        description = in.readString();
        address = in.readString();
        tags = in.createStringArrayList();
        photos = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(id);
        dest.writeDouble(price);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeStringList(tags);
        dest.writeStringList(photos);
    }
}
