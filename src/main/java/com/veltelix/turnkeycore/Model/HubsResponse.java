package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A listing hub the user belongs to, with its counts and latest message.
 */
public class HubsResponse implements Parcelable, Serializable {
    private Long id;
    private String title;
    private Calendar created;
    private int listingCount;
    private int memberCount;
    private HubMessage lastMessage;

    public HubsResponse() {
    }

    public static final Creator<HubsResponse> CREATOR = new Creator<HubsResponse>() {
        @Override
        public HubsResponse createFromParcel(Parcel in) {
            return (HubsResponse) in.readSerializable();
        }

        @Override
        public HubsResponse[] newArray(int size) {
            return new HubsResponse[size];
        }
    };

    @Override
    public int describeContents() {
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

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Calendar getCreated() {
        return created;
    }

    public int getListingCount() {
        return listingCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public HubMessage getLastMessage() {
        return lastMessage;
    }
}
