/*
 * Drives MovieDetailsActivity through Robolectric: most tests register or log in, open the screen
 * with open(), and wait for its playable items before acting on the player fragment, the options
 * menu, the payment activity or a Cast route. Two tests skip that flow: one starts the activity
 * with no movie in its intent, and one feeds MovieDetailsProvider a hand-written XML answer.
 * Helpers turn playable items into their actions, pick the LOAD commands out of what a
 * CastReceiver got, and post the payment form by hand, as the web view would.
 */
package com.obbelio.android.fragments.moviedetails;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.cast.StandInCastDevice;
import com.obbelio.android.activity.WebPayActivity;

import com.obbelio.android.activity.OldScreenTest;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.db.WatchLaterTable;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlayerContainerFragment;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.servercommunication.MovieDetailsProvider;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;
import com.obbelio.androidapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.CastReceiver;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Movie details: clips, play through the older player, rate, share, watch later; paying goes
 * through WebPayActivity to the payment stand-in, which refuses, and the movie stays locked; a movie
 * cast to the device is loaded there once and stays selected.
 */
public class MovieDetailsTest extends OldScreenTest {

    @Test
    public void freeMoviePlaysItsClipsAndIsRatedSharedAndKeptForLater() throws Exception {
        register("viewer@example.com", "secret");
        logIn("viewer@example.com", "secret");
        MovieDetailsActivity details = open("M000000001-000", "The Quiet Harbour");
        PlayerContainerFragment player = (PlayerContainerFragment) details.getSupportFragmentManager().findFragmentById(R.id.md_video_container);

        // the trailer plays first, the film (free) is the other clip
        assertTrue(eventually(() -> player.getCurrentPlayItem() != null));
        // Order counts here: spinner position 1, picked below, is expected to be the free film
        // that follows the trailer.
        assertEquals(List.of(Action.PLAY_TRAILER, Action.PLAY_FVOD), actions(details.playableItems));
        assertEquals(PlayType.TRAILER, player.getCurrentPlayItem().getPlayType());
        ((Spinner) details.findViewById(R.id.spinner)).setSelection(1);
        // Picking a spinner position switches the player asynchronously, so the test waits before
        // reading the stream.
        assertTrue(eventually(() -> player.getCurrentPlayItem().getPlayType() != PlayType.TRAILER));
        // The free clip is recognised only by the ending of its stream url.
        assertTrue(player.getCurrentPlayItem().getStream().getVideoURL().endsWith("/movie_EN.m3u8"));

        details.rate();
        // rate() does not set isRated at once, so the flag is polled.
        assertTrue(eventually(() -> details.isRated));

        details.share();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits inside the chooser's EXTRA_INTENT and must carry the movie id.
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("M000000001-000"));

