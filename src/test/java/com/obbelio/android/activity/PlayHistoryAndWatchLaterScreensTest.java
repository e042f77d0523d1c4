package com.obbelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.db.WatchLaterTable;
import com.obbelio.android.fragments.moviedetails.MovieData;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.playhandler.Action;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.HostVideoView;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens: a title played from the start is listed in the play history with how far it
 * played (the host's media player plays it), and watch later lists what was kept; both open the
 * details of what they hold; a show kept for later opens on the episode that was kept.
 */
public class PlayHistoryAndWatchLaterScreensTest extends OldScreenTest {

    @Test
    @Config(shadows = HostVideoView.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playHistoryShowsHowFarATitleWasPlayedAndOpensIt() throws Exception {
        Backend host = Host.startBackend();
        try {
            // from the start: a link to Paper Lanterns opens its details, which play its movie after the pre-roll
            Activity start = Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("obbelio://movie/M000000002-000"),
                    RuntimeEnvironment.getApplication(), StartActivity.class));
            List<Intent> opened = Host.started(start);
            MovieDetailsActivity details = (MovieDetailsActivity) Host.start(opened.get(opened.size() - 1));
            Host.runFor(Duration.ofSeconds(30));

            BaseMenuItem.History.performAction(details);
            PlayHistoryActivity history = (PlayHistoryActivity) Host.start(Host.started(details).get(0));
            AbsListView list = history.findViewById(R.id.list);
            assertTrue(eventually(() -> list.getAdapter().getCount() == 1));
            shadowOf(list).populateItems();
            // the movie's 95 minutes, and how far into them it played
            ProgressBar watched = list.getChildAt(0).findViewById(R.id.progress);
            assertEquals(95 * 60, watched.getMax());
            assertTrue(watched.getProgress() > 1);
            list.performItemClick(null, 0, 0);
            Intent opens = shadowOf(history).getNextStartedActivity();
            assertEquals(MovieDetailsActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals("M000000002-000", opens.<MovieItem>getParcelableExtra("movie").getId());
        } finally {
            host.stop();
        }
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
