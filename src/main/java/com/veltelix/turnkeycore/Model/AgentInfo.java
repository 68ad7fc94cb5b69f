/*
 * Carries an agent profile between Android components by writing the whole object into a Parcel
 * with Java serialization and reading it back through CREATOR. Contact, brokerage and licence
 * fields have setters for editing. Review count, review average and photo have only getters, while
 * latitude and longitude have only setters. A field whose type is not Serializable would make
 * writing the parcel fail.
 */
package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.UUID;

/**
 * An agent's public profile: contact details, brokerage, licence, ratings and photo.
 */
public class AgentInfo implements Parcelable, Serializable {
    /**
     * name and brokerageTitle start as empty text while the other strings start null, so only
     * these two can be read without a null check on a new object.
     */
    private String name = "";
    private String address;
    /**
     * Written through setters but never read back in this class; the coordinates still travel with
     * the object when it is serialized.
     */
    private double latitude;
    private double longitude;
    private String workPhoneNumber;
    private String workEmail;
    private String workWebsite;
    private String workSelfDescription;
    private String brokerageTitle = "";
    private String licenseNumber;
    private double yearsWorkExperience;
    private int reviewCount;
    /**
     * A boxed Double, so it can be null; unboxing a null value into a double throws
     * NullPointerException.
     */
    private Double reviewAvg;
    /**
     * The photo id is a UUID, which is Serializable, so it survives the parcel round trip
     * alongside the separate photoPath string.
     */
    private UUID photo;
    private String photoPath;

    public AgentInfo() {
    }

    public static final Creator<AgentInfo> CREATOR = new Creator<AgentInfo>() {
        @Override
        public AgentInfo createFromParcel(Parcel in) {
            // Reads back what writeToParcel wrote; the cast holds because writeToParcel writes
            // only an AgentInfo.
            return (AgentInfo) in.readSerializable();
        }

        @Override
        public AgentInfo[] newArray(int size) {
            return new AgentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special content flags.
        return 0;
    }

    /**
     * The whole object travels in its Serializable form, so the parcel and Java serialization
     * carry the same fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not used.
        dest.writeSerializable(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getWorkPhoneNumber() {
        return workPhoneNumber;
    }

    public void setWorkPhoneNumber(String workPhoneNumber) {
        this.workPhoneNumber = workPhoneNumber;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public String getWorkWebsite() {
        return workWebsite;
    }

    public void setWorkWebsite(String workWebsite) {
        this.workWebsite = workWebsite;
    }

    public String getWorkSelfDescription() {
        return workSelfDescription;
    }

    public void setWorkSelfDescription(String workSelfDescription) {
        this.workSelfDescription = workSelfDescription;
    }

    public String getBrokerageTitle() {
        return brokerageTitle;
    }

    public void setBrokerageTitle(String brokerageTitle) {
        this.brokerageTitle = brokerageTitle;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public double getYearsWorkExperience() {
        return yearsWorkExperience;
    }

    public void setYearsWorkExperience(double yearsWorkExperience) {
        this.yearsWorkExperience = yearsWorkExperience;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public Double getReviewAvg() {
        return reviewAvg;
    }

    public UUID getPhoto() {
        return photo;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
