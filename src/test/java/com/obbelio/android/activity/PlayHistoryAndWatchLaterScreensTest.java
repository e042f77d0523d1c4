package com.obbelio.android.activity;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Spinner;

import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.db.MovieStoreItem;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.db.WatchLaterTable;
import com.obbelio.android.fragments.moviedetails.MovieData;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.playhandler.Action;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J34 (screens): the play history and watch later lists open the details of what they hold; a
 * show kept for later opens on the episode that was kept.
 */
public class PlayHistoryAndWatchLaterScreensTest extends OldScreenTest {

    @Test
    public void playHistoryListsWhatWasPlayedAndOpensIt() throws Exception {
        logIn("", "");
        MovieItem movie = new MovieItem("M000000002-000", "Paper Lanterns");
        PlayHistoryTable.saveToHistory(new MovieStoreItem(new PlaylistItem(movie, new Stream("http://www.backend.example/media/M000000002-000/movie_EN.m3u8"),
                null, "gm", PlayType.AVOD)), 600, 5700);
        PlayHistoryActivity history = start(PlayHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayHistoryActivity.class));
        AbsListView list = history.findViewById(R.id.list);

        assertTrue(eventually(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("M000000002-000", opened.<MovieItem>getParcelableExtra("movie").getId());
    }

    @Test
    public void watchLaterOpensAShowOnTheKeptClipAndRemovesIt() throws Exception {
        logIn("", "");
        MovieItem show = new MovieItem("S000000001-000", "Harbour Lights");
        WatchLaterTable.addToWatchLaterList(show.getId(), new MovieData.PlayableItem(TranslationManager.getInstance().getTranslationForKey("txt_episode") + " 2", Action.PLAY_EPISODE, "S000000001-002"), show, "gs");
        WatchLaterActivity later = start(WatchLaterActivity.class, new Intent(RuntimeEnvironment.getApplication(), WatchLaterActivity.class));
        AbsListView list = later.findViewById(R.id.watch_later_list);

        assertTrue(eventually(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(later).getNextStartedActivity();
        MovieDetailsActivity details = start(MovieDetailsActivity.class, opened);
        // the episode kept for later is chosen over the show's first episode
        Spinner clips = details.findViewById(R.id.spinner);
        assertTrue(eventually(() -> clips.getCount() == 3 && clips.getSelectedItemPosition() == 1));

        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        assertTrue(eventually(() -> list.getAdapter().getCount() == 0));
    }
}
