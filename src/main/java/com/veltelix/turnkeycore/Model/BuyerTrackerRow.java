package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One buyer client in the agent's tracker: the buyer and the buyer's latest progress.
 */
public class BuyerTrackerRow implements Parcelable, Serializable {
    private Entity<BuyerInfo> buyerInfo;
    private BuyerProgress buyerProgress;

    public BuyerTrackerRow() {
    }

    public static final Creator<BuyerTrackerRow> CREATOR = new Creator<BuyerTrackerRow>() {
        @Override
        public BuyerTrackerRow createFromParcel(Parcel in) {
            return (BuyerTrackerRow) in.readSerializable();
        }

        @Override
        public BuyerTrackerRow[] newArray(int size) {
            return new BuyerTrackerRow[size];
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

    public Entity<BuyerInfo> getBuyerInfo() {
        return buyerInfo;
    }

    public BuyerProgress getBuyerProgress() {
        return buyerProgress;
    }
}
