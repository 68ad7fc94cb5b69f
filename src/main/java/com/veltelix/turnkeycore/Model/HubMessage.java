/*
 * Holds one hub message: the sender's id and name, the hub id, the text and the send time. All
 * fields except the sender name can be set, so a caller can build a message field by field; the
 * sender name comes only through deserialization.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A message posted in a listing hub.
 */
public class HubMessage implements Serializable {
    /**
     * The ids are primitive longs, so an id that was never set reads as 0 rather than null.
     */
    private long user;
    private long hub;
    private String userName;
    private String body;
    /**
     * Calendar is mutable, and getSent returns this same instance rather than a copy.
     */
    private Calendar sent;

    public HubMessage() {
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    public long getHub() {
        return hub;
    }

    public void setHub(long hub) {
        this.hub = hub;
    }

    public String getUserName() {
        return userName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Calendar getSent() {
        return sent;
    }

    public void setSent(Calendar sent) {
        this.sent = sent;
    }
}
