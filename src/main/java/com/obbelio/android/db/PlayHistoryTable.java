/*
 * Stores and reads play-position history through the app's content resolver at CONTENT_URI, and
 * decides from it whether a title counts as watched. Each save builds a ContentValues row and
 * first tries an update keyed on movie id and play type, plus play type extra for MovieStoreItem
 * saves. It inserts only when no row matched, so each key keeps one row that is refreshed on every
 * save. The Async variants post the work to MyApplication.BACKGROUND_EXECUTOR, while the read and
 * view-marking methods query on the calling thread.
 */
package com.obbelio.android.db;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelio.android.MyApplication;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.player.PlayType;
import com.obbelio.androidapp.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PlayHistoryTable implements BaseColumns {

    public final static Uri CONTENT_URI = Uri.parse("content://com.obbelio.android/playHistory");
    static final String PLAY_HISTORY_PATH = "playHistory";
    public static final String PLAY_HISTORY_CONTENT_TYPE = "vnd.android.cursor.dir/historyItems";
    public static final String PLAY_HISTORY_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/historyItem";

    static final String TABLE_NAME = "play_history";
    static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    public static final String MOVIE_ID = "movie_id";
    public static final String TITLE = "title";
    public static final String POSITION = "position";
    public static final String DURATION = "duration";
    public static final String PLAY_TYPE = "play_type";
    public static final String PLAY_TYPE_EXTRA = "play_type_extra";
    public static final String RATING = "rating";
    public static final String CRITERIA = "criteria";
    public static final String LAST_PLAYED = "last_played";
    public static final String MOVIE_TYPE = "movie_type";

    /**
     * Each row holds the last position and duration saved for one key, and LAST_PLAYED is reset
     * from System.currentTimeMillis on every save.
     */
    static final String TABLE_CREATE = ContractMovies.createTable(TABLE_NAME,
            MOVIE_ID, "TEXT NOT NULL",
            TITLE, "TEXT NOT NULL",
            POSITION, "INTEGER",
            DURATION, "INTEGER",
            CRITERIA, "TEXT",
            PLAY_TYPE, "TEXT",
            PLAY_TYPE_EXTRA, "TEXT",
            MOVIE_TYPE, "TEXT",
            RATING, "REAL",
            LAST_PLAYED, "INTEGER");


    /**
     * These are the columns a caller may request. RATING and _id are left out, so a projection
     * naming either fails checkProjection.
     */
    static final Set<String> availableColumns = new HashSet<String>(Arrays.asList(
            MOVIE_ID,
            TITLE,
            POSITION,
            DURATION,
            CRITERIA,
            PLAY_TYPE,
            PLAY_TYPE_EXTRA,
            MOVIE_TYPE,
            LAST_PLAYED));

    /**
     * code is the value written to MOVIE_TYPE: General 0, Show 1, Episode 2.
     */
    public enum MovieType {
        General(0),
        Show(1),
        Episode(2);

        public final int code;

        MovieType(int code) {
            this.code = code;
        }
    }

    /**
     * Returns at once and the save runs later on the background executor, so the caller sees no
     * result or error from it.
     */
    public static void saveShowToHistoryAsync(final MovieItem show, final int time, final int duration, final String criteria) {
        MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                saveShowToHistory(show, time, duration, criteria);
            }
        });
    }

    /**
     * Shows are always stored as AVOD with an empty extra and movie type Show, and the update
     * matches on movie id and AVOD only. For example, saving show s1 twice first inserts a row and
     * then updates that same row's position, duration and LAST_PLAYED.
     */
    private static void saveShowToHistory(final MovieItem show, final int time, final int duration, final String criteria) {
        ContentValues cv = new ContentValues();
        cv.put(PlayHistoryTable.MOVIE_ID, show.getId());
        cv.put(PlayHistoryTable.TITLE, show.getTitle());
        cv.put(PlayHistoryTable.POSITION, time);
        cv.put(PlayHistoryTable.DURATION, duration);
        cv.put(PlayHistoryTable.CRITERIA, criteria);
        cv.put(PlayHistoryTable.PLAY_TYPE, PlayType.AVOD.code);
        cv.put(PlayHistoryTable.PLAY_TYPE_EXTRA, "");
        cv.put(PlayHistoryTable.MOVIE_TYPE, MovieType.Show.code);
        cv.put(PlayHistoryTable.RATING, show.getUserRating());
        cv.put(PlayHistoryTable.LAST_PLAYED, System.currentTimeMillis());
        int updatedRowsCount = MyApplication.getAppContentResolver().update(
                PlayHistoryTable.CONTENT_URI,
                cv,
                PlayHistoryTable.MOVIE_ID + " =? AND " + PlayHistoryTable.PLAY_TYPE + " =?",
                new String[]{show.getId(), PlayType.AVOD.code});
        // Zero updated rows means no entry exists for this key yet, so the row is inserted
        // instead.
        if (updatedRowsCount == 0) {
            MyApplication.getAppContentResolver().insert(PlayHistoryTable.CONTENT_URI, cv);
        }
    }

    /**
     * Runs the update, and possibly the insert, on the calling thread; saveToHistoryAsync moves
     * the same work to the background executor.
     */
    public static void saveToHistory(final MovieStoreItem movieStoreItem, final int time, final int duration) {
        ContentValues cv = new ContentValues();
        cv.put(PlayHistoryTable.MOVIE_ID, movieStoreItem.getMovieId());
        cv.put(PlayHistoryTable.TITLE, movieStoreItem.getMovieTitle());
        cv.put(PlayHistoryTable.POSITION, time);
        cv.put(PlayHistoryTable.DURATION, duration);
        cv.put(PlayHistoryTable.CRITERIA, movieStoreItem.getCriteria());
        cv.put(PlayHistoryTable.PLAY_TYPE, movieStoreItem.getPlayType());
        String extra = movieStoreItem.getExtra();
        // A null extra is stored as an empty string so the written value and the selection
        // argument below are the same string. A later save of the same item then matches and
        // updates this row instead of adding another.
        String extraContent = extra != null ? extra : "";
        cv.put(PlayHistoryTable.PLAY_TYPE_EXTRA, extraContent);
        cv.put(PlayHistoryTable.MOVIE_TYPE, movieStoreItem.getMovieType());
        cv.put(PlayHistoryTable.RATING, movieStoreItem.getUserRating());
        cv.put(PlayHistoryTable.LAST_PLAYED, System.currentTimeMillis());
        int updatedRowsCount = MyApplication.getAppContentResolver().update(
                PlayHistoryTable.CONTENT_URI,
                cv,
                PlayHistoryTable.MOVIE_ID + " =? AND " + PlayHistoryTable.PLAY_TYPE + " =? AND " + PlayHistoryTable.PLAY_TYPE_EXTRA + " = ?",
                new String[]{movieStoreItem.getMovieId(), movieStoreItem.getPlayType(), extraContent});
        if (updatedRowsCount == 0) {
            MyApplication.getAppContentResolver().insert(PlayHistoryTable.CONTENT_URI, cv);
        }
    }

    public static void saveToHistoryAsync(final MovieStoreItem movieStoreItem, final int time, final int duration) {
        MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                saveToHistory(movieStoreItem, time, duration);
            }
        });
    }

    /**
     * Deletes every history row, with no selection, on the background executor.
     */
    public static void cleanHistoryAsync() {
        MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MyApplication.getAppContentResolver().delete(CONTENT_URI, null, null);
            }
        });
    }

    /**
     * Matches on movie id alone, so rows of any play type or extra can come back; the caller must
     * close the returned cursor.
     */
    public static Cursor getHistoryEntry(String id) {
        return MyApplication.getAppContentResolver().query(CONTENT_URI, null, MOVIE_ID + "=?", new String[]{id}, null);
    }

    public static Cursor getHistoryEntry(String id, String playType, String playTypeExtra) {
        return MyApplication.getAppContentResolver().query(
                CONTENT_URI,
                null,
                MOVIE_ID + " =? AND " + PLAY_TYPE + "=? AND " + PLAY_TYPE_EXTRA + "=?",
                new String[]{id, playType, playTypeExtra},
                null);
    }

    /**
     * Reads only the first row returned for the id. A series counts as watched as soon as any row
     * exists. Otherwise position/duration must exceed 0.95: 5700/6000 is exactly 0.95 and gives
     * false, while 5800/6000 is about 0.967 and gives true. With duration 0, a positive position
     * divides to Infinity and gives true, and 0/0 is NaN and gives false.
     */
    public static boolean isAlreadyWatched(String id, boolean isSeries) {
        boolean isWatched = false;
        Cursor historyEntry = getHistoryEntry(id);
        try {
            if (historyEntry != null && historyEntry.moveToFirst()) {
                int history_position = historyEntry.getInt(historyEntry.getColumnIndex(POSITION));
                int history_duration = historyEntry.getInt(historyEntry.getColumnIndex(DURATION));
                double historyp = (double) history_position / history_duration;

                if (historyp > 0.95 || isSeries) {
                    isWatched = true;
                } else {
                    isWatched = false;
                }
            } else {
                isWatched = false;
            }
        } finally {
            if (historyEntry != null) historyEntry.close();
        }
        return isWatched;
    }

    /**
     * Hides the badge first so a reused view loses any earlier state, then shows it with the
     * watching label and color for a series, or the watched ones otherwise. A null background
     * skips everything, but watchedText must be non-null whenever the title counts as watched.
     */
    public static void checkForWatching(LinearLayout watchedBackground, TextView watchedText, String id, boolean isSeries) {
        if (watchedBackground != null) {
            watchedBackground.setVisibility(View.GONE);
            boolean isWatched = isAlreadyWatched(id, isSeries);
            if (isWatched) {
                Resources res = MyApplication.getContext().getResources();
                if (isSeries) {
                    watchedText.setText(res.getString(R.string.txt_thumb_watching));
                    watchedBackground.setBackgroundColor(res.getColor(R.color.thumb_watching_color));
                } else {
                    watchedText.setText(res.getString(R.string.txt_thumb_watched));
                    watchedBackground.setBackgroundColor(res.getColor(R.color.thumb_watched_color));
                }
                watchedBackground.setVisibility(View.VISIBLE);
            }
        }
	}


    /**
     * Same marking as the overload above, but tints the thumbnail with a color filter. The filter
     * is cleared before the null check, so thumbImageView must not be null, and a null
     * thumbWatchedText leaves the image untinted.
     */
    public static void checkForWatching(ImageView thumbImageView, TextView thumbWatchedText, String id, boolean isSeries) {
        thumbImageView.clearColorFilter();
        if (thumbWatchedText != null) {
            thumbWatchedText.setVisibility(View.GONE);

            boolean isWatched = isAlreadyWatched(id, isSeries);
            if (isWatched) {
                Resources res = MyApplication.getContext().getResources();
                if (isSeries) {
                    thumbWatchedText.setText(res.getString(R.string.txt_thumb_watching));
                    thumbImageView.setColorFilter(res.getColor(R.color.thumb_watching_color));
                } else {
                    thumbWatchedText.setText(res.getString(R.string.txt_thumb_watched));
                    thumbImageView.setColorFilter(res.getColor(R.color.thumb_watched_color));
                }
                thumbWatchedText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null projection means all columns and is allowed. Otherwise every requested name must be
     * in availableColumns, so {"title","position"} passes and {"title","rating"} fails.
     */
    static boolean checkProjection(String[] projection) {
        if (null == projection) return true;
        return availableColumns.containsAll(new HashSet<String>(Arrays.asList(projection)));
    }
}
