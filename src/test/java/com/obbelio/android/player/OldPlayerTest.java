/*
 * Exercises the older play path below the screens: start() loads a title's MovieData, runs the
 * play handler for one Action, and records in a Played listener whether it produced a stream, a
 * failure, a payment page or a login request. play() then builds VideoPlayerActivity from that
 * stream, and the tests check the VideoView, the reports the backend got and the ad tracking,
 * letting AdView's timed breaks run by idling the main looper. Each test starts OldStandIns afresh
 * in setUp with a registered, logged-in user and stops it in tearDown. The cast test plays through
 * MovieDetailsActivity and picks StandInCastDevice's route on MediaRouter.
 */
package com.obbelio.android.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.StandInCastDevice;
import com.liverail.library.AdView;
import com.obbelio.android.Broadcast;
import com.obbelio.android.MyApplication;
import com.obbelio.android.OldStandIns;
import com.obbelio.android.Session;
import com.obbelio.android.activity.VideoPlayerActivity;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.fragments.moviedetails.MovieData;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.android.player.cast.callback.CastApplicationConsumerImpl;
import com.obbelio.android.playhandler.AbstractPlayHandler;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.playhandler.PlayHandlerListener;
import com.obbelio.android.servercommunication.UserActionService;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import com.obbelio.androidapp.R;

import stubs.server.CastReceiver;
import stubs.server.OldFeedbackServer;
import stubs.server.StandInServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.obbelio.android.OldStandIns.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older player plays a url from the backend, reports the play and its heartbeat, and runs
 * the ad breaks through LiveRail; a paid title stays behind the payment page; the older cast path
 * moves the title the details' player plays to the Cast device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MyApplication.class)
public class OldPlayerTest {

    /**
     * Holds the servers of one test; set in setUp and stopped in tearDown.
     */
    private OldStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = OldStandIns.start();
        // Registers through the app's own service; the login follows only once the backend knows
        // the user.
        UserActionService.newRegisterService("viewer@example.com", "secret").callService();
        assertTrue(eventually(() -> standIns.backend.user("viewer@example.com") != null));
        Session.getInstance().login("viewer@example.com", "secret");
        // Login completes asynchronously, so every test begins only after Session reports the user
        // logged on.
        assertTrue(eventually(() -> Session.getInstance().isUserLogedOn()));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void trailerUrlFromGetVideoUrlPlaysAndIsReportedWithItsHeartbeat() throws Exception {
        // start() returns once the handler has reported; for a trailer the outcome is a stream and
        // its play type.
        Played played = start(Action.PLAY_TRAILER, "M000000001-000");
        assertEquals(PlayType.TRAILER, played.playType);
        assertEquals("http://www.backend.example/media/M000000001-000/trailer_EN.m3u8", played.stream.getVideoURL());

        ActivityController<VideoPlayerActivity> player = play(played);
        assertTrue(eventually(() -> findVideoView(player.get().getWindow().getDecorView()) != null));
        VideoView video = findVideoView(player.get().getWindow().getDecorView());
        assertEquals(played.stream.getVideoURL(), shadowOf(video).getVideoURIString());
        // START is the shadow's record that the VideoView was told to start.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The ticker reports the clip play once the video runs, the heartbeat when it stops; the
        // play goes to the feedback host too.
        assertTrue(eventually(() -> !standIns.backend.reports("clip").isEmpty()));
        assertEquals("M000000001-000", standIns.backend.reports("clip").get(0).subject);
        // Pausing the activity is what brings the heartbeat report here.
        player.pause();
        assertTrue(eventually(() -> !standIns.backend.reports("heartbeat").isEmpty()));
        assertEquals("M000000001-000", standIns.backend.reports("heartbeat").get(0).subject);
        // feedbackPosts joins all bodies, so each contains check may match in any one post.
        assertTrue(eventually(() -> feedbackPosts().contains("fbtype=pl")));
        assertTrue(feedbackPosts().contains("assetid=M000000001-000"));
    }

