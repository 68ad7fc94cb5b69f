/*
 * Holds a stored document's name, URL, creation time and attached contract data. Every field
 * except the URL has a setter; the URL arrives only through deserialization.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A stored document: its name, file URL, creation date and description.
 */
public class Document implements Serializable {
    private String name;
    private String url;
    /**
     * Calendar is mutable and the getter returns this same instance, so changing the returned
     * object changes this Document's date.
     */
    private Calendar created;
    /**
     * Java serialization of a Document succeeds only if the object held here is Serializable as
     * well.
     */
    private ContractGeneral meta;

    public Document() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public Calendar getCreated() {
        return created;
    }

    public void setCreated(Calendar created) {
        this.created = created;
    }

    public ContractGeneral getMeta() {
        return meta;
    }

    public void setMeta(ContractGeneral meta) {
        this.meta = meta;
    }
}
