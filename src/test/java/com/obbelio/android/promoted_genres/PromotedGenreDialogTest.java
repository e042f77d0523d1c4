/*
 * Checks, within one test, that a genre picked in the promoted-genres dialog changes Home's
 * promoted rows. The first-show preference is set before login and launch, so the dialog waits for
 * the button. The test then waits on the provider's genre list and the button, clicks through the
 * dialog, and waits for the rows to redraw.
 */
package com.obbelio.android.promoted_genres;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.activity.HomeActivity;
import com.obbelio.android.activity.OldScreenTest;
import com.obbelio.android.fragments.HomeFragment;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Home's "customize genres" button opens the promoted-genres dialog; a chosen genre gets its
 * rows on Home.
 */
public class PromotedGenreDialogTest extends OldScreenTest {

    @Test
    public void chosenGenreGetsItsRowsOnHome() throws Exception {
        // the dialog was seen once already, so it opens from the button only
        RuntimeEnvironment.getApplication().getSharedPreferences(HomeFragment.FIRST_SHOW_PROMOTED_GENRES_PREF, Context.MODE_PRIVATE).edit()
                .putBoolean(HomeFragment.FIRST_SHOW_PROMOTED_GENRES_KEY, true).commit();
        logIn("", "");
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Looked up once; the same view object is read inside the wait below and clicked after it.
        View customize = home.findViewById(R.id.genre_button);
        // the genres of the login, once both their lists have loaded
        assertTrue(eventually(() -> Session.getInstance().getPromotedGenreProvider().getAvailedGenres().size() == 4
                && customize.getVisibility() == View.VISIBLE));

        customize.performClick();
        // The dialog may appear under the tag "genre_dialog" only after the click returns, so the
        // lookup is retried before the cast below.
        assertTrue(eventually(() -> home.getSupportFragmentManager().findFragmentByTag("genre_dialog") != null));
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("genre_dialog");
        ListView genres = dialog.getView().findViewById(R.id.genre_list);
        // The scan keeps the last position titled Comedy; each item is cast to
        // AvailablePromotedGenre to read its title.
        int comedy = -1;
        for (int i = 0; i < genres.getAdapter().getCount(); i++) {
            if ("Comedy".equals(((AvailablePromotedGenre) genres.getAdapter().getItem(i)).title)) comedy = i;
        }
        // performItemClick needs a view for the position, so the adapter builds one with no
        // recycled view; the position and id go to the list's item-click listener.
        genres.performItemClick(genres.getAdapter().getView(comedy, null, genres), comedy, genres.getAdapter().getItemId(comedy));
        // Only after the continue button does the test look for Home's rows.
        dialog.getView().findViewById(R.id.continueBtn).performClick();

        // Home's fragment sits in R.id.content_frame, and the promoted rows are children of its
        // promoted_genres_layout.
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        LinearLayout promoted = homeFragment.getView().findViewById(R.id.promoted_genres_layout);
        // The rows appear after the dialog closes, so the test waits for at least one child before
        // reading the first.
        assertTrue(eventually(() -> promoted.getChildCount() > 0));
        // The first row's title starts with Comedy, so the chosen genre comes first; startsWith
        // allows text after the genre name.
        assertTrue(((TextView) promoted.getChildAt(0).findViewById(R.id.title)).getText().toString().startsWith("Comedy"));
    }
}
