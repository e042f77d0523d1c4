/*
 * Calls the play history and watch later table helpers directly and reads back through them. Where
 * a helper writes on the app's background executor, the test polls with eventually. A third case
 * builds the movie tables in an in-memory SQLite database and inserts two movies that share genre,
 * country and type, to check that those lookup rows are reused.
 */
package com.obbelio.android.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.fragments.moviedetails.MovieData;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Play history and watch later go through the content provider of content://com.obbelio.android.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryAndWatchLaterTest {

    @Test
    public void playHistoryIsSavedUpdatedAndCleared() throws Exception {
        MovieItem movie = new MovieItem("1000000001-001", "A movie");
        // Wraps the movie in an AVOD playlist item with no extra; its history row is looked up
        // below by movie id and play type code.
        MovieStoreItem stored = new MovieStoreItem(new PlaylistItem(movie, new Stream("http://video.example/1.m3u8"), null, "gm", PlayType.AVOD));

        // Two saves for the same item, first at 120 and then at 300, each out of 3600.
        PlayHistoryTable.saveToHistory(stored, 120, 3600);
        PlayHistoryTable.saveToHistory(stored, 300, 3600);

        // One row per movie, play type and extra: the second save updates the first.
        Cursor cursor = PlayHistoryTable.getHistoryEntry(movie.getId(), PlayType.AVOD.code, "");
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // A position of 300 shows that the later save replaced the earlier one.
            assertEquals(300, cursor.getInt(cursor.getColumnIndexOrThrow(PlayHistoryTable.POSITION)));
        } finally {
            cursor.close();
        }

        PlayHistoryTable.cleanHistoryAsync();
        // Clearing runs asynchronously, so the lookup by movie id alone is polled until it finds
        // no rows.
        assertTrue(eventually(() -> count(PlayHistoryTable.getHistoryEntry(movie.getId())) == 0));
    }

    @Test
    public void watchLaterIsAddedFoundAndRemoved() throws Exception {
        MovieItem movie = new MovieItem("1000000002-001", "Another movie");
        MovieData.PlayableItem trailer = new MovieData.PlayableItem("Trailer", Action.PLAY_TRAILER);
        // The key handed to checkMovieExist repeats the movie id.
        String[] key = {movie.getId(), movie.getId()};

        WatchLaterTable.addToWatchLaterList(movie.getId(), trailer, movie, "gm");
        assertTrue(eventually(() -> WatchLaterTable.checkMovieExist(key)));

        WatchLaterTable.deleteFromWatchLaterList(movie.getId());
        assertTrue(eventually(() -> !WatchLaterTable.checkMovieExist(key)));
        // An id that was never added is reported absent without any wait.
        assertFalse(WatchLaterTable.checkMovieExist(new String[]{"1000000003-001", "1000000003-001"}));
    }

    @Test
    public void aSecondMovieOfAKnownGenreCountryAndTypeKeepsTheirIds() {
        // A null path gives an in-memory database, apart from the one the app's content provider
        // uses.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (String create : new String[]{Genres._CREATE, Countries._CREATE, EntryType._CREATE, Entry._CREATE}) db.execSQL(create);

        new Entry().insertMovieList(db, MovieListCriteria.Movies, "1000000001-001", "A movie", "Drama", "US", "2001", 90, 7, "Movie", null);
        new Entry().insertMovieList(db, MovieListCriteria.Movies, "1000000002-001", "Another movie", "Drama", "US", "2002", 95, 8, "Movie", null);

        // Both movies share Drama, US and Movie. If the second insert reuses the existing rows,
        // every id is still 1, which gives "1,1,1".
        assertEquals("1,1,1", DatabaseUtils.stringForQuery(db, "SELECT genre_id || ',' || country_id || ',' || entry_type_id FROM movies WHERE uid = ?", new String[]{"1000000002-001"}));
    }

    /**
     * Returns the count and closes the cursor even if getCount throws.
     */
    private static int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * The table helpers write on the app's background executor: waits up to 5 s for the condition.
     */
    private static boolean eventually(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        // A last check after the deadline, so a condition that became true during the final sleep
        // still counts.
        return condition.call();
    }
}
