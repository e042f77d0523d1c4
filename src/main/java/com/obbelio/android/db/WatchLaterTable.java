/*
 * Keeps a watch-later list in a table reached through the content resolver at CONTENT_URI. Adding
 * and deleting run on MyApplication.BACKGROUND_EXECUTOR, while checkMovieExist queries on the
 * calling thread. Rows are identified by PLAYABLE_ITEM_PARAM, which holds either the playable
 * item's first parameter or the movie id. checkProjection limits which columns a query may
 * request.
 */
package com.obbelio.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.obbelio.android.MyApplication;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.fragments.moviedetails.MovieData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WatchLaterTable implements BaseColumns {

    public final static Uri CONTENT_URI = Uri.parse("content://com.obbelio.android/watchLater");
    public static final String WATCH_LATER_PATH = "watchLater";

    public static final String TABLE_NAME = "watch_later";
    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    public static final String MOVIE_ID = "movie_id";
    public static final String PLAYABLE_ITEM_TITLE = "playable_item_title";
    public static final String PLAYABLE_ITEM_PARAM = "playable_item_param";
    public static final String PLAYABLE_ITEM_ACTION = "playable_item_action";
    public static final String TITLE = "title";
    public static final String CRITERIA = "criteria";
    public static final String RATING = "rating";
    public static final String TIMESTAMP = "timestamp";

    /**
     * PLAYABLE_ITEM_PARAM is UNIQUE, so the table holds at most one row per parameter value.
     */
    public static final String TABLE_CREATE = ContractMovies.createTable(TABLE_NAME,
            MOVIE_ID, "TEXT NOT NULL",
            PLAYABLE_ITEM_TITLE, "TEXT NOT NULL",
            PLAYABLE_ITEM_ACTION, "TEXT NOT NULL",
            PLAYABLE_ITEM_PARAM, "TEXT UNIQUE NOT NULL",
            TITLE, "TEXT NOT NULL",
            RATING, "REAL",
            CRITERIA, "TEXT",
            TIMESTAMP, "INTEGER");

    /**
     * RATING, TIMESTAMP and _id are not listed, so checkProjection refuses projections that name
     * them.
     */
    private static final Set<String> availableColumns = new HashSet<String>(Arrays.asList(
            MOVIE_ID,
            PLAYABLE_ITEM_TITLE,
            PLAYABLE_ITEM_PARAM,
            PLAYABLE_ITEM_ACTION,
            TITLE,
            CRITERIA));

    /**
     * Returns before the row is written. The stored parameter is the first entry of
     * getParameters(), or the movie id when that array is empty. For example, a movie m1 with
     * parameters {"p7","p8"} is stored under p7, and one with no parameters is stored under m1.
     */
    public static void addToWatchLaterList(final String movie_id, final MovieData.PlayableItem playableItem, final MovieItem movieItem, final String criteriaCode) {
        MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put(MOVIE_ID, movie_id);
                cv.put(PLAYABLE_ITEM_TITLE, playableItem.getTitle());
                cv.put(PLAYABLE_ITEM_ACTION, playableItem.getPlayAction().getActionId());
                String params = playableItem.getParameters().length != 0 ? playableItem.getParameters()[0] : movie_id;
                cv.put(PLAYABLE_ITEM_PARAM, params);
                cv.put(TITLE, movieItem.getTitle());
                cv.put(CRITERIA, criteriaCode);
                cv.put(RATING, movieItem.getUserRating());
                cv.put(TIMESTAMP, System.currentTimeMillis());
                MyApplication.getAppContentResolver().insert(WatchLaterTable.CONTENT_URI, cv);
            }
        });
    }

    /**
     * Deletes rows whose PLAYABLE_ITEM_PARAM equals the given value, whatever the argument is
     * named. That matches the movie id only for items stored without parameters.
     */
    public static void deleteFromWatchLaterList(final String movie_id) {
        MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MyApplication.getAppContentResolver().delete(CONTENT_URI, PLAYABLE_ITEM_PARAM + "=?", new String[]{movie_id});
            }
        });
    }

    /**
     * params must hold at least two values: the movie id, then the playable parameter. When they
     * are equal, as for an item stored under its movie id, only the movie id is matched. For
     * example, {"m1","m1"} checks movie_id=m1, while {"m1","p7"} needs both columns to match. A
     * null cursor counts as not found.
     */
    public static boolean checkMovieExist(String[] params) {
        String selection = MOVIE_ID + "=? AND " + PLAYABLE_ITEM_PARAM + "=?";
        String[] selectionArgs = params;
        if (params[0].equals(params[1])) {
            selection = MOVIE_ID + "=?";
            selectionArgs = new String[]{params[0]};
        }
        Cursor cursor = MyApplication.getAppContentResolver().query(CONTENT_URI, new String[]{MOVIE_ID},
                selection,
                selectionArgs,
                null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() != 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Same rule as PlayHistoryTable.checkProjection: null is allowed, and otherwise every
     * requested column must be in availableColumns.
     */
    public static boolean checkProjection(String[] projection) {
        return projection == null || availableColumns.containsAll(new HashSet<>(Arrays.asList(projection)));
    }

}
