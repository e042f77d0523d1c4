/*
 * Classifies URIs on the public web host into ObbelioPublicUrl values by substring checks on the
 * path, using the same movie, serie and episode words and 12-digit id rule as the deep links.
 * isObbelioPublicUrl accepts any authority containing the host text, such as a subdomain.
 */
package com.obbelio.androidapp.ui.navigation.intents.parser;

import android.net.Uri;
import android.text.TextUtils;

public final class ObbelioPublicUrlParser extends ObbelioBaseUrlParser {

    public static final String OBBELIO_PUBLIC_URI_AUTHORITY = "streamsite.example";

    public enum ObbelioPublicUrl {
        PUBLIC_URL_TARGET_MOVIE,
        PUBLIC_URL_TARGET_SERIE,
        PUBLIC_URL_TARGET_EPISODE,
        PUBLIC_URL_EXTERNAL
    }

    private ObbelioPublicUrlParser() {
    }

    public static ObbelioPublicUrl parseFromUri(Uri aUri) {
        ObbelioPublicUrl result = null;

        if (!TextUtils.isEmpty(aUri.getPath())) {
            // Movie paths need no id and are tested before serie, while a serie path with no
            // 12-digit id counts as external; /serie/123456789000 gives PUBLIC_URL_TARGET_SERIE
            // and /serie/123456789012 gives PUBLIC_URL_TARGET_EPISODE.
            if (aUri.getPath().contains(MOVIE_AUTHORITY)) {
                result = ObbelioPublicUrl.PUBLIC_URL_TARGET_MOVIE;
            } else if (aUri.getPath().contains(SERIE_AUTHORITY)) {
                if (!TextUtils.isEmpty(parseOriginalId(aUri))) {
                    if (parseOriginalId(aUri).endsWith("000")) {
                        result = ObbelioPublicUrl.PUBLIC_URL_TARGET_SERIE;
                    } else {
                        result = ObbelioPublicUrl.PUBLIC_URL_TARGET_EPISODE;
                    }
                } else {
                    result = ObbelioPublicUrl.PUBLIC_URL_EXTERNAL;
                }
            } else if (aUri.getPath().contains(EPISODE_AUTHORITY)) {
                result = ObbelioPublicUrl.PUBLIC_URL_TARGET_EPISODE;
            } else {
                result = ObbelioPublicUrl.PUBLIC_URL_EXTERNAL;
            }
        } else {
            //Here we handle the case for the home url (no path).
            result = null;
        }

        return result;
    }

    public static boolean isObbelioPublicUrl(Uri aUri) {
        return aUri.getAuthority() != null && aUri.getAuthority().contains(OBBELIO_PUBLIC_URI_AUTHORITY);
    }
}