        // A RoboMenuItem that carries only the watch_later id plays the tap on that menu entry.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.watch_later));
        // The lookup key repeats the movie id in both of its slots.
        String[] key = {"M000000001-000", "M000000001-000"};
        assertTrue(eventually(() -> WatchLaterTable.checkMovieExist(key)));
    }

    @Test
    public void payingGoesThroughTheWebPaymentWhichRefusesAndTheMovieStaysLocked() throws Exception {
        register("buyer@example.com", "secret");
        logIn("buyer@example.com", "secret");
        MovieDetailsActivity details = open("M000000003-000", "Northbound");

        // buying comes first among what plays by itself: the payment form opens in WebPayActivity
        assertTrue(actions(details.playableItems).contains(Action.PLAY_EST));
        // peek leaves the request queued, so the next line can still take it with
        // getNextStartedActivityForResult.
        assertTrue(eventually(() -> shadowOf(details).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult payment = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(WebPayActivity.class.getName(), payment.intent.getComponent().getClassName());

        // the web view posts the form to the payment page, which answers with its result page
        WebPayActivity page = start(WebPayActivity.class, payment.intent);
        // Robolectric's WebView loads no pages, so the test posts the form itself with the url and
        // fields the intent carries, and keeps the redirect target.
        String resultUrl = postForm(payment.intent.getStringExtra(WebPayActivity.POST_URL_KEY),
                (HashMap<String, String>) payment.intent.getSerializableExtra(WebPayActivity.POST_PARAMS_KEY));
        WebView webView = page.findViewById(R.id.webView);
        // Handing that target to the page's WebViewClient acts as a finished load, and the screen
        // then shows its result container.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, resultUrl);
        assertEquals(View.VISIBLE, page.findViewById(R.id.resultContainer).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.lStatus)).getText().toString().endsWith("REFUSED"));
        page.findViewById(R.id.btnOK).performClick();
        assertTrue(page.isFinishing());
        // Leaving through OK after a refused payment reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        // receiveResult hands the cancelled payment back to the details screen with the original
        // request intent.
        shadowOf(details).receiveResult(payment.intent, Activity.RESULT_CANCELED, null);
        // Its answer is ignored; the call only gives the screen's queued work a chance to handle
        // the result.
        eventually(() -> true);
        assertFalse(details.getMovieData().getCurrentMovieUserInfo().isBoughtEst());
        PlayerContainerFragment player = (PlayerContainerFragment) details.getSupportFragmentManager().findFragmentById(R.id.md_video_container);
        // With the purchase refused, the player has no item loaded.
        assertNull(player.getCurrentPlayItem());
    }

    @Test
    public void movieCastToTheDeviceIsLoadedOnceAndStaysSelected() throws Exception {
        logIn("", "");
        MovieDetailsActivity details = open("M000000002-000", "Paper Lanterns");
        PlayerContainerFragment player = (PlayerContainerFragment) details.getSupportFragmentManager().findFragmentById(R.id.md_video_container);
        assertTrue(eventually(() -> player.getCurrentPlayItem() != null));
        Spinner clips = details.findViewById(R.id.spinner);
        clips.setSelection(2); // trailer, preview, the movie
        assertTrue(eventually(() -> player.getCurrentPlayItem().getPlayType() == PlayType.AVOD));

        // the user picks the Cast device: the movie moves there once, and the screen stays on it
        CastReceiver receiver = new CastReceiver(600);
        // The receiver records every command the device gets; StandInCastDevice.switchOn supplies
        // the route picked below.
        StandInCastDevice device = StandInCastDevice.switchOn(details, "Living room", CastMediaManager.APPLICATION_CHROMECAST_ID, receiver);
        MediaRouter.getInstance(details).selectRoute(device.getRoute());
        assertTrue(eventually(() -> !loads(receiver).isEmpty()));
        // assertFalse over eventually checks that a second LOAD never turns up during the wait, so
        // the movie moves to the device once.
        assertFalse(eventually(() -> loads(receiver).size() > 1));
        assertEquals(3, loads(receiver).get(0).getInt("playType"));
        // The LOAD carries the movie_FR.m3u8 stream, while the spinner stays on position 2 and the
        // local player keeps AVOD.
        assertTrue(loads(receiver).get(0).getString("url").endsWith("/movie_FR.m3u8"));
        assertEquals(2, clips.getSelectedItemPosition());
        assertEquals(PlayType.AVOD, player.getCurrentPlayItem().getPlayType());
        device.switchOff();
    }

    @Test
    public void detailsStartedWithoutAMovieFinishAndCloseCleanly() throws Exception {
        // The intent names the activity but carries no movie, and only create() runs.
        ActivityController<MovieDetailsActivity> details = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)).create();
        // With no movie, the activity is already finishing once onCreate returns.
        assertTrue(details.get().isFinishing());
        // destroy must run through without throwing on an activity that got no further than
        // create.
        details.destroy();
    }

    @Test
    public void detailsWhoseAnswerBreaksOffMidParseAreReportedAsNotLoaded() throws Exception {
        // the share url comes as an empty element, which breaks off the parse once the item is begun
        String answer = "<response><status>OK</status><suw/><md><i>M000000001-000</i><t>The Quiet Harbour</t></md><pr/><prest/></response>";
        // Collects the info of every movieDetailsLoaded call; the failure callback records
        // nothing.
        List<MovieDetailsItem> loaded = new ArrayList<>();
        // The provider gets the parsed document directly through serviceDidFinishWithDocument,
        // with no request made.
        new MovieDetailsProvider("M000000001-000", new MovieDetailsProvider.MovieDetailsProviderDelegate() {
            @Override public void movieDetailsLoadFail(MovieDetailsItem info) {}
            @Override public void movieDetailsLoaded(String movieId, MovieDetailsItem info) { loaded.add(info); }
        }).serviceDidFinishWithDocument(WebServiceCaller.ReadXml(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))));
        // Expected is a list holding one null: the broken-off parse still ends in exactly one
        // movieDetailsLoaded call, with null info.
        assertEquals(Arrays.asList((MovieDetailsItem) null), loaded);
    }

    /**
     * Keeps only commands whose "command" is LOAD, in the order the receiver got them; getString
     * throws if a command lacks that key.
     */
    private static List<JSONObject> loads(CastReceiver receiver) throws Exception {
        List<JSONObject> loads = new ArrayList<>();
        for (JSONObject command : receiver.commands()) if (command.getString("command").equals("LOAD")) loads.add(command);
        return loads;
    }

    /** Posts the payment form as the web view does, and returns the page it is sent on to. */
    private static String postForm(String url, Map<String, String> form) throws Exception {
        // Fields are joined as key=value pairs with '&' and no separator before the first; values
        // go in as they are, and the order follows the map's iteration, so {a=1, b=2} may give
        // "a=1&b=2".
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay readable.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        // Setting doOutput and writing a body makes HttpURLConnection send a POST.
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the status; anything but a redirect
        // fails here.
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /**
     * Starts a plain Activity only as the Context to build the details intent from, then waits
     * until the screen has at least one playable item; a movie whose items never load fails the
     * assertion instead of returning.
     */
    static MovieDetailsActivity open(String id, String title) throws Exception {
        Activity from = start(Activity.class, null);
        MovieDetailsActivity details = start(MovieDetailsActivity.class, MovieDetailsActivity.newMovieDetailsIntent(from, new MovieItem(id, title), MovieListCriteria.Movies));
        assertTrue(eventually(() -> details.playableItems != null && !details.playableItems.isEmpty()));
        return details;
    }

    /**
     * Keeps the items' order, so the result can be compared with an ordered List.of.
     */
    private static List<Action> actions(List<MovieData.PlayableItem> items) {
        List<Action> actions = new ArrayList<>();
        for (MovieData.PlayableItem item : items) actions.add(item.getPlayAction());
        return actions;
    }
}
