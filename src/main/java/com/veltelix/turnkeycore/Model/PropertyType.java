package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of property a listing is. It can go into an Intent as a Parcelable (by its name).
 */
public enum PropertyType implements Parcelable {
    SINGLEFAMILY,
    TOWNHOUSE,
    APARTMENT,
    MULTIFAMILY,
    COMMERCIAL,
    LOTSLAND;

    public static final Creator<PropertyType> CREATOR = new Creator<PropertyType>() {
        @Override
        public PropertyType createFromParcel(Parcel in) {
            return PropertyType.valueOf(in.readString());
        }

        @Override
        public PropertyType[] newArray(int size) {
            return new PropertyType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
