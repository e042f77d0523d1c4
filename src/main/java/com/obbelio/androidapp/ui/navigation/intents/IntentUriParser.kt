/*
 * Classifies an incoming Uri into an ObbelioExternalLink value and reads single parameters from
 * it. parseExternalLink first requires a non-empty scheme and authority. It then takes the section
 * text from the authority for custom-scheme deep links and from the path for other urls. It tests
 * that text for section names in a fixed order and narrows the result by which query parameters
 * are present, falling back to HOME. The other parse methods do not depend on parseExternalLink
 * and can be called in any order; parseOriginalId is also used inside it to tell single items from
 * lists.
 */
package com.obbelio.androidapp.ui.navigation.intents

import android.net.Uri
import android.text.TextUtils
import com.obbelio.androidapp.ui.navigation.intents.ObbelioExternalLink.*
import java.util.regex.Pattern

/**
 * Maps incoming uris, both "obbelio" scheme deep links and public web urls, to a
 * ObbelioExternalLink target.
 */
object IntentUriParser {

    /**
     * These are mutable JVM fields rather than constants, so reassigning any of them at runtime
     * changes how every later uri is classified and read.
     */
    @JvmField var OBBELIO_DEEP_LINK_SCHEME = "obbelio"
    @JvmField var OBBELIO_URL_AUTHORITY = "videoapp.example"
    @JvmField var AUTHORITY_SERIES = "serie"
    @JvmField var AUTHORITY_MOVIE = "movie"
    @JvmField var AUTHORITY_CHANNEL = "channel"
    @JvmField var AUTHORITY_EPISODE = "episode"
    @JvmField var QUERY_ARGUMENT_GENRE_ID = "gid"
    @JvmField var QUERY_ARGUMENT_CHANNEL_ID = "chid"
    @JvmField var QUERY_ARGUMENT_PAGE_TYPE = "pt"
    @JvmField var QUERY_ARGUMENT_START_POS_SEC = "ts"
    @JvmField var QUERY_ARGUMENT_COMMENT_POS_SEC = "cs"

    @JvmStatic
    fun isObbelioDeepLink(uri: Uri): Boolean {
        // The scheme must equal the deep link scheme exactly; the comparison is case-sensitive.
        return uri.scheme != null && uri.scheme == OBBELIO_DEEP_LINK_SCHEME
    }

    @JvmStatic
    fun isObbelioPublicUrl(uri: Uri): Boolean {
        // This is a substring test, so any authority that contains the configured host, including
        // a subdomain or a host with a port, counts as a public url.
        return uri.authority != null && uri.authority!!.contains(OBBELIO_URL_AUTHORITY)
    }

