package com.veltelix.turnkeyagent.analytics;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.Model.CrimeZipItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The CrimeLookup class provides the crime figures of a zip code and its crime score, from the table
 * CrimeByZip.csv in the assets: a header line, then one line per zip code with the zip code, city,
 * population and the yearly counts of violent crime, murder, rape, robbery, aggravated assault,
 * property crime, burglary, larceny and motor vehicle theft. No backend endpoint or web API the app
 * uses gives crime figures, so the table ships with the app; a zip code it lacks finds nothing.
 */
public final class CrimeLookup {

    /**
     * The figures of the zip code, or null when the table has no line for it.
     */
    public CrimeZipItem crimeZipItem;

    private float score = Float.NaN;

    /**
     * Reads the table before returning.
     *
     * @param context the application context. See getApplicationContext()
     * @param zipCode the zip code to look up
     */
    public CrimeLookup(Context context, Integer zipCode) {
        this(open(context), zipCode);
    }

    /**
     * Looks the zip code up in the table the reader gives.
     */
    CrimeLookup(Reader table, Integer zipCode) {
        ArrayList<Float> rates = new ArrayList<Float>();
        BufferedReader reader = new BufferedReader(table);
        try {
            // Skip the header line
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.split(",");
                CrimeZipItem item = new CrimeZipItem(fields[1].trim(), Float.parseFloat(fields[2].trim()),
                        Integer.parseInt(fields[3].trim()), Integer.parseInt(fields[4].trim()),
                        Integer.parseInt(fields[5].trim()), Integer.parseInt(fields[6].trim()),
                        Integer.parseInt(fields[7].trim()), Integer.parseInt(fields[8].trim()),
                        Integer.parseInt(fields[9].trim()), Integer.parseInt(fields[10].trim()),
                        Integer.parseInt(fields[11].trim()));
                rates.add(item.getViolentCrime() / item.getPopulation());
                if (Integer.parseInt(fields[0].trim()) == zipCode) {
                    crimeZipItem = item;
                }
            }
            reader.close();
        } catch (IOException e) {
            Log.e("CrimeLookup", "crime table unreadable", e);
            Crashlytics.logException(e);
        }
        if (crimeZipItem != null) {
            float rate = crimeZipItem.getViolentCrime() / crimeZipItem.getPopulation();
            int lower = 0;
            for (float other : rates) {
                if (other < rate) {
                    lower++;
                }
            }
            score = (float) lower / rates.size();
        }
    }

    private static Reader open(Context context) {
        try {
            return new InputStreamReader(context.getAssets().open("CrimeByZip.csv"), Charset.forName("UTF-8"));
        } catch (IOException e) {
            Log.e("CrimeLookup", "no crime table", e);
            Crashlytics.logException(e);
            return new StringReader("");
        }
    }

    /**
     * The share of the table's zip codes with fewer violent crimes per resident, from 0 (the
     * safest) to below 1, or NaN when the table has no line for the zip code.
     */
    public float getScore() {
        return score;
    }
}