    @Test
    public void adSupportedPlayRunsItsPreAndPostRollThroughLiveRail() throws Exception {
        Played played = start(Action.PLAY_AVOD, "M000000002-000");
        // The ad data the handler returns names LiveRail under key "t".
        assertEquals("liverail", played.ad.get("t"));

        ActivityController<VideoPlayerActivity> player = play(played);
        // The pre-roll plays first: it is reported and its start tracked on the tracking url, and
        // the movie waits for its end.
        assertTrue(eventually(() -> standIns.backend.reports("ad").size() == 1 && standIns.backend.reports("pixel").size() == 1));
        // While the pre-roll runs, the window holds no VideoView.
        assertNull(findVideoView(player.get().getWindow().getDecorView()));
        // Idling the main looper for AdView.AD_DURATION_MS lets the ad run its whole length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.AD_DURATION_MS));
        VideoView video = findVideoView(player.get().getWindow().getDecorView());
        assertEquals(played.stream.getVideoURL(), shadowOf(video).getVideoURIString());
        // The counts step as ad/pixel 1/1 at the pre-roll's start, 1/2 at its end, 2/3 when the
        // post-roll starts and 2/4 when it ends.
        assertTrue(eventually(() -> standIns.backend.reports("pixel").size() == 2));

        // At the movie's end the post-roll plays; its start and finish are tracked too.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(eventually(() -> standIns.backend.reports("ad").size() == 2 && standIns.backend.reports("pixel").size() == 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.AD_DURATION_MS));
        assertTrue(eventually(() -> standIns.backend.reports("pixel").size() == 4));
    }

    @Test
    public void freeTitlePlayedAfterAnAdSupportedOneRunsNoAds() throws Exception {
        // Both titles are resolved before the player opens; only the ad-supported one plays at
        // first.
        Played avod = start(Action.PLAY_AVOD, "M000000002-000");
        Played free = start(Action.PLAY_FVOD, "M000000001-000");
        ActivityController<VideoPlayerActivity> player = play(avod);
        assertTrue(eventually(() -> standIns.backend.reports("ad").size() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.AD_DURATION_MS));
        assertTrue(eventually(() -> findVideoView(player.get().getWindow().getDecorView()) != null));

        // the free film plays next in the same player, with no pre-roll
        BaseVideoPlayerFragment fragment = (BaseVideoPlayerFragment) player.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The free title goes into the same fragment with its own ad data, play type and event
        // holder.
        fragment.load(new PlaylistItem(new MovieItem(free.movieId), free.stream, free.ad, MovieListCriteria.Movies.getCriteriaCode(),
                PlayHistoryTable.MovieType.General, free.playType, null, true), false, false, new EventHolder(free.playType, MovieListCriteria.Movies.getCriteriaCode(), free.movieId));
        assertTrue(eventually(() -> findVideoView(player.get().getWindow().getDecorView()) != null
                && free.stream.getVideoURL().equals(shadowOf(findVideoView(player.get().getWindow().getDecorView())).getVideoURIString())));
        // The ad count stays at 1: only the first title's pre-roll was reported.
        assertEquals(1, standIns.backend.reports("ad").size());
    }

    @Test
    public void paidTitleStaysLockedBehindThePaymentPage() throws Exception {
        Played played = start(Action.PLAY_TVOD, "M000000003-000");
        // The TVOD handler yields no stream; it asks for web payment, and payPage is its post url.
        assertNull(played.stream);
        assertEquals("http://www.backend.example/pay/hpp", played.payPage);
    }

    @Test
    public void titlePickedWhileTheOneBeforeStillLoadsIsTheOneThatPlays() throws Exception {
        Played first = start(Action.PLAY_TRAILER, "M000000001-000");
        // Both handlers finish before the player opens, so the two loads below differ only in
        // their order.
        Played second = start(Action.PLAY_TRAILER, "M000000002-000");
        ActivityController<VideoPlayerActivity> player = play(first);
        assertTrue(eventually(() -> findVideoView(player.get().getWindow().getDecorView()) != null));
        BaseVideoPlayerFragment fragment = (BaseVideoPlayerFragment) player.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // the user picks the first title again and, before it has loaded, the second one
        fragment.load(item(first), false, false, new EventHolder(PlayType.TRAILER, MovieListCriteria.Movies.getCriteriaCode(), first.movieId));
        // Issued right after the first load, before that one has played.
        fragment.load(item(second), false, false, new EventHolder(PlayType.TRAILER, MovieListCriteria.Movies.getCriteriaCode(), second.movieId));
        // Both the fragment's video id and the VideoView's uri must belong to the second title,
        // the one picked last.
        assertTrue(eventually(() -> second.movieId.equals(fragment.getVideoId())
                && second.stream.getVideoURL().equals(shadowOf(findVideoView(player.get().getWindow().getDecorView())).getVideoURIString())));
    }

