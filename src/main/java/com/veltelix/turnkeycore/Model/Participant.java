package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A person taking part in a listing, such as its agent.
 */
public class Participant implements Serializable {
    private String firstName;
    private String lastName;
    private String contactPhone;

    public Participant() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
