package com.veltelix.turnkeycore;

import java.text.DecimalFormat;

/**
 * The CurrencyFormatter class is a static class that provides formatting methods to reduce redundancy.
 */
public final class CurrencyFormatter {
    /**
     * Each format is built on first use and then reused by all later calls.
     */
    private static DecimalFormat dollarFormat;
    private static DecimalFormat thousandsFormat;
    private static DecimalFormat countFormat;

    /**
     * Formats dollars.
     *
     * @param value the dollar value to format
     * @return the dollar value formatted to the nearest digit
     */
    public static String formatDollars(double value) {
        if (dollarFormat == null) {
            dollarFormat = new DecimalFormat("$###,###");
            // With no fraction digits, values round half-even, so 1234.5 formats as "$1,234".
            dollarFormat.setMaximumFractionDigits(0);
        }
        return dollarFormat.format(value);
    }

    /**
     * Formats thousands (1,000); however, the value passed must be the actual value.
     *
     * @param value the dollar value to format
     * @return the dollar value divided by a thousand and formatted to the nearest digit
     */
    public static String formatThousands(double value) {
        if (thousandsFormat == null) {
            thousandsFormat = new DecimalFormat("###,###K");
            thousandsFormat.setMaximumFractionDigits(0);
        }
        // The value is divided by 1000 before formatting, so 1,250,000 becomes "1,250K".
        return thousandsFormat.format(value / 1000);
    }

    /**
     * Formats the count value.
     *
     * @param value the value to format
     * @return the count formatted to the nearest digit
     */
    public static String formatCount(double value) {
        if (countFormat == null) {
            // 12345.6 formats as "12,346".
            countFormat = new DecimalFormat("#,###");
            countFormat.setMaximumFractionDigits(0);
        }
        return countFormat.format(value);
    }
}
