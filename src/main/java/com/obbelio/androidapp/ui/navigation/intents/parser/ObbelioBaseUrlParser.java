package com.obbelio.androidapp.ui.navigation.intents.parser;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObbelioBaseUrlParser {
    static final String GENRE_ID_QUERY_ARGUMENT = "gid";
    static final String CHANNEL_ID_QUERY_ARGUMENT = "chid";
    static final String CHANNELS_PAGE_TYPE_QUERY_ARGUMENT = "pt";

    static final String MOVIE_AUTHORITY = "movie";
    static final String SERIE_AUTHORITY = "serie";
    static final String CHANNEL_AUTHORITY = "channel";
    static final String EPISODE_AUTHORITY = "episode";

    /**
     * Scans the whole URI string, host and query included, for the first run of 12 digits,
     * optionally separated by hyphens. "1234-5678-9000" matches with its hyphens kept, and
     * "123456789012-x" yields "123456789012".
     */
    public static String parseOriginalId(Uri aUri) {
        String originalId = null;

        //Pattern to find the id for movies and series.
        Pattern pattern = Pattern.compile("(\\d-?){11}\\d");
        Matcher matcher = pattern.matcher(aUri.toString());

        if (matcher.find()) {
            originalId = matcher.group();
        }

        return originalId;
    }

    /**
     * Null when the parameter is absent, empty when it has no value.
     */
    public static String parseGenreId(Uri aUri) {
        return aUri.getQueryParameter(GENRE_ID_QUERY_ARGUMENT);
    }

    public static String parseChannelId(Uri aUri) {
        return aUri.getQueryParameter(CHANNEL_ID_QUERY_ARGUMENT);
    }

    public static String parseChannelsPageType(Uri aUri) {
        return aUri.getQueryParameter(CHANNELS_PAGE_TYPE_QUERY_ARGUMENT);
    }
}
