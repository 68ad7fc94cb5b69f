/*
 * Checks the text CallRecord.setDuration leaves in durationText: seconds with a decimal below a
 * minute, then whole minutes and whole seconds run together.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CallRecordTest {
    @Test
    public void durationTextIsSecondsBelowAMinuteThenWholeMinutesAndSeconds() {
        CallRecord record = new CallRecord();
        record.setDuration(45);
        assertEquals("45.0 seconds", record.durationText);
        // Exactly 60 already takes the minutes form, so the switch happens at 60 seconds and not
        // above it.
        record.setDuration(60);
        assertEquals("1 min0 sec", record.durationText);
        // minutes and seconds are both cut down, not rounded
        record.setDuration(119.9);
        assertEquals("1 min59 sec", record.durationText);
    }
}
