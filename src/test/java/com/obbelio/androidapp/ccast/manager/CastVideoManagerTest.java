/*
 * Tests CastVideoManager, taken from the application's object graph, against a cast device that
 * StandInCastDevice switches on with a CastReceiver recording each JSON command it gets. A session
 * starts once init has registered the manager's MediaRouter callback and the device's route is
 * selected, and tests wait for getCastPlayer to be non-null before driving playback. Each command
 * is checked two ways: through the player state that the receiver's status replies produce, and
 * through the ordered list of command names the receiver recorded. await polls up to 400 times
 * with 50 ms sleeps, idling the main looper each round. tearDown switches the device off and
 * unregisters the manager's router callback by reflection.
 */
package com.obbelio.androidapp.ccast.manager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.cast.StandInCastDevice;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.ObbelioApplication;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ccast.manager.exceptions.CastCommonException;
import com.obbelio.androidapp.ccast.manager.exceptions.CastNoConnectionException;
import com.obbelio.androidapp.ccast.player.CastRequest;
import com.obbelio.androidapp.ccast.player.CastVideoPlayerState;
import com.obbelio.androidapp.ccast.receiver.CastMediaIntentReceiver;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;
import com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.CastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service side: a cast session through the device stand-in. The player's commands go out as
 * JSON on the custom channel, the receiver's status comes back into the player state, and the media
 * notification and media buttons act on the player.
 */
