/*
 * Turns JSON date strings into Dates by trying a fixed list of formats, all read as UTC and
 * non-lenient. The first format that parses wins.
 */
package com.obbelio.android.common.connection;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the server's ISO-8601 date strings as UTC, with or without fraction of a second.
 */
public class UtcDateTypeAdapter implements JsonDeserializer<Date> {

    /**
     * Longest patterns come first because DateFormat.parse may stop before the end of the text.
     * Otherwise "yyyy-MM-dd" would accept a full timestamp and drop its time. For example,
     * "2014-05-12T10:30:00Z" fails the first pattern and is read by the second as 10:30 UTC.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"
    };

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final String value = json.getAsString();
        for (String pattern : PATTERNS) {
            // A new formatter for each attempt, because SimpleDateFormat keeps mutable state and
            // this adapter may be called from several threads.
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            format.setLenient(false);
            try {
                return format.parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new JsonParseException("Unparseable date: " + value);
    }
}
