/*
 * Persists the genre list as one serialized string in a private preferences file and reads it
 * back; an absent entry yields null, which the provider treats as a first run.
 */
package com.obbelio.android.promoted_genres;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbelio.android.MyApplication;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.android.utils.SerializerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class PromotionGenresHistoryHelper {
    private static final String GENRE_HISTORY_FILE = "genre_history";
    private static final String GENRE_KEY = "genre_key";

    static void saveAvailableGenres(final List<AvailablePromotedGenre> availedGenres) {
        // The cast needs a serializable list such as the ArrayList getAvailedGenres returns. If
        // serialization yields null, nothing is written and the earlier saved value remains.
        final String str = SerializerUtils.serialize((Serializable) availedGenres);
        LogWrap.LOGD(PromotionGenresProvider.class.getSimpleName(), "String     " + str);
        if (str != null) {
            final SharedPreferences prefs = MyApplication.getContext().getSharedPreferences(GENRE_HISTORY_FILE,
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(GENRE_KEY, str);
            // commit writes synchronously before returning.
            edit.commit();
        }
    }

    static List<AvailablePromotedGenre> loadAvailableGenres() {
        final SharedPreferences prefs = MyApplication.getContext().getSharedPreferences(GENRE_HISTORY_FILE,
                Context.MODE_PRIVATE);
        final String promotedGenres = prefs.getString(GENRE_KEY, null);
        if (promotedGenres != null) {
            // Unchecked cast: the stored string is expected to hold an ArrayList of genres written
            // by saveAvailableGenres.
            return (ArrayList<AvailablePromotedGenre>) SerializerUtils.deserialize(promotedGenres);
        }
        return null;
    }
}
