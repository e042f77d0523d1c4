/*
 * Opens BrowseActivity against a backend started for each test and checks that a section title and
 * one of its items are among the screen's texts. It then presses a see-all button and checks that
 * the started GenreActivity intent carries a FilterNavigationItem titled Movies, whose default
 * page is the movie content type.
 */
package com.obbelio.androidapp.ui.browse;

import android.app.Activity;
import android.content.Intent;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.genre.GenreActivity;
import com.obbelio.androidapp.ui.navigation.FilterNavigationItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Browse: the catalogue sections of the CMS layout; "see all" opens the section's list.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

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
    public void sectionsShowTheCatalogueAndSeeAllOpensTheGenreList() {
        Activity browse = Host.start(new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class));
        List<String> texts = Host.texts(browse);
        assertTrue(texts.contains("Movies"));
        // The movies section is in alphabetical order.
        assertTrue(texts.contains("Backyard Kings"));

        // findViewById returns the first match in the tree, so this is the first section's
        // see-all, expected here to be the Movies section.
        browse.findViewById(R.id.act_home_ribbon__see_all_btn).performClick();
        Host.settle();
        List<Intent> started = Host.started(browse);
        Intent genre = started.get(started.size() - 1);
        assertEquals(GenreActivity.class.getName(), genre.getComponent().getClassName());
        // The item travels as a Serializable extra under "mNavigationItem"; if the sending side
        // renames that key, this read returns null.
        FilterNavigationItem item = (FilterNavigationItem) genre.getSerializableExtra("mNavigationItem");
        assertEquals("Movies", item.getTitle());
        assertEquals(ContentType.Movie, item.getDefaultPage());
    }
}
