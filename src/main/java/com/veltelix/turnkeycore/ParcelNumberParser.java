package com.veltelix.turnkeycore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ParcelNumberParser class reads the full parcel line typed into a listing search, that is the
 * property's address as written or as picked from the address suggestions, for example
 * "12 Oak St, Springfield, IL 62701, USA".
 */
public final class ParcelNumberParser {
    /**
     * A two-letter state code followed by a five-digit ZIP code, with or without its four-digit
     * extension.
     */
    private static final Pattern STATE_ZIP = Pattern.compile("\\b[A-Z]{2}\\s+(\\d{5})(?:-\\d{4})?\\b");

    private ParcelNumberParser() {
    }

    /**
     * Parses a full parcel line without any lookup.
     *
     * @param fullParcelNumber the line as typed
     * @return a GeocodeResult whose address is the line without leading, trailing or repeated
     * whitespace, whose postal code is the five-digit ZIP code that follows the state (null when
     * there is none), and whose coordinates are 0, since the line carries none
     */
    public static GeocodeResult parseFullParcelNumber(String fullParcelNumber) {
        String address = fullParcelNumber.trim().replaceAll("\\s+", " ");
        Matcher matcher = STATE_ZIP.matcher(address);
        String postalCode = matcher.find() ? matcher.group(1) : null;
        return new GeocodeResult(0, 0, address, postalCode);
    }
}
