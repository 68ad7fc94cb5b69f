/*
 * Holds an id, two dates, a status and an active flag, and moves them through a Parcel or through
 * Java serialization. The no-argument constructor gives each new object a random UUID, while the
 * Parcel constructor restores the id that writeToParcel wrote.
 */
package com.veltelix.turnkeyagent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public final class MapCameraSettings implements Parcelable, Serializable {
    /**
     * The platform uses this to rebuild single instances and arrays from a Parcel; each method
     * hands off to the Parcel constructor or to a plain array.
     */
    public static final Creator<MapCameraSettings> CREATOR = new Creator() {
        public Object[] newArray(int size) {
            return new MapCameraSettings[size];
        }

        public Object createFromParcel(Parcel source) {
            return new MapCameraSettings(source);
        }
    };
    Date firstDate;
    Date secondDate;
    private UUID id;
    private boolean active;
    private int status;

    protected MapCameraSettings() {
        this.id = UUID.randomUUID();
    }

    protected MapCameraSettings(Parcel in) {
        this.id = (UUID) in.readSerializable();
        this.firstDate = (Date) in.readSerializable();
        this.secondDate = (Date) in.readSerializable();
        this.status = in.readInt();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        this.active = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.id);
        dest.writeSerializable(this.firstDate);
        dest.writeSerializable(this.secondDate);
        // Same order as the Parcel constructor reads them
        dest.writeInt(this.status);
        dest.writeByte((byte) (this.active ? 1 : 0));
    }
}
