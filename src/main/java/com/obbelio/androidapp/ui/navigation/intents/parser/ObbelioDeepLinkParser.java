/*
 * Classifies obbelio-scheme URIs into an ObbelioDeepLink value from the authority and the gid,
 * chid and pt query parameters. isObbelioDeepLink checks only the scheme and parseFromUri never
 * checks it, so CommonIntentsHandler tests the scheme before parsing. The authority is matched by
 * substring in the order movie, serie, channel, episode, and any other non-empty authority maps to
 * home.
 */
package com.obbelio.androidapp.ui.navigation.intents.parser;

import android.net.Uri;
import android.text.TextUtils;

public final class ObbelioDeepLinkParser extends ObbelioBaseUrlParser {

    private final static String OBBELIO_DEEP_LINK_SCHEME = "obbelio";

    public enum ObbelioDeepLink {
        DEEP_LINK_HOME,
        DEEP_LINK_MOVIES,
        DEEP_LINK_MOVIES_BY_GENRE,
        DEEP_LINK_MOVIES_BY_CHANNEL,
        DEEP_LINK_MOVIES_BY_GENRE_AND_CHANNEL,
        DEEP_LINK_MOVIE_TARGET,
        DEEP_LINK_SERIES,
        DEEP_LINK_SERIES_BY_GENRE,
        DEEP_LINK_SERIES_BY_CHANNEL,
        DEEP_LINK_SERIES_BY_GENRE_AND_CHANNEL,
        DEEP_LINK_SERIE_TARGET,
        DEEP_LINK_CHANNELS,
        DEEP_LINK_CHANNELS_BY_GENRE,
        DEEP_LINK_CHANNELS_BY_PAGE_TYPE,
        DEEP_LINK_CHANNELS_BY_GENRE_AND_PAGE_TYPE,
        DEEP_LINK_CHANNEL_TARGET,
        DEEP_LINK_EPISODE_TARGET
    }

    private ObbelioDeepLinkParser() {
    }

    public static ObbelioDeepLink parseFromUri(Uri aUri) {
        ObbelioDeepLink result;

        // An empty or missing authority gives null rather than home; callers read null as an
        // unrecognised link.
        if (TextUtils.isEmpty(aUri.getAuthority())) {
            result = null;

        } else {
            String genreId = aUri.getQueryParameter(GENRE_ID_QUERY_ARGUMENT);
            String channelId = aUri.getQueryParameter(CHANNEL_ID_QUERY_ARGUMENT);

            // contains matches substrings, so an authority such as movies also selects this
            // branch, and since movie is tested before serie, an authority holding both words
            // counts as a movie.
            if (aUri.getAuthority().contains(MOVIE_AUTHORITY)) {
                if (!TextUtils.isEmpty(genreId) && !TextUtils.isEmpty(channelId)) {
                    result = ObbelioDeepLink.DEEP_LINK_MOVIES_BY_GENRE_AND_CHANNEL;
                } else if (!TextUtils.isEmpty(genreId) && TextUtils.isEmpty(channelId)) {
                    result = ObbelioDeepLink.DEEP_LINK_MOVIES_BY_GENRE;
                } else if (!TextUtils.isEmpty(channelId) && TextUtils.isEmpty(genreId)) {
                    result = ObbelioDeepLink.DEEP_LINK_MOVIES_BY_CHANNEL;
                } else if (!TextUtils.isEmpty(parseOriginalId(aUri))) {
                    result = ObbelioDeepLink.DEEP_LINK_MOVIE_TARGET;
                } else {
                    result = ObbelioDeepLink.DEEP_LINK_MOVIES;
                }
            } else if (aUri.getAuthority().contains(SERIE_AUTHORITY)) {
                if (!TextUtils.isEmpty(genreId) && !TextUtils.isEmpty(channelId)) {
                    result = ObbelioDeepLink.DEEP_LINK_SERIES_BY_GENRE_AND_CHANNEL;
                } else if (!TextUtils.isEmpty(genreId) && TextUtils.isEmpty(channelId)) {
                    result = ObbelioDeepLink.DEEP_LINK_SERIES_BY_GENRE;
                } else if (!TextUtils.isEmpty(channelId) && TextUtils.isEmpty(genreId)) {
                    result = ObbelioDeepLink.DEEP_LINK_SERIES_BY_CHANNEL;
                } else if (!TextUtils.isEmpty(parseOriginalId(aUri))) {
                    if (parseOriginalId(aUri).endsWith("000")) {
                        result = ObbelioDeepLink.DEEP_LINK_SERIE_TARGET;
                    } else {
                        result = ObbelioDeepLink.DEEP_LINK_EPISODE_TARGET;
                    }
                } else {
                    result = ObbelioDeepLink.DEEP_LINK_SERIES;
                }
            } else if (aUri.getAuthority().contains(CHANNEL_AUTHORITY)) {
                String channelsPageTypeQueryArgument = aUri.getQueryParameter(CHANNELS_PAGE_TYPE_QUERY_ARGUMENT);

                if (!TextUtils.isEmpty(genreId) && !TextUtils.isEmpty(channelsPageTypeQueryArgument)) {
                    result = ObbelioDeepLink.DEEP_LINK_CHANNELS_BY_GENRE_AND_PAGE_TYPE;
                } else if (!TextUtils.isEmpty(genreId) && TextUtils.isEmpty(channelsPageTypeQueryArgument)) {
                    result = ObbelioDeepLink.DEEP_LINK_CHANNELS_BY_GENRE;
                } else if (!TextUtils.isEmpty(channelsPageTypeQueryArgument) && TextUtils.isEmpty(genreId)) {
                    result = ObbelioDeepLink.DEEP_LINK_CHANNELS_BY_PAGE_TYPE;
                } else if (!TextUtils.isEmpty(channelId)) {
                    result = ObbelioDeepLink.DEEP_LINK_CHANNEL_TARGET;
                } else {
                    result = ObbelioDeepLink.DEEP_LINK_CHANNELS;
                }
            } else if (aUri.getAuthority().contains(EPISODE_AUTHORITY)) {
                result = ObbelioDeepLink.DEEP_LINK_EPISODE_TARGET;
            } else {
                result = ObbelioDeepLink.DEEP_LINK_HOME;
            }
        }

        return result;
    }

    /**
     * Case-sensitive, so "OBBELIO:" is not a deep link.
     */
    public static boolean isObbelioDeepLink(Uri aUri) {
        return aUri.getScheme() != null && aUri.getScheme().equals(OBBELIO_DEEP_LINK_SCHEME);
    }

}
