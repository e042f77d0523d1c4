package com.obbelio.androidapp.ui.player.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.auth.AutorizationManager;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.ui.channel.ChannelActivity;
import com.obbelio.androidapp.ui.player.activity.addcomment.AddCommentActivity;
import com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity;
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity;
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabPage;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.reactions.dlg.ReactionsDialog;
import com.obbelio.androidapp.ui.player.activity.tips.CommentsTipsActivity;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.event.PlayerEventData;
import com.obbelio.androidapp.ui.player.event.PlayerEventObserver;
import com.obbelio.androidapp.ui.player.gmf.local.layer.dlg.CommentsAddHeaderDlg;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.server.Backend;
import stubs.server.TlsTunnel;
import stubs.server.VastAdServer;
import stubs.server.ViAdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
    private final List<DataSource> played = new ArrayList<>();
    private final PlayerEventObserver observer = recording(events);

    /** An observer of every player event that adds the event's name to the list. */
    public static PlayerEventObserver recording(List<String> aEvents) {
        return new PlayerEventObserver() {
            @Override
            public int getPriority() {
                return PR_ALL_OTHER;
            }

            @Override
            public void onEvent(PlayerEvent aPlayerEvent, PlayerEventData aPlayerEventData, PlayerState aCurPlayerState) {
                aEvents.add(aPlayerEvent.name());
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        ViAdServer viAdServer = new ViAdServer("placement-1");
        backend.server().route(ViAdServer.AD_HOST, viAdServer).route(ViAdServer.CONFIG_HOST, viAdServer)
                .route(VastAdServer.HOST, new VastAdServer());
        tunnel = new TlsTunnel(backend.server(), ViAdServer.AD_HOST, ViAdServer.CONFIG_HOST).start();
        // The device's media player: ads last AD_MS, content as long as the catalogue says.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(source.equals(DataSource.toDataSource(VastAdServer.MEDIA_URL)) ? AD_MS : 5_820_000, 0);
        });
    }

    @After
    public void tearDown() throws Exception {
        tunnel.stop();
        backend.stop();
    }

    /**
     * The movie's screen takes its HLS stream from /movies/{id}/videos; the vi SDK has no ad for
     * the app's placement, so the pre-roll that the CMS asks for comes from IMA, the SDK it names,
     * and the content plays on after it; the info tab shows the movie; the quality setting offers
     * the movie's qualities and the one chosen is played; the play button pauses; the channel that
     * ends the videos tab's related list opens its screen.
     */
    @Test
    public void movieOpensItsPlayerAndPlaysItsStream() throws Exception {
        MoviePlayerActivity activity = openMovieToContent();
        // The pre-roll starts at the content's first progress; the content events before it are
        // seen only when the fragment is observed early enough.
        int ad = events.indexOf(PlayerEvent.AD_START_LOADING.name());
        assertEquals(List.of("AD_START_LOADING", "AD_FINISH_LOADING", "AD_START_PLAYING", "AD_FINISH_PLAYING"), events.subList(ad, ad + 4));
        assertTrue(backend.server().received(ViAdServer.AD_HOST).size() > 0);
        assertTrue(backend.server().received(VastAdServer.HOST).stream().anyMatch(r -> r.uri.contains("/ac?siteid=")));
        assertTrue(backend.server().received(Backend.API_HOST).stream().anyMatch(r -> r.uri.contains("/movies/1001/videos?mediaTypes=application%2Fx-mpegURL")));

        TextView title = activity.findViewById(R.id.content_layout__main_info_title_tv);
        waitFor(() -> "The Lighthouse Keeper's Daughter".contentEquals(title.getText()));

        activity.getPlayerFragment().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_item__player_setting));
        activity.findViewById(R.id.player_layer_settings__quality_value_tv).performClick();
        RecyclerView qualities = activity.findViewById(R.id.player_layer_settings__submenu_list);
        waitFor(() -> qualities.getAdapter().getItemCount() == 4 && qualities.getChildCount() > 1);
        assertEquals(List.of("HD", "High"), Host.texts(qualities));
        qualities.getChildAt(1).performClick();
        activity.findViewById(R.id.player_layer_settings__menu_close_btn).performClick();
        waitFor(() -> played.contains(DataSource.toDataSource("http://media.obbelio.example/videos/1000-0100-1001/en-480p.mp4")));

        activity.findViewById(R.id.player_layer_playback_controls__play_btn).performClick();
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_PAUSE_REQUESTED.name()));

        // The videos tab's related list ends with the movie's channel, which opens the channel's screen.
        ((ViewPager) activity.findViewById(R.id.act_player__view_pager)).setCurrentItem(PlayerTabPage.VIDEOS.ordinal());
        RecyclerView[] related = new RecyclerView[1];
        waitFor(() -> (related[0] = activity.findViewById(R.id.card_player_related_list__embedded_list)) != null);
        related[0].scrollToPosition(related[0].getAdapter().getItemCount() - 1);
        waitFor(() -> Host.texts(related[0]).contains("Indie Screen"));
        View channel = related[0].getLayoutManager().findViewByPosition(related[0].getAdapter().getItemCount() - 1);
        channel.performClick();
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !ChannelActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
    }

    /**
     * An episode's screen finds its serie by the episode's id, queues the serie's episodes in
     * their order with the opened one current, plays the episode's stream after its pre-roll, and
     * its videos tab lists the serie's other episodes.
     */
    @Test
    public void episodeOpensItsPlayerWithItsSeriesEpisodes() throws Exception {
        Intent intent = NavigationUtil.getContentNavIntent(RuntimeEnvironment.getApplication(), "1000-0200-1002",
                ContentType.Episode, "Low Tide");
        EpisodePlayerActivity activity = Robolectric.buildActivity(EpisodePlayerActivity.class, intent).setup().get();
        waitFor(() -> observed(activity.getPlayerFragment()));
        waitFor(() -> events.contains(PlayerEvent.AD_START_PLAYING.name()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AD_MS + 1_000));
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_UPDATE_PROGRESS.name()));

        assertTrue(backend.server().received(Backend.API_HOST).stream().anyMatch(r -> r.uri.contains("/series/1000-0200-1000")));
        PlaybackQueue queue = (PlaybackQueue) activity.getPlayerFragment().getPlayItem();
        assertEquals(List.of("1000-0200-1001", "1000-0200-1002", "1000-0200-1003"),
                queue.getPlayItems().stream().map(PlayItem::getOriginId).collect(Collectors.toList()));
        assertEquals(1, queue.getCurrentIndex());
        assertTrue(played.contains(DataSource.toDataSource("http://media.obbelio.example/videos/1000-0200-1002/en.m3u8")));

        ((ViewPager) activity.findViewById(R.id.act_player__view_pager)).setCurrentItem(PlayerTabPage.VIDEOS.ordinal());
        RecyclerView[] related = new RecyclerView[1];
        waitFor(() -> (related[0] = activity.findViewById(R.id.card_player_related_list__embedded_list)) != null);
        related[0].scrollToPosition(1);
        waitFor(() -> Host.texts(related[0]).contains("The Stranger"));
        related[0].scrollToPosition(2);
        waitFor(() -> Host.texts(related[0]).contains("Lights Out"));
    }

    /**
     * The videos tab of an episode's screen lists the other episodes of the episode that plays
     * next.
     */
    @Test
    public void videosTabListsTheOtherEpisodesOfTheNextEpisode() throws Exception {
        Intent intent = NavigationUtil.getContentNavIntent(RuntimeEnvironment.getApplication(), "1000-0200-1002",
                ContentType.Episode, "Low Tide");
        EpisodePlayerActivity activity = Robolectric.buildActivity(EpisodePlayerActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.act_player__view_pager)).setCurrentItem(PlayerTabPage.VIDEOS.ordinal());
        waitFor(() -> relatedShows(activity, "Lights Out"));

        activity.playEpisode("1000-0200-1003");
        waitFor(() -> relatedShows(activity, "Low Tide"));
    }

    /** Whether the videos tab's related list shows the title at its third place. */
    private static boolean relatedShows(BasePlayerActivity aActivity, String aTitle) {
        RecyclerView related = aActivity.findViewById(R.id.card_player_related_list__embedded_list);
        if (related == null || related.getAdapter().getItemCount() < 3) return false;
        related.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        return Host.texts(related).contains(aTitle);
    }

    /**
     * The videos tab's list is told of each section it gains as an insertion.
     */
    @Test
    public void videosTabIsToldOfEachSectionItGains() throws Exception {
        MoviePlayerActivity activity = openMovie();
        waitFor(() -> activity.findViewById(R.id.act_player_videos_frg_recycler) != null);
        RecyclerView.Adapter<?> sections = ((RecyclerView) activity.findViewById(R.id.act_player_videos_frg_recycler)).getAdapter();
        int[] inserted = {0};
        sections.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int aPositionStart, int aItemCount) {
                inserted[0] += aItemCount;
            }
        });
        ((ViewPager) activity.findViewById(R.id.act_player__view_pager)).setCurrentItem(PlayerTabPage.VIDEOS.ordinal());
        waitFor(() -> sections.getItemCount() == 2);
        assertEquals(2, inserted[0]);
    }

    /**
     * The videos tab, left before its lists arrive and opened again, shows its lists.
     */
    @Test
    public void videosTabLeftWhileLoadingShowsItsListsWhenBack() throws Exception {
        MoviePlayerActivity activity = openMovie();
        waitFor(() -> activity.findViewById(R.id.act_player_videos_frg_recycler) != null);
        ViewPager pager = activity.findViewById(R.id.act_player__view_pager);
        pager.setCurrentItem(PlayerTabPage.VIDEOS.ordinal());
        pager.setCurrentItem(PlayerTabPage.INFO.ordinal());
        pager.setCurrentItem(PlayerTabPage.VIDEOS.ordinal());
        View sections = activity.findViewById(R.id.act_player_videos_frg_recycler);
        waitFor(sections::isShown);
    }

    /**
     * The videos tab's lists show the signed-in viewer's progress on their cards, and no longer once
     * the viewer signs out.
     */
    @Test
    public void signingOutClearsTheProgressFromTheVideosTab() throws Exception {
        AutorizationManager auth = TestEntryPoints.get(AutorizationManager.class);
        // A viewer that an earlier test signed in holds that test's backend's token.
        auth.logout();
        auth.login("demo@obbelio.example", "demo1234");
        waitFor(() -> auth.getUser() != null);
        HistoryController history = TestEntryPoints.get(HistoryController.class);
        history.trackPosition("1006", "1000-0100-1006", 0, 200);
        history.trackPosition("1006", "1000-0100-1006", 90, 200);
        history.saveHistory();
        waitFor(() -> backend.history("demo@obbelio.example").contains("1000-0100-1006"));

        MoviePlayerActivity activity = openMovie();
        waitFor(() -> activity.findViewById(R.id.act_player_videos_frg_recycler) != null);
        ((ViewPager) activity.findViewById(R.id.act_player__view_pager)).setCurrentItem(PlayerTabPage.VIDEOS.ordinal());
        RecyclerView[] lists = new RecyclerView[2];
        waitFor(() -> (lists[0] = activity.findViewById(R.id.card_player_related_list__embedded_list)) != null
                && (lists[1] = activity.findViewById(R.id.card_movie_may_like_list__embedded_list)) != null);
        for (RecyclerView list : lists) {
            waitFor(() -> Host.texts(list).containsAll(List.of("Orbit of Strangers", "45%")));
        }

        auth.logout();
        for (RecyclerView list : lists) {
            waitFor(() -> Host.texts(list).contains("Orbit of Strangers") && !Host.texts(list).contains("45%"));
        }
    }

    /**
     * When the ad server has no ad, the ad request is retried up to ten times in all, the ad
     * counts as failed to load and the content plays on.
     */
    @Test
    public void adServerWithoutAdsLeavesTheContentPlaying() throws Exception {
        backend.server().route(VastAdServer.HOST, new VastAdServer().noAds());
        MoviePlayerActivity activity = openMovie();
        waitFor(() -> observed(activity.getPlayerFragment()));

        waitFor(() -> events.contains(PlayerEvent.AD_ERROR_LOADING.name()));
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_UPDATE_PROGRESS.name()));
        assertEquals(10, backend.server().received(VastAdServer.HOST).size());
        assertFalse(events.contains(PlayerEvent.AD_START_PLAYING.name()));
    }

    /**
     * Offline: the network going while the pre-roll plays pauses it; when the network is back
     * the pre-roll plays on to its end.
     */
    @Test
    public void preRollPausedByTheNetworkGoingPlaysOnWhenItIsBack() throws Exception {
        MoviePlayerActivity activity = openMovie();
        waitFor(() -> observed(activity.getPlayerFragment()));
        waitFor(() -> events.contains(PlayerEvent.AD_START_PLAYING.name()));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo network = manager.getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AD_MS + 1_000));
        assertFalse(events.contains(PlayerEvent.AD_FINISH_PLAYING.name()));

        connectivity.setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AD_MS + 1_000));
        waitFor(() -> events.contains(PlayerEvent.AD_FINISH_PLAYING.name()));
    }

    /**
     * When the pre-roll's media fails while it plays, the ad counts as failed and the content
     * plays on.
     */
    @Test
    public void adMediaFailingLeavesTheContentPlaying() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            if (!source.equals(DataSource.toDataSource(VastAdServer.MEDIA_URL))) {
                return new ShadowMediaPlayer.MediaInfo(5_820_000, 0);
            }
            ShadowMediaPlayer.MediaInfo ad = new ShadowMediaPlayer.MediaInfo(AD_MS, 0);
            ad.scheduleErrorAtOffset(1_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
            return ad;
        });
        MoviePlayerActivity activity = openMovie();
        waitFor(() -> observed(activity.getPlayerFragment()));
        waitFor(() -> events.contains(PlayerEvent.AD_START_PLAYING.name()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000));

        waitFor(() -> events.contains(PlayerEvent.AD_ERROR_PLAYING.name()));
        waitFor(() -> events.lastIndexOf(PlayerEvent.PLAYBACK_UPDATE_PROGRESS.name()) > events.indexOf(PlayerEvent.AD_ERROR_PLAYING.name()));
        assertFalse(events.contains(PlayerEvent.AD_FINISH_PLAYING.name()));
    }

    /**
     * The comments tab shows its tips once, then its list, sort, react button and footer; a
     * signed-in viewer's comment, written in the editor the footer opens, is posted for the movie and
     * listed; a comment swiped right is reported once its undo time is over; the react button's
     * picker sends a reaction.
     */
    @Test
    public void commentsTabListsPostsReportsAndReacts() throws Exception {
        AutorizationManager auth = TestEntryPoints.get(AutorizationManager.class);
        auth.login("demo@obbelio.example", "demo1234");
        waitFor(() -> auth.getUser() != null);
        MoviePlayerActivity movie = openMovieToContent();
        ((ViewPager) movie.findViewById(R.id.act_player__view_pager)).setCurrentItem(PlayerTabPage.COMMENTS.ordinal());
        // The comments tab shows its tips the first time it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));
        Intent tipsIntent = shadowOf(movie).getNextStartedActivity();
        assertEquals(CommentsTipsActivity.class.getName(), tipsIntent.getComponent().getClassName());
        CommentsTipsActivity tips = Robolectric.buildActivity(CommentsTipsActivity.class, tipsIntent).setup().get();
        tips.findViewById(R.id.act_comments_tips_switch_to_next).performClick();
        tips.findViewById(R.id.act_comments_tips_btn_got_it).performClick();
        assertTrue(tips.isFinishing());
        RecyclerView comments = movie.findViewById(R.id.act_player_tab_frg_comments_recycler_view);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() > 0);
        View footer = movie.findViewById(R.id.act_player_tab_frg_comments_add_comment_container);
        View react = movie.findViewById(R.id.act_player_tab_frg_comments_controls_react_btn);
        View sort = movie.findViewById(R.id.act_player_tab_frg_comments_controls_sort_spinner);
        waitFor(() -> comments.getChildCount() > 0);
        for (View shown : new View[] {comments, footer, react, sort}) {
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        int listed = comments.getAdapter().getItemCount();

        footer.performClick();
        Intent editor = shadowOf(movie).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), editor.getComponent().getClassName());
        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, editor).setup().get();
        ((EditText) add.findViewById(R.id.act_add_comment_new_comment_text)).setText("What a storm");
        add.findViewById(R.id.act_add_comment_new_comment_btn).performClick();
        waitFor(add::isFinishing);
        assertTrue(backend.server().received(Backend.API_HOST).stream().anyMatch(r -> r.method.equals("POST")
                && r.uri.contains("/video-assets/1000-0100-1001/comments") && r.body.contains("What a storm")));
        waitFor(() -> comments.getAdapter().getItemCount() == listed + 1);

        swipeRight(comments, comments.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> backend.comments("1000-0100-1001").stream().anyMatch(c -> c.get("Complaints").getAsInt() == 1));

        react.performClick();
        waitFor(() -> movie.getSupportFragmentManager().findFragmentByTag(ReactionsDialog.class.getName()) != null);
        DialogFragment picker = (DialogFragment) movie.getSupportFragmentManager().findFragmentByTag(ReactionsDialog.class.getName());
        waitFor(() -> picker.getDialog() != null);
        picker.getDialog().findViewById(R.id.dlg_reactions_yay).performClick();
        waitFor(() -> backend.reactions("1000-0100-1001").contains("Yay"));
    }

    /**
     * Over the video: the fullscreen comments tips stay hidden in portrait and show in
     * fullscreen until dismissed; the comment input then opens over the video.
     */
    @Test
    public void commentTipsAndInputOverTheVideoInFullscreen() throws Exception {
        // A free movie: no ad hides the layers before its content plays.
        MoviePlayerActivity activity = openFreeMovieToContent().get();
        View tips = activity.findViewById(R.id.player_layer_comments_tip_root);
        assertNotEquals(View.VISIBLE, tips.getVisibility());

        activity.findViewById(R.id.player_layer_playback_controls1__fullscreen_btn).performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());
        activity.findViewById(R.id.player_layer_comments_tip_got_it_btn).performClick();
        assertNotEquals(View.VISIBLE, tips.getVisibility());

        // The comment input opens over the video's blurred still, and the video pauses under it.
        activity.findViewById(R.id.player_layer_playback_controls2__comments_add_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_layer_comments_add__root).getVisibility());
        assertTrue(events.contains(PlayerEvent.PLAYBACK_PAUSE_REQUESTED.name()));
    }

    /**
     * An API 19 phone turned back to portrait hides the status bar over the inline player; the
     * controls that a tap on the video brings up bring the status bar back with the action bar.
     */
    @Test
    public void statusBarComesBackWithTheControlsOnKitKat() throws Exception {
        ActivityController<MoviePlayerActivity> screen = openFreeMovieToContent();
        MoviePlayerActivity activity = screen.get();
        // API 19 and 35 hide the bars inline with the same flags.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        View decor = activity.getWindow().getDecorView();
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The controls fade out while the movie plays; a tap on the video, on API 19, shows them again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        int shown;
        try {
            activity.findViewById(R.id.player_layer_playback__root).performClick();
            shown = decor.getSystemUiVisibility();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(0, shown & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Over the video: a video the viewer paused stays paused when the comment input over it is
     * closed without posting.
     */
    @Test
    public void commentInputClosedUnpostedLeavesAPausedVideoPaused() throws Exception {
        MoviePlayerActivity activity = openFreeMovieToContent().get();
        activity.findViewById(R.id.player_layer_playback_controls1__fullscreen_btn).performClick();
        activity.findViewById(R.id.player_layer_comments_tip_got_it_btn).performClick();
        activity.findViewById(R.id.player_layer_playback_controls__play_btn).performClick();
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_PAUSE_REQUESTED.name()));
        int paused = events.size();

        activity.findViewById(R.id.player_layer_playback_controls2__comments_add_btn).performClick();
        String header = CommentsAddHeaderDlg.class.getName();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(header) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(header)).getDialog() != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(header)).getDialog()
                .findViewById(R.id.player_dlg_comments_add_header__back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.player_layer_comments_add__root).getVisibility());
        assertFalse(events.subList(paused, events.size()).contains(PlayerEvent.PLAYBACK_RESUME_REQUESTED.name()));
    }

    /**
     * Seek: a drag of the seek bar over a long movie seeks to the bar's step the finger let go
     * at, a thousandth of the movie, not to the whole percent below it.
     */
    @Test
    public void seekBarDragSeeksToTheStepLetGoAt() throws Exception {
        MoviePlayerActivity activity = openFreeMovieToContent().get();
        activity.findViewById(R.id.player_layer_playback_controls__play_btn).performClick();
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_PAUSE_REQUESTED.name()));

        SeekBar bar = activity.findViewById(R.id.player_layer_playback_controls1__progress);
        waitFor(() -> bar.isShown() && bar.getWidth() > 0);
        long down = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.455f;
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        long chosen = bar.getProgress() * 5_820_000L / 1000;
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Math.abs(activity.getPlayerFragment().getCurrentPositionMillis() - chosen) < 5_820);
    }

    /** Opens the movie's screen and lets its pre-roll play out, until the content reports progress. */
    /** Opens the screen of the movie that has a pre-roll. */
    private MoviePlayerActivity openMovie() {
        Intent intent = NavigationUtil.getContentNavIntent(RuntimeEnvironment.getApplication(), "1000-0100-1001",
                ContentType.Movie, "The Lighthouse Keeper's Daughter");
        return Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();
    }

    private MoviePlayerActivity openMovieToContent() throws InterruptedException {
        MoviePlayerActivity activity = openMovie();
        waitFor(() -> observed(activity.getPlayerFragment()));
        waitFor(() -> events.contains(PlayerEvent.AD_START_PLAYING.name()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AD_MS + 1_000));
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_UPDATE_PROGRESS.name()));
        return activity;
    }

    /** Opens a free movie's screen, with no ad before it, until its content reports progress. */
    private ActivityController<MoviePlayerActivity> openFreeMovieToContent() throws InterruptedException {
        Intent intent = NavigationUtil.getContentNavIntent(RuntimeEnvironment.getApplication(), "1000-0100-1002",
                ContentType.Movie, "Paper Rockets");
        ActivityController<MoviePlayerActivity> screen = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup();
        waitFor(() -> observed(screen.get().getPlayerFragment()));
        waitFor(() -> events.contains(PlayerEvent.PLAYBACK_UPDATE_PROGRESS.name()));
        return screen;
    }

    /** Observes the player's events from the moment its fragment is there. */
    private boolean observed(PlayerFragment fragment) {
        if (fragment != null) {
            fragment.registerObserver(observer);
        }
        return fragment != null;
    }

    /** A finger's swipe to the right across the row, on the list that holds it. */
    private static void swipeRight(RecyclerView list, View row) {
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 1 + step * row.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, row.getWidth(), y, 0));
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
