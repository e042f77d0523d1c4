/*
 * Static helpers that turn a PlayItem or its parts into the strings and numbers sent with tracking
 * events. Most PlayItem overloads wrap the item in a PlayItemAdapter, read its Content and
 * delegate to the list or string overload, returning a default (empty string, "Not Set" or 0) when
 * createFromPlayItem yields null. Genre-based answers use only the first genre in the list.
 */
package com.obbelio.androidapp.ui.player.event.observer;

import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.entities.PlayItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PlayerObserverHelper {

    private static final String CATALOGUE = "Catalogue";
    private static final String SIMULCAST = "Simulcast";
    private static final String SERIES = "Series";
    /**
     * Genre ids counted as anime; matched against the first genre id only.
     */
    public static final ArrayList<String> ANIME_GENRES = new ArrayList<String>() {{
        add("58");
        add("59");
    }};

    private PlayerObserverHelper() {}

    public static String getContentType(PlayItem aPlayItem) {
        String result = "";
        // createFromPlayItem may return null; the result then stays the empty string.
        PlayItemAdapter playItemAdapter = PlayItemAdapter.createFromPlayItem(aPlayItem);
        if (playItemAdapter != null) {
            Content content = playItemAdapter.getContent();
            ContentType contentType = content.getContentType();
            result = getContentType(contentType);
        }
        return result;
    }

    public static String getContentType(ContentType aContentType) {
        // Movie maps to its enum name, every other type, episodes included, to "Series".
        return aContentType == ContentType.Movie ? aContentType.name() : SERIES;
    }

    public static String getGenreId(PlayItem aPlayItem) {
        String result = "";
        PlayItemAdapter playItemAdapter = PlayItemAdapter.createFromPlayItem(aPlayItem);
        if (playItemAdapter != null) {
            Content content = playItemAdapter.getContent();
            result = getGenreId(content.getGenres());
        }
        return result;
    }

    public static String getGenreId(List<Genre> aGenres) {
        String result = "";
        // A null or empty genre list gives "", which is not in ANIME_GENRES, so such content is
        // never anime.
        if (aGenres != null && !aGenres.isEmpty()) {
            result = aGenres.get(0).getId();
        }
        return result;
    }

    public static String getGenreName(PlayItem aPlayItem) {
        String result = "";
        PlayItemAdapter playItemAdapter = PlayItemAdapter.createFromPlayItem(aPlayItem);
        if (playItemAdapter != null) {
            Content content = playItemAdapter.getContent();
            result = getGenreName(content.getGenres());
        }
        return result;
    }

    public static String getGenreName(List<Genre> aGenres) {
        return aGenres != null && !aGenres.isEmpty() ? aGenres.get(0).getName() : "";
    }

    public static String getAnimeType(PlayItem aPlayItem) {
        String result = "Not Set";

        PlayItemAdapter playItemAdapter = PlayItemAdapter.createFromPlayItem(aPlayItem);
        if (playItemAdapter != null) {
            Content content = playItemAdapter.getContent();
            ContentType contentType = content.getContentType();
            // Only episodes get an anime type, since the finished flag is read from Episode; other
            // content stays "Not Set".
            if (contentType == ContentType.Episode) {
                result = getAnimeType(getGenreId(content.getGenres()), ((Episode) content).isSerieFinished());
            }
        }

        return result;
    }

    public static boolean isAnime(PlayItem aPlayItem) {
        // Uses the first genre id, so an item whose anime genre is not listed first is not anime.
        return ANIME_GENRES.contains(getGenreId(aPlayItem));
    }

    public static boolean isAnime(String aGenreId) {
        return ANIME_GENRES.contains(aGenreId);
    }

    public static String getAnimeType(List<Genre> aGenres, boolean isSerieFinished) {
        return getAnimeType(getGenreId(aGenres), isSerieFinished);
    }

    /**
     * Anime with an unfinished series is Simulcast, anime with a finished one is Catalogue,
     * anything else is "Not Set"; genre "58" with finished false gives Simulcast.
     */
    public static String getAnimeType(String aGenreId, boolean isSerieFinished) {
        String result = "Not Set";
        if (isAnime(aGenreId) && !isSerieFinished) {
            result = SIMULCAST;
        } else if (isAnime(aGenreId)) {
            result = CATALOGUE;
        }
        return result;
    }

    public static String getAudioLanguage(LanguageSet aLanguageSet) {
        // Upper-casing with Locale.ROOT keeps codes the same under every device locale; a null set
        // or code gives "Not Set".
        return aLanguageSet != null && aLanguageSet.getAudio() != null ?
                aLanguageSet.getAudio().toUpperCase(Locale.ROOT) : "Not Set";
    }

    public static String getSubtitleLanguage(LanguageSet aLanguageSet) {
        return aLanguageSet != null && aLanguageSet.getSubtitle() != null ?
                aLanguageSet.getSubtitle().toUpperCase(Locale.ROOT) : "Not Set";
    }

    public static String getSerieTitle(PlayItem aPlayItem) {
        String result = "Not Set";
        PlayItemAdapter playItemAdapter = PlayItemAdapter.createFromPlayItem(aPlayItem);
        if (playItemAdapter != null) {
            Content content = playItemAdapter.getContent();
            // Content is cast to Episode only after its type is checked, so non-episodes return
            // the default instead of failing.
            if (content.getContentType() == ContentType.Episode) {
                result = ((Episode) content).getSerieTitle();
            }
        }
        return result;
    }

    public static int getEpisodeNumber(PlayItem aPlayItem) {
        int result = 0;
        PlayItemAdapter playItemAdapter = PlayItemAdapter.createFromPlayItem(aPlayItem);
        if (playItemAdapter != null) {
            Content content = playItemAdapter.getContent();
            // The episode number is 0 for non-episode content or when no adapter can be built.
            if (content.getContentType() == ContentType.Episode) {
                result = ((Episode) content).getEpisodeNumber();
            }
        }
        return result;
    }

}
