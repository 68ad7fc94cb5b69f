package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * The user's note on a listing.
 */
public class Note implements Serializable {
    private String note;

    public Note() {
    }

    public String getNote() {
        return note;
    }
}
