/*
 * Describes one shared document. Type, description, upload date, prequal id and offer have only
 * setters, while author, drawable, upload flag and sharer have both a getter and a setter.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The description of a document: what it is, who shared it, and the offer it holds if any.
 */
public class ContractGeneral implements Serializable {
    private String type;
    private String description;
    private String author;
    /**
     * A plain int, which Java serialization writes as a raw number.
     */
    private int drawable;
    private boolean uploaded;
    /**
     * uploaded and uploadDate are set separately, so nothing in this class keeps them consistent.
     */
    private Calendar uploadDate;
    /**
     * A boxed Long, so null can mean no id, which a primitive long could not express;
     * originalSharerId works the same way.
     */
    private Long prequalId;
    private String originalSharerType;
    private Long originalSharerId;
    /**
     * Stays null unless setMakeOfferModel is called, and because it has no getter, only
     * serialization reads it back.
     */
    private MakeOfferModel makeOfferModel;

    public ContractGeneral() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setUploadDate(Calendar uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setPrequalId(Long prequalId) {
        this.prequalId = prequalId;
    }

    public String getOriginalSharerType() {
        return originalSharerType;
    }

    public void setOriginalSharerType(String originalSharerType) {
        this.originalSharerType = originalSharerType;
    }

    public Long getOriginalSharerId() {
        return originalSharerId;
    }

    public void setOriginalSharerId(Long originalSharerId) {
        this.originalSharerId = originalSharerId;
    }

    public void setMakeOfferModel(MakeOfferModel makeOfferModel) {
        this.makeOfferModel = makeOfferModel;
    }
}
