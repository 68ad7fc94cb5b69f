package com.veltelix.turnkeyagent.analytics;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.veltelix.turnkeycore.Model.MonthsSupply;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The SalesHistoryLoader class provides a method of loading sales history.
 */
public final class SalesHistoryLoader {
    /**
     * A search query to identify a relevant price range.
     */
    private String priceRange;

    /**
     * The months supply sales data loaded from a CSV file.
     */
    public ArrayList<MonthsSupply> supplies = new ArrayList<MonthsSupply>();

    /**
     * The application context. See getApplicationContext()
     */
    private Context context;

    /**
     * Creates a new instance of this class.
     *
     * @param context    the application context. See getApplicationContext()
     * @param priceRange a search query to identify a relevant price range
     */
    public SalesHistoryLoader(Context context, String priceRange) {
        this.context = context;
        this.priceRange = priceRange;

        // The CSV is read on the calling thread, and supplies is complete before the constructor
        // returns.
        loadSupplies();
    }

    /**
     * Loads the supply data for this price range.
     */
    private void loadSupplies() {
        // Loading the history from a CSV file
        AssetManager assetManager = this.context.getAssets();
        InputStream istr = null;
        try {
            // If opening fails the exception is only printed and istr stays null, so building the
            // reader below throws NullPointerException.
            istr = assetManager.open("FullHistorySalesListings.csv");
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(istr, Charset.forName("UTF-8")));

        String[] tokens = null;
        MonthsSupply supply = null;

        // Dates are month first, for example 03/15/2020.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        String mLine;

        // Parsing the CSV
        try {
            int count = 0;
            while ((mLine = reader.readLine()) != null) {
                // Skip the header line, tokenize the others
                if (count == 0) {
                    // count never goes past 1, so only the first line is skipped as the header.
                    count++;
                } else {
                    // Empty columns are kept as empty fields, so later fields keep their places.
                    tokens = mLine.split(",", -1);
                    supply = new MonthsSupply();
                    supply.setPriceRange(tokens[0]);
                    // The match is exact and case-sensitive. Other rows are dropped before their
                    // remaining fields are parsed.
                    if (supply.getPriceRange().equals(priceRange)) {
                        try {
                            // A bad date is only logged: the row is still added with no date. A
                            // bad number or a missing column throws NumberFormatException or
                            // ArrayIndexOutOfBoundsException, which escape the constructor.
                            supply.setDate(formatter.parse(tokens[1]));
                        } catch (Exception e) {
                            Log.d("FGetDate", e.getMessage());
                        }
                        supply.setNewSales(Integer.parseInt(tokens[2]));
                        supply.setNewListings(Integer.parseInt(tokens[3]));
                        supply.setTotalInv(Integer.parseInt(tokens[4]));
                        supply.setMonthsSupplyValue(Double.parseDouble(tokens[5]));
                        supply.setStatus(tokens[6]);
                        supplies.add(supply);
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

    }
}
