/*
 * Converts Date values to and from JSON strings for Gson through one formatter built in the
 * constructor. serialize and deserialize both use that formatter and both lock the adapter, so
 * calls from several threads take turns on it.
 */
package com.veltelix.turnkeycore.API;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a Date as ISO-8601 text in UTC, such as "2024-03-05T14:30:00.000Z", and reads that form
 * back.
 */
public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * SimpleDateFormat keeps mutable state while formatting and parsing, which is why every use of
     * this shared instance sits in a synchronized method.
     */
    private final DateFormat dateFormat;

    public GsonUTCDateAdapter() {
        // The 'Z' is a quoted literal, not a zone pattern, so the text means UTC only because the
        // next line sets the zone to UTC; Locale.US keeps the output independent of the device
        // locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(dateFormat.format(date));
    }

    @Override
    public synchronized Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            // Text that does not match the pattern, such as one without milliseconds, fails here
            // and is rethrown as Gson's JsonParseException.
            return dateFormat.parse(json.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
