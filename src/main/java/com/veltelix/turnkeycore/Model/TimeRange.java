package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Opening hours on one day: from start to end (only the time of day is used).
 */
public class TimeRange implements Serializable {
    private Calendar start;
    private Calendar end;

    public TimeRange() {
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }
}
