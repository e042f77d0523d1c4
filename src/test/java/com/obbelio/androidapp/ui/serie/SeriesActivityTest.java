/*
 * Opens a series screen through the content navigation intent for a serie id and title, against a
 * backend started before and stopped after each test, and checks the texts it shows. The first
 * test then clicks an episode item and checks the player intent it starts; the second checks a
 * running serie for its upcoming episode.
 */
package com.obbelio.androidapp.ui.serie;

import android.app.Activity;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.navigation.ContentNavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;
import com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A series page: the serie with its channel and episodes; an episode opens its player.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void serieShowsItsEpisodesAndAnEpisodeOpensItsPlayer() {
        // The serie id is 1000-0200-1000; the episode that the click opens later carries
        // 1000-0200-1001.
        Activity series = Host.start(NavigationUtil.getContentNavIntent(RuntimeEnvironment.getApplication(), "1000-0200-1000", ContentType.Serie, "Harbor Lights"));
        List<String> texts = Host.texts(series);
        assertTrue(texts.contains("Harbor Lights"));
        assertTrue(texts.contains("Indie Screen"));
        assertTrue(texts.contains("The Stranger"));

        // findViewById returns the first view with this id in the tree, so the click lands on the
        // first episode item.
        series.findViewById(R.id.video_asset_list_item__root_layout).performClick();
        Host.settle();
        List<Intent> started = Host.started(series);
        // Taking the last entry checks the intent that the click started, whatever the screen may
        // have started before it.
        Intent player = started.get(started.size() - 1);
        assertEquals(EpisodePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1000-0200-1001", ((ContentNavigationItem) player.getSerializableExtra("mNavigationItem")).getOriginalId());
    }

    @Test
    public void aRunningSerieShowsItsUpcomingEpisodes() {
        Activity series = Host.start(NavigationUtil.getContentNavIntent(RuntimeEnvironment.getApplication(), "1000-0200-4000", ContentType.Serie, "Star Cadets"));
        // the latest upcoming episode comes first, as a card with its title
        assertTrue(Host.texts(series).contains("Homecoming"));
    }
}
