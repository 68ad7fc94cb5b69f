/*
 * Groups one offer's form models (MakeOfferModel, BinsrModel, SpdsModel and ExclusiveRightsModel)
 * with its status, value, start and made times and the buyer-agent flag. The whole group moves
 * between Android components as one serialized object inside a Parcel. The four form models and
 * made can be replaced through setters, while status, value, started and buyerAgentReviewed have
 * only getters.
 */
package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Calendar;

/**
 * An offer on a property: the offer form, its attachments, status (0 draft, 1 sent, 2 executed)
 * and dates.
 */
public class PropertyOffer implements Parcelable, Serializable {
    private MakeOfferModel makeOfferModel;
    private BinsrModel binsrModel;
    private SpdsModel spdsModel;
    private ExclusiveRightsModel exclusiveRights;
    /**
     * This field is boxed, so it can be null, and reading it into an int unboxes it and throws a
     * NullPointerException when it is null.
     */
    private Integer status;
    private int value;
    private Calendar started;
    private Calendar made;
    private boolean buyerAgentReviewed;

    public PropertyOffer() {
    }

    public static final Creator<PropertyOffer> CREATOR = new Creator<PropertyOffer>() {
        @Override
        public PropertyOffer createFromParcel(Parcel in) {
            // Each read deserializes a fresh copy, so changes made on the receiving side do not
            // reach the sender's object.
            return (PropertyOffer) in.readSerializable();
        }

        @Override
        public PropertyOffer[] newArray(int size) {
            return new PropertyOffer[size];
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
        // This also serializes the nested models, so every non-null field object must itself be
        // Serializable, or the write throws NotSerializableException.
        dest.writeSerializable(this);
    }

    public MakeOfferModel getMakeOfferModel() {
        return makeOfferModel;
    }

    public void setMakeOfferModel(MakeOfferModel makeOfferModel) {
        this.makeOfferModel = makeOfferModel;
    }

    public BinsrModel getBinsrModel() {
        return binsrModel;
    }

    public void setBinsrModel(BinsrModel binsrModel) {
        this.binsrModel = binsrModel;
    }

    public SpdsModel getSpdsModel() {
        return spdsModel;
    }

    public void setSpdsModel(SpdsModel spdsModel) {
        this.spdsModel = spdsModel;
    }

    public ExclusiveRightsModel getExclusiveRights() {
        return exclusiveRights;
    }

    public void setExclusiveRights(ExclusiveRightsModel exclusiveRights) {
        this.exclusiveRights = exclusiveRights;
    }

    public Integer getStatus() {
        return status;
    }

    public int getValue() {
        return value;
    }

    public Calendar getStarted() {
        return started;
    }

    public Calendar getMade() {
        return made;
    }

    public void setMade(Calendar made) {
        this.made = made;
    }

    public boolean isBuyerAgentReviewed() {
        return buyerAgentReviewed;
    }
}
