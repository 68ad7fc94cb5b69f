/*
 * Checks how parseFullParcelNumber turns an address line into a GeocodeResult: outer whitespace is
 * trimmed and runs of spaces or tabs become one space, the postal code is the five digits after
 * the state with any ZIP+4 extension dropped, and latitude and longitude stay 0.
 */
package com.veltelix.turnkeycore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParcelNumberParserTest {
    @Test
    public void addressLosesOuterAndRepeatedWhitespace() {
        assertEquals("12 Oak St, Springfield, IL 62701, USA",
                ParcelNumberParser.parseFullParcelNumber("  12  Oak St,\tSpringfield, IL 62701, USA ").address);
    }

    @Test
    public void postalCodeIsTheZipAfterTheState() {
        assertEquals("62701", ParcelNumberParser.parseFullParcelNumber("12 Oak St, Springfield, IL 62701, USA").postalCode);
        // the extension is dropped
        assertEquals("62701", ParcelNumberParser.parseFullParcelNumber("12 Oak St, Springfield, IL 62701-1234").postalCode);
        // a five-digit house number is no ZIP code
        assertNull(ParcelNumberParser.parseFullParcelNumber("12345 Oak St, Springfield, IL").postalCode);
    }

    @Test
    public void coordinatesStayZero() {
        GeocodeResult result = ParcelNumberParser.parseFullParcelNumber("12 Oak St, Springfield, IL 62701");
        // A delta of zero demands exactly 0.
        assertEquals(0, result.latitude, 0);
        assertEquals(0, result.longitude, 0);
    }
}
