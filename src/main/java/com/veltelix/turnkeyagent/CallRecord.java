/*
 * Holds one call's name, start date, ended flag and duration, and can be passed between Android
 * components as a Parcel or serialized; setDuration keeps durationText in step with the numeric
 * duration.
 */
package com.veltelix.turnkeyagent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("unused")
public final class CallRecord implements Parcelable, Serializable {

    String name, durationText;
    Date date;
    boolean ended;
    private double duration;

    public CallRecord(String name, Date date, boolean ended) {
        this.name = name;
        this.date = date;
        this.ended = ended;
    }

    CallRecord() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. The durationText read here is
     * then overwritten by setDuration, which rebuilds it from the duration.
     */
    protected CallRecord(Parcel in) {
        name = in.readString();
        durationText = in.readString();
        date = (Date) in.readSerializable();
        ended = in.readByte() != 0;
        setDuration(in.readDouble());
    }

    public static final Creator<CallRecord> CREATOR = new Creator() {
        @SuppressWarnings("ZeroLengthArrayAllocation")
        public final CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }

        public final CallRecord createFromParcel(Parcel source) {
            return new CallRecord(source);
        }
    };

    /**
     * Under 60 seconds the text keeps the double's form, so 45 gives "45.0 seconds". Otherwise the
     * value is cast to int before the modulo: 125 or 125.7 gives min 2 and seconds 5, so "2 min5
     * sec".
     */
    public final void setDuration(double duration) {
        this.duration = duration;

        if (duration < 60) durationText = String.valueOf(duration + " seconds");
        else {
            int min = (int) Math.floor(duration / 60);
            int seconds = (int) duration % 60;
            durationText = String.valueOf(min + " min" + seconds + " sec");
        }
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.durationText);
        dest.writeSerializable(this.date);
        dest.writeByte((byte) (this.ended ? 1 : 0));
        dest.writeDouble(this.duration);
    }
}