    @JvmStatic
    fun parseExternalLink(uri: Uri): ObbelioExternalLink {
        // A missing or empty scheme or authority yields UNKNOWN, while a uri that passes here but
        // matches no section yields HOME.
        if (TextUtils.isEmpty(uri.authority) || TextUtils.isEmpty(uri.scheme)) {
            return ObbelioExternalLink.UNKNOWN
        }
        // Deep links carry the section in the authority, public urls in the path
        val path = if (isObbelioDeepLink(uri)) uri.authority!! else uri.path!!
        val genreId = uri.getQueryParameter(QUERY_ARGUMENT_GENRE_ID)
        val channelId = uri.getQueryParameter(QUERY_ARGUMENT_CHANNEL_ID)
        // Sections are tested with contains in the order movie, series, channel, episode, and the
        // first one found wins; the series name serie also matches text such as series.
        if (path.contains(AUTHORITY_MOVIE)) {
            // Genre and channel filters take priority over an id. For example, a movie path with
            // gid=3 and a twelve-digit id still gives MOVIES_LIST_BY_GENRE, and only without
            // either filter does the id decide between MOVIE and MOVIES_LIST.
            if (!TextUtils.isEmpty(genreId) && !TextUtils.isEmpty(channelId)) {
                return MOVIES_LIST_BY_GENRE_AND_CHANNEL
            } else if (!TextUtils.isEmpty(genreId) && TextUtils.isEmpty(channelId)) {
                return MOVIES_LIST_BY_GENRE
            } else if (!TextUtils.isEmpty(channelId) && TextUtils.isEmpty(genreId)) {
                return MOVIES_LIST_BY_CHANNEL
            } else if (!TextUtils.isEmpty(parseOriginalId(uri))) {
                return MOVIE
            } else {
                return MOVIES_LIST
            }
        } else if (path.contains(AUTHORITY_SERIES)) {
            if (!TextUtils.isEmpty(genreId) && !TextUtils.isEmpty(channelId)) {
                return SERIES_LIST_BY_GENRE_AND_CHANNEL
            } else if (!TextUtils.isEmpty(genreId) && TextUtils.isEmpty(channelId)) {
                return SERIES_LIST_BY_GENRE
            } else if (!TextUtils.isEmpty(channelId) && TextUtils.isEmpty(genreId)) {
                return SERIES_LIST_BY_CHANNEL
            } else if (!TextUtils.isEmpty(parseOriginalId(uri))) {
                val id = parseOriginalId(uri)

                // Series ids end with "000", anything else is an episode
                if (id!!.endsWith("000")) {
                    return SERIES
                } else {
                    return EPISODE
                }
            } else {
                return SERIES_LIST
            }
        } else if (path.contains(AUTHORITY_CHANNEL)) {
            // In the channel section the page type takes the place of the channel id as the second
            // filter, and the channel id picks CHANNEL only when neither genre nor page type is
            // set.
            val pageType = uri.getQueryParameter(QUERY_ARGUMENT_PAGE_TYPE)
            if (!TextUtils.isEmpty(genreId) && !TextUtils.isEmpty(pageType)) {
                return CHANNELS_LIST_BY_GENRE_AND_PAGE_TYPE
            } else if (!TextUtils.isEmpty(genreId) && TextUtils.isEmpty(pageType)) {
                return CHANNELS_LIST_BY_GENRE
            } else if (!TextUtils.isEmpty(pageType) && TextUtils.isEmpty(genreId)) {
                return CHANNELS_LIST_BY_PAGE_TYPE
            } else if (!TextUtils.isEmpty(channelId)) {
                return CHANNEL
            } else {
                return CHANNELS_LIST
            }
        } else if (path.contains(AUTHORITY_EPISODE)) {
            // This is reached only when the movie, series and channel names are all absent from
            // the section text.
            return EPISODE
        }
        return HOME
    }

    @JvmStatic
    fun parseOriginalId(uri: Uri): String? {
        // Twelve digits, optionally separated by hyphens. The first match anywhere in the
        // full uri string wins, including host and query.
        val pattern = Pattern.compile("(\\d-?){11}\\d")
        val matcher = pattern.matcher(uri.toString())
        return if (matcher.find()) {
            matcher.group()
        } else {
            return null
        }
    }

    @JvmStatic
    fun parseGenreId(uri: Uri): String? {
        return uri.getQueryParameter(QUERY_ARGUMENT_GENRE_ID)
    }

    @JvmStatic
    fun parseChannelId(uri: Uri): String? {
        return uri.getQueryParameter(QUERY_ARGUMENT_CHANNEL_ID)
    }

    @JvmStatic
    fun parseChannelsPageType(uri: Uri): String? {
        return uri.getQueryParameter(QUERY_ARGUMENT_PAGE_TYPE)
    }

    @JvmStatic
    fun parseStartPosition(uri: Uri): Int {
        // Returns -1 when the parameter is absent (parseInt of null throws) or is not a valid
        // integer, so -1 stands for no position.
        var position = -1

        try {
            position = Integer.parseInt(uri.getQueryParameter(QUERY_ARGUMENT_START_POS_SEC))
        } catch (e: Exception) {
        }

        return position
    }

    @JvmStatic
    fun parseCommentPosition(uri: Uri): Int {
        // Uses the same -1 fallback as parseStartPosition, read from the comment position
        // parameter.
        var position = -1

        try {
            position = Integer.parseInt(uri.getQueryParameter(QUERY_ARGUMENT_COMMENT_POS_SEC))
        } catch (e: Exception) {
        }

        return position
    }
}
