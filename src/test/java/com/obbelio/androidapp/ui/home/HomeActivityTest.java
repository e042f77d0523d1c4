/*
 * Drives the home screen under Robolectric against a backend started fresh for each test and
 * stopped after it. The tests check the feed and top-rated pages, a blog card rebound to a post
 * without pictures, the rate-us prompt by launch count, and that logging in after home has closed
 * requests no section pages. Each test opens home through startHome, which first stores the launch
 * count in the default shared preferences, the value the rate-us checks depend on. The API host's
 * recorded requests are how the tests see what the screen asked for.
 */
package com.obbelio.androidapp.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obbelio.android.data.api.model.BlogPost;
import com.obbelio.android.data.api.model.NewsFeedItem;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialog;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDlgType;
import com.obbelio.androidapp.ui.home.feed.BaseNewsFeedItemViewHolder;
import com.obbelio.androidapp.ui.start.StartActPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Backend;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: the news feed of the stand-in with its central video card playing inline and muted, the top
 * rated sections, and the rate-us prompt on every N-th launch (N from the CMS configuration: 5).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test reads a request log of its own from
     * it.
     */
    private Backend backend;
    /**
     * The application's default shared preferences: startHome writes the launch count here and the
     * rate-us test sets the never-show flag here.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedAndTopRatedShowTheStandInsContent() {
        HomeActivity home = startHome(1);
        List<String> texts = Host.texts(home);

        assertTrue(texts.contains("Featured tonight"));
        assertTrue(texts.contains("Iron Harbor"));
        // The central video card plays inline, muted.
        ImageButton mute = (ImageButton) home.findViewById(R.id.card_player_controls_layer__mute_btn);
        // getCreatedFromResId gives the resource the icon's drawable was built from, so this
        // checks that the mute icon, meaning sound off, is the one shown.
        assertEquals(R.drawable.ic_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        // The double negative passes only when at least one recorded API request's URI contains
        // the videos path of movie 1010.
        assertFalse(backend.server().received(Backend.API_HOST).stream().noneMatch(r -> r.uri.contains("/movies/1010/videos")));
        ((ViewPager) home.findViewById(R.id.act_home__view_pager)).setCurrentItem(1);
        // Settling after the page switch lets the second page render before its texts are read.
        Host.settle();
        assertTrue(Host.texts(home).contains("Latest movies"));
    }

    @Test
    public void aRecycledBlogCardBoundToAPostWithoutPicturesShowsThePlaceholder() {
        HomeActivity home = startHome(1);
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.frg_news__rv);
        // The second card is the stand-in's first blog post, with its picture and the author's avatar.
        feed.scrollToPosition(1);
        Host.settle();
        BaseNewsFeedItemViewHolder.DefaultBlogFeedItemVH card = (BaseNewsFeedItemViewHolder.DefaultBlogFeedItemVH) feed.findViewHolderForAdapterPosition(1);
        ImageView artwork = (ImageView) card.itemView.findViewById(R.id.card_news_default_blog__content_artwork_iv);
        ImageView avatar = (ImageView) card.itemView.findViewById(R.id.card_view_news_author__avatar_iv);
        // The artwork must first hold something other than the placeholder; otherwise the equality
        // after the rebind would prove nothing about the rebind replacing it.
        assertNotEquals(R.drawable.artwork_placeholder_476x268, shadowOf(artwork.getDrawable()).getCreatedFromResId());

        // Recycled as the feed adapter does, for a post without an image or an author's avatar.
        NewsFeedItem item = card.getItem();
        // unBind then bind mirrors recycling; the new item keeps the old item's date, title, type,
        // layout and data type and only swaps in a post whose picture and avatar fields are null.
        card.unBind();
        card.bind(new NewsFeedItem(item.getPublishingDate(), item.getTitle(), item.getType(), item.getLayout(), item.getDataType(),
                new BlogPost(9, item.getPublishingDate(), "http://blog.obbelio.example/posts/9", "Plain words", null, null, null, "Leo Brandt", null, null)));
        Host.settle();
        assertEquals(R.drawable.artwork_placeholder_476x268, shadowOf(artwork.getDrawable()).getCreatedFromResId());
        // The avatar has no placeholder, so with no avatar it must end up empty rather than keep
        // the first post's image.
        assertNull(avatar.getDrawable());
    }

    @Test
    public void rateUsIsAskedOnEveryFifthLaunchUnlessNeverIsChosen() {
        // Launches 4, 5, 6 and 10 show the prompt only on multiples of five; each call starts a
        // new home, and rateUs looks only in that home's fragment manager.
        assertNull(rateUs(startHome(4)));
        assertNotNull(rateUs(startHome(5)));
        assertNull(rateUs(startHome(6)));
        assertNotNull(rateUs(startHome(10)));

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next launch already sees the flag.
        preferences.edit().putBoolean(RateUsDialog.PREF_DLG_RATE_US_NEVER_SHOW, true).apply();
        // 15 is a multiple of five, so only the never-show flag can explain the missing dialog.
        assertNull(rateUs(startHome(15)));
    }

    @Test
    public void aClosedHomesTopRatedTabLoadsNothingWhenTheUserLogsIn() {
        HomeActivity home = startHome(1);
        // Finishing and settling first leaves the top-rated tab attached to a closed screen;
        // before marks where the request log stands, so only requests made after the login are
        // checked.
        home.finish();
        Host.settle();
        int before = backend.server().received(Backend.API_HOST).size();

        AccountController account = TestEntryPoints.get(AccountController.class);
        account.login("demo@obbelio.example", "demo1234");
        Host.settle();
        List<StandInServer.Received> asked = backend.server().received(Backend.API_HOST);
        // The logout runs before the assertion, so the account is signed out again even when the
        // check below fails.
        account.logout(home);
        Host.settle();
        // The login and the profile, but no page of the tab's sections.
        assertTrue(asked.subList(before, asked.size()).stream().noneMatch(r -> r.uri.contains("pageIndex")));
    }

    /**
     * Stores the launch count, then starts home with the parent screen extra set to Start; the
     * isFinishing assertion fails at once if home closed itself during start-up.
     */
    private HomeActivity startHome(int aLaunches) {
        preferences.edit().putInt(StartActPresenter.PREF_APP_LAUNCHES, aLaunches).apply();
        HomeActivity home = (HomeActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("extra_parent_screen_name", "Start"));
        assertFalse(home.isFinishing());
        return home;
    }

    private static Fragment rateUs(HomeActivity aHome) {
        // The dialog is found by the tag derived from the YOU_BET type; null means it was not
        // shown on that launch.
        return aHome.getSupportFragmentManager().findFragmentByTag(RateUsDialog.dlgTag(RateUsDlgType.YOU_BET));
    }
}
