/*
 * Gson converts Calendar values through these two methods, which share one formatter fixed to UTC.
 * Serialization formats the calendar's instant, and deserialization parses the text into a Date
 * and wraps it in a new Calendar. Both methods are synchronized because SimpleDateFormat keeps
 * mutable state while it works.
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
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a Calendar's instant as ISO-8601 text in UTC, such as "2024-03-05T14:30:00.000Z", and
 * reads that form back into a Calendar of the default time zone.
 */
public class GsonUTCCalendarAdapter implements JsonSerializer<Calendar>, JsonDeserializer<Calendar> {
    private final DateFormat dateFormat;

    public GsonUTCCalendarAdapter() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Without UTC, the literal 'Z' would label local wall time as UTC, and parsing would read
        // the digits as local time.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized JsonElement serialize(Calendar calendar, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(dateFormat.format(calendar.getTime()));
    }

    @Override
    public synchronized Calendar deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(json.getAsString()));
            return calendar;
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
