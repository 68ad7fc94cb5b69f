package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Body of the historical listing counts: the area and the date range to count in.
 */
public class CountRequest implements Serializable {
    private Bounds bounds;
    private Calendar minDate;
    private Calendar maxDate;

    public CountRequest() {
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }
}
