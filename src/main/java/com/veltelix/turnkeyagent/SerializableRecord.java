/*
 * Holds a record with an ID, label, flag, amount, priority and two dates in a form that both
 * Android parcels and Java serialization can carry. The parcel form writes the fields in a fixed
 * order that the Parcel constructor reads back.
 */
package com.veltelix.turnkeyagent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Record that is both parcelable and serializable.
 */
public final class SerializableRecord implements Parcelable, Serializable {

    /**
     * The read order must mirror writeToParcel exactly; swapping two reads would misassign values
     * or fail a cast.
     */
    protected SerializableRecord(Parcel in) {
        uuid = (UUID) in.readSerializable();
        label = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only writes 1 or 0.
        enabled = in.readByte() != 0;
        amount = in.readDouble();
        priority = in.readInt();
        createdAt = (Date) in.readSerializable();
        expiresAt = (Date) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(uuid);
        dest.writeString(label);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeDouble(amount);
        dest.writeInt(priority);
        dest.writeSerializable(createdAt);
        dest.writeSerializable(expiresAt);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SerializableRecord> CREATOR = new Creator<SerializableRecord>() {
        @Override
        public SerializableRecord createFromParcel(Parcel in) {
            return new SerializableRecord(in);
        }

        @Override
        public SerializableRecord[] newArray(int size) {
            return new SerializableRecord[size];
        }
    };

    /**
     * These fields make up the Java serialized form. With no serialVersionUID declared, changing
     * them changes the computed UID, and earlier serialized copies fail to read.
     */
    UUID uuid;
    String label;
    boolean enabled;
    double amount;
    int priority;
    Date createdAt;
    Date expiresAt;

    /**
     * New records get a random UUID, start enabled with zero amount and priority, are stamped with
     * the current time and have no expiry. The null expiresAt passes through writeSerializable and
     * readSerializable as null.
     */
    public SerializableRecord() {
        this.uuid = UUID.randomUUID();
        this.enabled = true;
        this.amount = 0;
        this.priority = 0;
        this.createdAt = new Date();
        this.expiresAt = null;
    }
}
