package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.UUID;

/**
 * A listing or provider photo: its id and its place in the photo order. Its string form is the
 * photo id, the last part of the photo's URL.
 */
public class OrderedPhoto implements Serializable {
    private UUID photo;
    private int order;

    public OrderedPhoto() {
    }

    @Override
    public String toString() {
        return photo.toString();
    }
}
