package com.obbelio.android.activity;

import android.content.Intent;

import com.obbelio.android.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J29: Home shows the festival carousel, the splash carousel and its rows of movies.
 */
public class HomeActivityTest extends OldScreenTest {

    @Test
    public void showsCarouselsAndRows() throws Exception {
        logIn("", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(HomeActivity.FIRST_LAUNCH, true)).setup().get();
        eventually(() -> false);
        for (stubs.server.StandInServer.Received r : server.received()) System.out.println("REQ " + r.uri);
        System.out.println("DBG " + home.getSupportFragmentManager().getFragments());
    }
}
