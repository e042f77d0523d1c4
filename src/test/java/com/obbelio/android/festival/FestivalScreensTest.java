package com.obbelio.android.festival;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.OldScreenTest;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.androidapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J32: the festival list and a festival title's details, where a logged-in user votes. (The chat of
 * the live stream needs the chat server's stand-in, which is not on main yet.)
 */
public class FestivalScreensTest extends OldScreenTest {

    @Test
    public void festivalListOpensATitleThatTakesAVote() throws Exception {
        register("juror@example.com", "secret");
        logIn("juror@example.com", "secret");
        Activity from = start(Activity.class, null);
        FestivalListMobileActivity list = start(FestivalListMobileActivity.class, FestivalActivityResolver.newListIntent(from, Session.getInstance().getFestivalItem()));
        ListView listView = list.findViewById(R.id.listView);

        // the festival's two titles in chart order, below the festival's header
        assertTrue(eventually(() -> listView.getAdapter().getCount() == 3 && listView.getAdapter().getItem(2) != null));
        assertEquals("Salt and Stone", ((MovieItem) listView.getAdapter().getItem(1)).getTitle());
        shadowOf(listView).populateItems();
        listView.getChildAt(2).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(StreamFestDetailsActivity.class.getName(), opened.getComponent().getClassName());

        StreamFestDetailsActivity details = start(StreamFestDetailsActivity.class, opened);
        assertTrue(eventually(() -> details.getMovieData() != null));
        details.rate();
        TextView vote = details.findViewById(R.id.rate_text);
        String voted = TranslationManager.getInstance().getTranslationForKey("txt_liked");
        assertTrue(eventually(() -> voted.equals(vote.getText().toString())));
    }
}
