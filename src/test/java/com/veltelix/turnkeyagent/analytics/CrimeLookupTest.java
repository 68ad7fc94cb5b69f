/*
 * Checks CrimeLookup against a three-row table read from a string. The lookup picks the row for
 * one zip code and scores it as the share of rows with a lower violent-crime rate per resident.
 */
package com.veltelix.turnkeyagent.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

public class CrimeLookupTest {
    private static final String TABLE = "Zip,City,Population,ViolentCrime,Murder,Rape,Robbery,AggravatedAssault,"
            + "PropertyCrime,Burglary,Larceny,MotorVehicleTheft\n"
            + "85001,Safeville,10000,10,0,1,2,7,100,20,70,10\n"
            + "85002,Midtown,20000,60,1,5,14,40,400,80,300,20\n"
            + "85003,Rougham,5000,50,2,4,10,34,300,60,200,40\n";

    @Test
    public void scoreIsTheShareOfZipCodesWithLessViolentCrimePerResident() {
        // Rates per resident: 0.001, 0.003, 0.01; Midtown has one of three below it.
        CrimeLookup lookup = new CrimeLookup(new StringReader(TABLE), 85002);
        assertEquals("Midtown", lookup.crimeZipItem.getCity());
        // Midtown's 60 violent crimes over 20000 residents is 0.003 per resident, or 3 per
        // thousand; the expected 3 holds only if this division is not integer division.
        assertEquals(3f, lookup.crimeZipItem.getViolentCrime() / lookup.crimeZipItem.getPopulation() * 1000, 1e-4);
        assertEquals(1f / 3, lookup.getScore(), 1e-6);
        // Safeville has the lowest rate, 0.001, so no zip code is below it and its score is 0.
        assertEquals(0f, new CrimeLookup(new StringReader(TABLE), 85001).getScore(), 1e-6);
    }

    @Test
    public void zipCodeNotInTheTableHasNoFiguresAndNoScore() {
        CrimeLookup lookup = new CrimeLookup(new StringReader(TABLE), 90210);
        // A zip code with no row leaves the figures null and the score NaN, not zero.
        assertNull(lookup.crimeZipItem);
        assertTrue(Float.isNaN(lookup.getScore()));
    }
}
