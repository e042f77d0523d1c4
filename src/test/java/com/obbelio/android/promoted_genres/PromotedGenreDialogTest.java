package com.obbelio.android.promoted_genres;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelio.android.activity.HomeActivity;
import com.obbelio.android.activity.OldScreenTest;
import com.obbelio.android.fragments.HomeFragment;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J40: on the first Home the promoted-genres dialog offers the genres; a chosen genre gets its rows
 * on Home, and the dialog does not come back by itself.
 */
public class PromotedGenreDialogTest extends OldScreenTest {

    @Test
    public void chosenGenreGetsItsRowsOnHome() throws Exception {
        logIn("", "");
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.FIRST_LAUNCH, true));
        assertTrue(eventually(() -> home.getSupportFragmentManager().findFragmentByTag("genre_dialog") != null));
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("genre_dialog");
        ListView genres = dialog.getView().findViewById(R.id.genre_list);
        shadowOf(genres).populateItems();

        int comedy = -1;
        for (int i = 0; i < genres.getChildCount(); i++) {
            if ("Comedy".equals(((TextView) genres.getChildAt(i).findViewById(R.id.genre_name)).getText().toString())) comedy = i;
        }
        genres.performItemClick(genres.getChildAt(comedy), comedy, genres.getAdapter().getItemId(comedy));
        dialog.getView().findViewById(R.id.continueBtn).performClick();

        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        LinearLayout promoted = homeFragment.getView().findViewById(R.id.promoted_genres_layout);
        assertTrue(eventually(() -> promoted.getChildCount() > 0));
        assertTrue(((TextView) promoted.getChildAt(0).findViewById(R.id.title)).getText().toString().startsWith("Comedy"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(HomeFragment.FIRST_SHOW_PROMOTED_GENRES_PREF, Context.MODE_PRIVATE)
                .getBoolean(HomeFragment.FIRST_SHOW_PROMOTED_GENRES_KEY, false));
    }
}
