package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A conversation with a service provider: its name, latest message and dates.
 */
public class ServiceProviderChat implements Serializable {
    private String name;
    private String recent;
    private Calendar last;
    private Calendar created;

    public ServiceProviderChat() {
    }

    public String getName() {
        return name;
    }

    public String getRecent() {
        return recent;
    }

    public Calendar getLast() {
        return last;
    }

    public Calendar getCreated() {
        return created;
    }
}