@RunWith(RobolectricTestRunner.class)
public class CastVideoManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One receiver serves the whole test, so commands sent after the device is switched off and on
     * again land in the same recorded list.
     */
    private final CastReceiver receiver = new CastReceiver(3600);
    private StandInCastDevice device;
    private CastVideoManager manager;

    @Before
    public void setUp() {
        device = StandInCastDevice.switchOn(app, "Living room", CastReceiverType.PRODUCTION.getId(), receiver);
        // The same manager instance the app's own code gets from the object graph, so actions
        // through the UI and through this field act on one session.
        manager = ((ObbelioApplication) app).getObjectGraph().get(CastVideoManager.class);
    }

    @After
    public void tearDown() throws Exception {
        device.switchOff();
        // The router is the process's and outlives this test's application: the manager that init
        // registered stops listening, or it would connect to the next test's device as well.
        Field callback = CastVideoManager.class.getDeclaredField("mMediaRouterCallback");
        callback.setAccessible(true);
        MediaRouter.getInstance(app).removeCallback((MediaRouter.Callback) callback.get(manager));
    }

    @Test
    public void castSessionCarriesThePlayersCommandsAndFollowsTheReceiver() throws Exception {
        // init comes before selectRoute, so the manager's callback is registered when the route is
        // selected.
        manager.init(null);
        MediaRouter.getInstance(app).selectRoute(device.getRoute());
        await(() -> manager.getCastPlayer() != null);
        assertEquals("Living room", manager.getDeviceName());

        // Loads the asset with audio "en" and a resume position of 120; LOAD carries 120 as
        // resumePos, and the reported position is in milliseconds, hence at least 120_000.
        manager.loadVideo(new CastRequest("1000000001", null, new CastRequest.CastLanguageInfo("en", null), 120));
        await(() -> state().isRemoteMoviePlaying());
        assertEquals("1000000001", state().getResponseStatus().getVideoAsset().getOriginId());
        assertTrue(manager.getMediaPosition() >= 120_000);

        manager.pause();
        await(() -> state().isRemoteMoviePaused());
        // seek takes milliseconds: 600_000 ms goes out as currentTime 600, as the check of the
        // fourth recorded command shows.
        manager.seek(600_000);
        await(() -> manager.getMediaPosition() == 600_000);
        manager.play();
        // Index 1 is sent as newIndex 1 and comes back as the selected language index in the
        // receiver's status.
        manager.changeLanguage(1);
        await(() -> state().isRemoteMoviePlaying() && state().getResponseStatus().getPlayerInfo().getSelectedLangIdx() == 1);

        // No screen is visible, so the notification is up: its play/pause action pauses.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(R.id.cast_notification_id);
        // actions[0] is the play/pause action and actions[1] is stop; send() fires the
        // PendingIntent as tapping the notification would.
        notification.actions[0].actionIntent.send();
        await(() -> state().isRemoteMoviePaused());

        // The play/pause media button plays again: the session registered the receiver for media buttons,
        // and the system hands it the key.
        assertNotNull("no media-button receiver registered", PendingIntent.getBroadcast(app, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setClass(app, CastMediaIntentReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        // KEYCODE_MEDIA_PLAY_PAUSE arrives while the media is paused, so it resumes playback.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, CastMediaIntentReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        await(() -> state().isRemoteMoviePlaying());

        // The stop action ends the media, and the notification goes.
        shadowOf(notifications).getNotification(R.id.cast_notification_id).actions[1].actionIntent.send();
        await(() -> state().isRemotePlayerIdle());
        assertNull(shadowOf(notifications).getNotification(R.id.cast_notification_id));

        // GET_STATUS is sent on connecting, before any load; the PAUSE and PLAY after CHANGE_LANG
        // come from the notification and the media button.
        assertEquals(Arrays.asList("GET_STATUS", "LOAD", "PAUSE", "SEEK", "PLAY", "CHANGE_LANG", "PAUSE", "PLAY", "STOP"), commands());
        // Indices follow the list above: 1 is LOAD, 3 is SEEK and 5 is CHANGE_LANG.
        JSONObject load = receiver.commands().get(1);
        assertEquals("1000000001", load.getString("id"));
        assertEquals(120, load.getLong("resumePos"));
        assertEquals("en", load.getJSONObject("lang").getString("audio"));
        assertEquals(600, receiver.commands().get(3).getLong("currentTime"));
        assertEquals(1, receiver.commands().get(5).getInt("newIndex"));
    }

    @Test
    public void commandsNeedASessionAndToggleNeedsMedia() throws Exception {
        // Before init and a selected route there is no session, so play throws
        // CastNoConnectionException.
        try {
            manager.play();
            fail("played without a session");
        } catch (CastNoConnectionException expected) {
            // no device connected
        }

        manager.init(null);
        MediaRouter.getInstance(app).selectRoute(device.getRoute());
        await(() -> manager.getCastPlayer() != null);
        // With a session but nothing loaded, togglePlayback throws CastCommonException.
        try {
            manager.togglePlayback();
            fail("toggled with nothing loaded");
        } catch (CastCommonException expected) {
            // the receiver plays nothing
        }
        // Only the status request made on connecting reached the receiver, so neither refused
        // command was sent.
        assertEquals(Arrays.asList("GET_STATUS"), commands());
    }

    /**
     * Through the movie's player: its cast button shows; picking the device there loads the
     * movie on the receiver, the cast controls pause, play, seek and (at the end) stop it and show
     * what the receiver reports; the device going and coming while the player is open crashes nothing.
     */
    @Test
    public void moviePlayerCastsToTheDevicePickedWithItsCastButton() throws Exception {
        // A Backend runs for this test only and is stopped in finally, even when an assertion
        // fails.
        Backend backend = Backend.start();
        try {
            Intent intent = NavigationUtil.getContentNavIntent(app, "1000-0100-1001", ContentType.Movie, "The Lighthouse Keeper's Daughter");
            MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();
            // One-element arrays let the lambdas passed to await store the view they found, since
            // locals captured by a lambda must be effectively final.
            MenuItem[] cast = new MenuItem[1];
            await(() -> (cast[0] = ((Toolbar) player.findViewById(R.id.act_player__toolbar)).getMenu()
                    .findItem(R.id.toolbar_menu_item__player_chromecast)) != null && cast[0].isVisible());
            // The device goes and comes back while the player is open.
            device.switchOff();
            // The device comes back with the same name and receiver, and the new object replaces
            // the field so tearDown switches off the live device.
            device = StandInCastDevice.switchOn(app, "Living room", CastReceiverType.PRODUCTION.getId(), receiver);

            cast[0].getActionView().performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Picks the first listed route in the chooser dialog, as a user tap would.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            await(() -> manager.getCastPlayer() != null && state().isRemoteMoviePlaying());
            // Here the receiver's list starts with LOAD, carrying the movie's id, unlike the first
            // test where GET_STATUS came first.
            assertEquals("1000-0100-1001", receiver.commands().get(0).getString("id"));

            // The cast controls: the local player's hidden layers keep the same ids.
            View controls = player.findViewById(R.id.act_player__player_container);
            ImageView[] play = new ImageView[1];
            // The cast play button shows the pause image while the receiver plays and the play
            // image once it is paused; images are compared by the resource id they were created
            // from.
            await(() -> (play[0] = shown(controls, R.id.player_layer_playback_controls__play_btn)) != null
                    && image(play[0]) == R.drawable.n_player_big_pause_btn_selector);
            play[0].performClick();
            await(() -> state().isRemoteMoviePaused() && image(play[0]) == R.drawable.n_player_big_play_btn_selector);
            SeekBar progress = shown(controls, R.id.player_layer_playback_controls1__progress);
            // Dragging to 500 is expected to seek to 1_800_000 ms, and dragging to 1000 later
            // reaches the end, after which the media stops.
            drag(progress, 500);
            await(() -> manager.getMediaPosition() == 1_800_000);
            play[0].performClick();
            await(() -> state().isRemoteMoviePlaying() && image(play[0]) == R.drawable.n_player_big_pause_btn_selector);
            drag(progress, 1000);
            await(() -> state().isRemotePlayerIdle());
            // LOAD comes from the pick and GET_STATUS follows; PAUSE, SEEK and PLAY come from the
            // controls, and the drag to the end adds SEEK, PLAY and STOP.
            assertEquals(Arrays.asList("LOAD", "GET_STATUS", "PAUSE", "SEEK", "PLAY", "SEEK", "PLAY", "STOP"), commands());
        } finally {
            backend.stop();
        }
    }

    /** The shown view of the id under the view, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View aView, int aId) {
        // A depth-first search that returns the first matching view that isShown, meaning it and
        // all its ancestors are visible and attached; hidden layers with the same id are skipped.
        if (aView.getId() == aId && aView.isShown()) {
            return (T) aView;
        }
        // For a view that is not a group the loop ends at once, because the instanceof test is
        // part of the loop condition.
        for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
            T found = shown(((ViewGroup) aView).getChildAt(i), aId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int image(ImageView aView) {
        // Robolectric's shadow records the resource id the drawable was created from, which the
        // tests compare with the selector ids.
        return shadowOf(aView.getDrawable()).getCreatedFromResId();
    }

    private static void drag(SeekBar aBar, int aProgress) {
        // Calls the listener directly in the order a user drag produces: start tracking, one
        // fromUser progress change, stop tracking.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(aBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(aBar);
        listener.onProgressChanged(aBar, aProgress, true);
        listener.onStopTrackingTouch(aBar);
    }

    private CastVideoPlayerState state() {
        return manager.getCastPlayer().getState();
    }

    /**
     * Returns the name of each recorded command, in the order the receiver got them.
     */
    private List<String> commands() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject command : receiver.commands()) {
            names.add(command.getString("command"));
        }
        return names;
    }

    private static void await(Callable<Boolean> aCondition) throws Exception {
        // Up to 400 rounds of a 50 ms sleep plus a main-looper idle, about 20 seconds in all; the
        // final call asserts, so a condition that never holds fails with a message.
        for (int i = 0; i < 400 && !aCondition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", aCondition.call());
    }
}