    @Test
    public void paymentWhoseLoginWasCancelledStaysClosedAtALaterLogin() throws Exception {
        // Counts every LoginChanged broadcast from here on.
        AtomicInteger loginChanges = new AtomicInteger();
        Broadcast.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginChanges.incrementAndGet();
            }
        }, Session.LoginChanged);
        // the login of setUp is told once its lists are checked; then the user logs out
        eventually(() -> loginChanges.get() > 0);
        // A snapshot, so the logout's broadcast can be told apart from the login's.
        int loggedIn = loginChanges.get();
        Session.getInstance().logout();
        assertTrue(eventually(() -> loginChanges.get() > loggedIn));

        // the paid title asks for a login, which the user closes without logging in
        Played played = start(Action.PLAY_TVOD, "M000000003-000");
        // A nonzero request code means showLoginDialog was called, since zero is the field's unset
        // default.
        assertTrue(played.loginRequest != 0);
        // Delivers RESULT_CANCELED for that request, as a login screen closed without logging in
        // would.
        played.handler.onActivityResult(played.loginRequest, Activity.RESULT_CANCELED, null);

        // a later login elsewhere does not open the payment again
        Session.getInstance().login("viewer@example.com", "secret");
        // assertFalse over eventually requires that showWebPayDialog is never called during the
        // wait after the new login.
        assertFalse(eventually(() -> played.payPage != null));
    }

    @Test
    public void castPathConnectsToTheDeviceAndLoadsThePlayingTitle() throws Exception {
        CastMediaManager cast = MyApplication.getCastManager();
        // A one-element array lets the anonymous consumer hand the metadata back to the test.
        final ApplicationMetadata[] launched = new ApplicationMetadata[1];
        cast.addAppCastConsumer(new CastApplicationConsumerImpl() {
            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
                launched[0] = appMetadata;
            }
        });
        // The movie's details play its trailer in the older player.
        Intent intent = MovieDetailsActivity.newMovieDetailsIntent(Robolectric.setupActivity(Activity.class),
                new MovieItem("M000000001-000", "The Quiet Harbour"), MovieListCriteria.Movies);
        // setup() takes the activity through to resume, so its player fragment starts the trailer.
        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        PlayerContainerFragment player = (PlayerContainerFragment) details.getSupportFragmentManager().findFragmentById(R.id.md_video_container);
        assertTrue(eventually(() -> player.getCurrentPlayItem() != null));
        // Kept to compare with the url in the LOAD the device receives.
        String stream = player.getCurrentPlayItem().getStream().getVideoURL();

        // A Cast device appears on the network and the user picks it: the player moves the playing title there.
        CastReceiver receiver = new CastReceiver(600);
        StandInCastDevice device = StandInCastDevice.switchOn(MyApplication.getContext(), "Living room", CastMediaManager.APPLICATION_CHROMECAST_ID, receiver);
        MediaRouter router = MediaRouter.getInstance(MyApplication.getContext());
        // Selecting the route in MediaRouter is what starts the connection to the device.
        router.selectRoute(device.getRoute());

        assertTrue(eventually(() -> launched[0] != null));
        assertEquals(CastMediaManager.APPLICATION_CHROMECAST_ID, launched[0].getApplicationId());
        assertTrue(cast.isConnected());
        assertEquals("Living room", cast.getDeviceName());
        // The remote state appears asynchronously after connecting, hence the wait.
        assertTrue(eventually(() -> cast.getCastState() != null && cast.getCastState().isRemoteMoviePlaying()));
        assertEquals("M000000001-000", cast.getCastState().getRemoteMediaInformation().getId());
        // The LOAD is expected as the receiver's second command, index 1.
        JSONObject load = receiver.commands().get(1);
        assertEquals("LOAD", load.getString("command"));
        assertEquals(stream, load.getString("url"));
        assertEquals("The Quiet Harbour", load.getJSONObject("metadata").getString("title"));

        cast.disconnect();
        assertFalse(cast.isConnected());
        // After disconnect, the router falls back to its default route.
        assertEquals(router.getDefaultRoute(), router.getSelectedRoute());
        device.switchOff();
    }

    /**
     * Joins the bodies of every post the feedback host got, one per line.
     */
    private String feedbackPosts() {
        StringBuilder bodies = new StringBuilder();
        for (StandInServer.Received post : standIns.server.received(OldFeedbackServer.HOST)) bodies.append(post.body).append('\n');
        return bodies.toString();
    }

    /**
     * Records the handler's callbacks; each field stays null or 0 until a callback sets it, and
     * start() waits on these fields.
     */
    private static class Played implements PlayHandlerListener {
        AbstractPlayHandler handler;
        int loginRequest;
        String movieId;
        Stream stream;
        HashMap<String, String> ad;
        PlayType playType;
        String failure;
        String payPage;

        @Override
        public void playHandlerFinished(AbstractPlayHandler playHandler, Stream stream, HashMap<String, String> adData, PlayType playerType) {
            this.stream = stream;
            this.ad = adData;
            this.playType = playerType;
        }

        @Override
        public void playHandlerFailed(AbstractPlayHandler playHandler, String error) {
            failure = error;
        }

        /**
         * These callbacks record nothing, so an outcome that only starts, cancels or asks for a
         * language never ends start()'s wait.
         */
        @Override public void playHandlerStarted(AbstractPlayHandler playHandler) {}
        @Override public void playHandlerCanceled(AbstractPlayHandler playHandler) {}
        @Override public void showLangSelectionDialog(int requestCode, List<StreamPlaceholder> streams) {}
        @Override public void showLoginDialog(int requestCode) { loginRequest = requestCode; }
        @Override public void showWebPayDialog(int requestCode, String postUrl, HashMap<String, String> webFormParams) { payPage = postUrl; }
    }

    /** Loads the title as the details screen does and starts the action's play handler. */
    private static Played start(Action action, String movieId) throws Exception {
        // A one-element array so the listener can hand back the loaded data.
        final MovieData[] loaded = new MovieData[1];
        MovieData.load(movieId, new MovieData.DataListener() {
            @Override public void onLoadingStarted() {}
            // A failed load throws AssertionError from the listener instead of passing unseen.
            @Override public void onLoadingFailed() { throw new AssertionError("loading failed"); }
            @Override public void onLoadingFinished(MovieData movieData) { loaded[0] = movieData; }
            @Override public void onShowLoadingFinished(MovieData movieData) { loaded[0] = movieData; }
            @Override public void onInvalidMovieId() {}
        }, MovieListCriteria.Movies);
        assertTrue(eventually(() -> loaded[0] != null));
        // The Action picks the handler for the loaded data; a null handler fails the test.
        AbstractPlayHandler handler = action.getPlayHandler(loaded[0]);
        assertNotNull(handler);
        Played played = new Played();
        played.movieId = movieId;
        played.handler = handler;
        // The listener is attached before start, so an early outcome is not missed.
        handler.setPlayHandlerListener(played);
        handler.start();
        // Waits for any of the four outcomes; which one happened is left to the caller to check.
        assertTrue(eventually(() -> played.stream != null || played.failure != null || played.payPage != null || played.loginRequest != 0));
        return played;
    }

    private static ActivityController<VideoPlayerActivity> play(Played played) {
        // The cast selects the Parcelable overload of putExtra for the play type.
        Intent intent = new Intent(MyApplication.getContext(), VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.STREAM_KEY, played.stream)
                .putExtra(VideoPlayerActivity.MOVIE_ID_KEY, played.movieId)
                .putExtra(VideoPlayerActivity.AVOD_DATA_KEY, played.ad)
                .putExtra(VideoPlayerActivity.PLAY_TYPE_KEY, (android.os.Parcelable) played.playType);
        // The window is shown before the player starts, as on a device: its messages need a visible fragment.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).create().start().postCreate(null).visible().resume();
    }

    private static PlaylistItem item(Played played) {
        // Uses the shorter PlaylistItem constructor, without the history type and extra flags
        // given for the free title.
        return new PlaylistItem(new MovieItem(played.movieId), played.stream, played.ad, MovieListCriteria.Movies.getCriteriaCode(), played.playType);
    }

    /**
     * Searches depth-first and returns the first VideoView in child order, or null when there is
     * none, which is how the tests tell that an ad is still showing.
     */
    private static VideoView findVideoView(View view) {
        if (view instanceof VideoView) return (VideoView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideoView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
