package com.obbelio.androidapp.ui.player.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.event.PlayerEventData;
import com.obbelio.androidapp.ui.player.event.PlayerEventObserver;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Backend;
import stubs.server.TlsTunnel;
import stubs.server.VastAdServer;
import stubs.server.ViAdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screens as the app opens them, against the backend, ad and media stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PlayerScreenTest {
    private static final int AD_MS = 15_000;

    private Backend backend;
    private TlsTunnel tunnel;
    private final List<String> events = new ArrayList<>();
    private final PlayerEventObserver observer = new PlayerEventObserver() {
        @Override
        public int getPriority() {
            return PR_ALL_OTHER;
        }

        @Override
        public void onEvent(PlayerEvent aPlayerEvent, PlayerEventData aPlayerEventData, PlayerState aCurPlayerState) {
            events.add(aPlayerEvent.name());
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        ViAdServer viAdServer = new ViAdServer("placement-1");
        backend.server().route(ViAdServer.AD_HOST, viAdServer).route(ViAdServer.CONFIG_HOST, viAdServer)
                .route(VastAdServer.HOST, new VastAdServer());
        tunnel = new TlsTunnel(backend.server(), ViAdServer.AD_HOST, ViAdServer.CONFIG_HOST).start();
        // The device's media player: ads last AD_MS, content as long as the catalogue says.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) ->
                new ShadowMediaPlayer.MediaInfo(source.equals(DataSource.toDataSource(VastAdServer.MEDIA_URL)) ? AD_MS : 5_820_000, 0));
    }

    @After
    public void tearDown() throws Exception {
        tunnel.stop();
        backend.stop();
    }

    /**
     * J11: the movie's screen takes its HLS stream from /movies/{id}/videos; the vi SDK has no ad for the
     * app's placement, so the pre-roll that the CMS asks for comes from IMA, the SDK it names, and
     * the content plays on after it; the info tab shows the movie; the play button pauses.
     */
    @Test
    public void movieOpensItsPlayerAndPlaysItsStream() throws Exception {
        Intent intent = NavigationUtil.getContentNavIntent(RuntimeEnvironment.getApplication(), "MOV01001",
                ContentType.Movie, "The Lighthouse Keeper's Daughter");
        MoviePlayerActivity activity = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();
        waitFor(() -> observed(activity.getPlayerFragment()));

        waitFor(() -> events.contains(PlayerEvent.AD_START_PLAYING.name()));
        assertTrue(backend.server().received(ViAdServer.AD_HOST).size() > 0);
        assertTrue(backend.server().received(VastAdServer.HOST).stream().anyMatch(r -> r.uri.contains("/ac?siteid=")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AD_MS + 1_000));
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_UPDATE_PROGRESS.name()));
        assertEquals(List.of("AD_START_LOADING", "AD_FINISH_LOADING", "AD_START_PLAYING", "AD_FINISH_PLAYING"), events.subList(0, 4));
        assertTrue(backend.server().received(Backend.API_HOST).stream().anyMatch(r -> r.uri.contains("/movies/1001/videos?mediaTypes=application%2Fx-mpegURL")));

        TextView title = activity.findViewById(R.id.content_layout__main_info_title_tv);
        waitFor(() -> "The Lighthouse Keeper's Daughter".contentEquals(title.getText()));

        activity.findViewById(R.id.player_layer_playback_controls__play_btn).performClick();
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_PAUSE_REQUESTED.name()));
    }

    /** Observes the player's events from the moment its fragment is there. */
    private boolean observed(PlayerFragment fragment) {
        if (fragment != null) {
            fragment.registerObserver(observer);
        }
        return fragment != null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
