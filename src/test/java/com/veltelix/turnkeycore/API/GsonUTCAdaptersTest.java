/*
 * Checks that Gson with the UTC adapters writes a Date and a Calendar as an ISO-8601 UTC string
 * with milliseconds and a Z suffix, and reads that string back to the same instant.
 */
package com.veltelix.turnkeycore.API;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class GsonUTCAdaptersTest {
    /**
     * The hierarchy registration lets the calendar adapter also serve Calendar subclasses, such as
     * the GregorianCalendar that Calendar.getInstance returns.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .registerTypeHierarchyAdapter(Calendar.class, new GsonUTCCalendarAdapter())
            .create();

    @Test
    public void dateIsWrittenInUtcAndReadBack() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the milliseconds that set() leaves untouched, so the expected .000 holds.
        utc.clear();
        utc.set(2024, Calendar.MARCH, 5, 14, 30, 15);
        Date date = utc.getTime();

        String json = gson.toJson(date);

        assertEquals("\"2024-03-05T14:30:15.000Z\"", json);
        assertEquals(date, gson.fromJson(json, Date.class));
    }

    @Test
    public void calendarIsWrittenInUtcAndReadBackAsTheSameInstant() {
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone("America/Phoenix"));
        local.clear();
        // Phoenix stays at UTC-7 all year, so 07:30:15 there is 14:30:15 UTC.
        local.set(2024, Calendar.MARCH, 5, 7, 30, 15);

        String json = gson.toJson(local, Calendar.class);

        assertEquals("\"2024-03-05T14:30:15.000Z\"", json);
        // Millis are compared because Calendar.equals also compares the time zone.
        assertEquals(local.getTimeInMillis(), gson.fromJson(json, Calendar.class).getTimeInMillis());
    }
}
