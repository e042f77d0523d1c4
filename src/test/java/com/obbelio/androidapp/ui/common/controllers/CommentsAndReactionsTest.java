/*
 * Tests the comments and reactions controllers against a backend started for each test, with a
 * signed-in user and a plain AppCompatActivity as host. The comments controller is built by hand
 * from interactors got through TestEntryPoints, and each test registers one provider: the full
 * list or the short list over the video. Reactions use their own controller and a UI client that
 * floats each reaction, and a picker dialog sends one. Two tests recreate their screen to check
 * that a dialog comes back. Waiting drains the main looper and sleeps, in idle, idleUntil and the
 * short-list loop.
 */
package com.obbelio.androidapp.ui.common.controllers;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.data.api.model.Comment;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.interactors.AddCommentInteractor;
import com.obbelio.android.data.interactors.AddComplaintInteractor;
import com.obbelio.android.data.interactors.AddReactionInteractor;
import com.obbelio.android.data.interactors.CommentsInteractor;
import com.obbelio.android.data.interactors.CommentsSummaryInteractor;
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor;
import com.obbelio.android.data.interactors.GetReactionsInteractor;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.SharingEvent;
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsControllerImpl;
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsExtendedListProvider;
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListAdapter;
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListContainer;
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListSorting;
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsMessageProvider;
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsProvider;
import com.obbelio.androidapp.ui.common.controllers.comments.shortlist.CommentsShortListAdapter;
import com.obbelio.androidapp.ui.common.controllers.comments.shortlist.CommentsShortListLayoutManager;
import com.obbelio.androidapp.ui.common.controllers.comments.shortlist.CommentsShortListProvider;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionType;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionView;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsAnimationContainer;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsControllerImpl;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsUiClient;
import com.obbelio.androidapp.ui.common.controllers.reactions.dlg.ReactionsDialog;
import com.obbelio.androidapp.ui.common.presenters.SharePresenter;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.gmf.local.layer.dlg.CommentsAddHeaderDlg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * List part: the comment list with its report and share, the short list over the video, the
 * reactions picker and the floating reactions, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsAndReactionsTest {

    private static final String USER = "demo@obbelio.example";
    /**
     * Origin id of the movie whose comments and reactions the backend serves; the share link check
     * also embeds it.
     */
    private static final String MOVIE = "1000-0100-1001";

    private Backend backend;
    private AccountController account;
    private AppCompatActivity activity;
    /**
     * The activity's default preferences, given to both controllers.
     */
    private SharedPreferences preferences;
    private CommentsControllerImpl comments;
    /** Kept as the player's comments layer keeps it: the controller holds its providers weakly. */
    private CommentsProvider layer;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        account = TestEntryPoints.get(AccountController.class);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A new controller for each test, so registered providers and playback state do not carry
        // over between tests.
        comments = new CommentsControllerImpl(TestEntryPoints.get(AddCommentInteractor.class),
                TestEntryPoints.get(AddComplaintInteractor.class), TestEntryPoints.get(CommentsInteractor.class),
                TestEntryPoints.get(CommentsSummaryInteractor.class), account, preferences, TestEntryPoints.get(Tracker.class));
        // A user signed in by an earlier test stays signed in through the application's preferences.
        if (account.isUserAuthorized()) {
            // Logout and login both finish later, so each is followed by a wait of up to 20
            // seconds on the authorized state.
            account.logout(activity);
            idleUntil(() -> !account.isUserAuthorized());
        }
        account.login(USER, "demo1234");
        // Tests start only once the login has gone through.
        idleUntil(account::isUserAuthorized);
    }

    @After
    public void tearDown() {
        // The signed-in user outlives the test in the preferences the application keeps.
        account.logout(activity);
        idleUntil(() -> !account.isUserAuthorized());
        backend.stop();
    }

    @Test
    public void commentListIsLoadedAndACommentIsReportedAndShared() {
        CommentsListAdapter list = new CommentsListAdapter(false, new CommentsListSorting.SortingByDate());
        // Assigning to layer as well keeps the provider reachable for the whole test.
        comments.registerProvider(layer = new CommentsExtendedListProvider(list, new Container()));
        comments.start(playItem(), 5700);
        comments.onPosition(10, 5700);
        // The wait compares against the backend's own count for the movie, so every comment must
        // load, not just some.
        idleUntil(() -> list.getItemCount() == backend.comments(MOVIE).size());

        // This comment is the one reported and shared below.
        Comment comment = list.lastItem();
        comments.addComplaint(comment.getId());
        // Exactly one complaint must reach the backend; complaints gives -1 when no comment has
        // that id.
        idleUntil(() -> complaints(comment.getId()) == 1);

        // Shared as CommentVH posts it and the player fills in the content.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "share.example";
        app.activityInfo.name = "Share";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registers an activity for text/plain ACTION_SEND so the package manager has a match for
        // the share intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app);
        // The presenter gets the activity and tracker from ShareView and starts the share from
        // that activity, which is why shadowOf(activity) sees the intent.
        new SharePresenter(new ShareView()).handleShareEvent(new SharingEvent.ShareComment(comment, 0, MOVIE, "The Lighthouse Keeper", ContentType.Movie));
        Intent shared = shadowOf(activity).getNextStartedActivity();
        // The subject is comments_share_says_txt filled with the author's nickname, then the
        // comment text.
        assertEquals(activity.getString(R.string.comments_share_says_txt, comment.getAuthor().getNickname(), comment.getText()),
                shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the prefix is checked: the movie id and a slash, whatever follows.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.videoportal.example/movie/" + MOVIE + "/"));
    }

    @Test
    public void shortListShowsTheCommentOfTheSecondAndClearsAfterFiveSeconds() {
        CommentsShortListAdapter shortList = new CommentsShortListAdapter(3, null);
        RecyclerView overVideo = new RecyclerView(activity);
        CommentsShortListLayoutManager layoutManager = new CommentsShortListLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end places the items at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        overVideo.setLayoutManager(layoutManager);
        // The list is also added to the activity's content view so it is attached and laid out, as
        // the player's overlay would be.
        overVideo.setAdapter(shortList);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overVideo);

        comments.registerProvider(layer = new CommentsShortListProvider(shortList));
        comments.start(playItem(), 5700);
        // The player gives its position about once a second and the window's answer comes whenever
        // it comes: the comment of second 45 shows at the first position at or after both.
        int second = 39;
        // Each round feeds the next second, advances the looper one second and sleeps 250 ms of
        // real time. Worked case: second starts at 39, so the first position fed is 40; the
        // comment of 45 stops the loop at 45 or later, and 130 caps the search.
        while (shortList.getItemCount() == 0) {
            assertTrue("no comment before the next one at 130", ++second < 130);
            comments.onPosition(second, 5700);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            sleep(250);
        }
        // A comment shown before second 45 fails here.
        assertTrue(second >= 45);
        // It stays for five seconds of play.
        for (int i = 0; i < 4; i++) {
            // Checked after positions s to s+3, where s is the second it appeared; e.g. shown at
            // 45, it is still there after 48 and gone once 49 has been fed and its second has
            // passed.
            assertEquals(1, shortList.getItemCount());
            comments.onPosition(++second, 5700);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(0, shortList.getItemCount());

        // The viewer's own comment shows over the video at once.
        comments.addComment(second, "What a storm", true);
        idleUntil(() -> shortList.getItemCount() == 1);
    }

    @Test
    public void reactionsOfTheSecondFloatAndThePickerSendsOne() {
        // A new reactions controller for this test, using the same preferences as the comments
        // controller.
        ReactionsControllerImpl reactions = new ReactionsControllerImpl(preferences,
                TestEntryPoints.get(GetReactionsInteractor.class), TestEntryPoints.get(AddReactionInteractor.class));
        // Added to the content view at 400 by 800, so floated views have a laid-out parent.
        ReactionsAnimationContainer floating = new ReactionsAnimationContainer(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floating, new ViewGroup.LayoutParams(400, 800));
        Screen screen = new Screen(floating);
        reactions.registerUiClient(screen);
        reactions.enableReactions(true);
        reactions.start(MOVIE);
        // Lets start's work for the movie finish before any position is given.
        idle();

        // Position 45 is expected to hold two reactions: Screen takes one view from the container
        // for each, which gives two children.
        reactions.onPosition(45);
        assertEquals(2, screen.shown.size());
        assertEquals(2, floating.getChildCount());

        // The listener hands the chosen reaction to the controller; dismissal needs no action.
        ReactionsDialog.Companion.show(activity.getSupportFragmentManager(), 10, 10, new ReactionsDialog.ReactionsDialogListener() {
            @Override public void onReactionChosen(ReactionType reactionType) { reactions.addReaction(reactionType); }
            @Override public void onDismissDialog() { }
        });
        Dialog picker = shown(ReactionsDialog.class.getName());
        // The wait needs both the backend to record Yay and the controller to pass it back to the
        // screen as a third shown reaction.
        picker.findViewById(R.id.dlg_reactions_yay).performClick();
        idleUntil(() -> backend.reactions(MOVIE).contains("Yay") && screen.shown.size() == 3);
        assertEquals(ReactionType.YAY, screen.shown.get(2));

        // The picker closes a second later, and a floated reaction's view is reused once it has risen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ReactionsDialog.class.getName()));
        ReactionView first = (ReactionView) floating.getChildAt(0);
        // assertSame needs the very same view object, not an equal one.
        assertSame(first, floating.getReactionView());
    }

    /** The comment input's header comes back, with its position, on the screen made again. */
    @Test
    public void commentInputHeaderComesBackWithTheScreenMadeAgain() {
        // A separate screen, so recreating it leaves the shared activity from setUp untouched.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The header text shown for 65_000 is read back as it is shown, not compared against a
        // fixed format.
        CommentsAddHeaderDlg.Companion.show(screen.get().getSupportFragmentManager(), 65_000, new CommentsAddHeaderDlg.DialogListener() {
            @Override public void onBack() { }
            @Override public void onPosition(Integer posSeconds) { }
        });
        // activity is reassigned because shown() looks dialogs up in that activity's fragment
        // manager.
        activity = screen.get();
        CharSequence position = ((TextView) shown(CommentsAddHeaderDlg.class.getName()).findViewById(R.id.player_dlg_comments_add_header__ts_tv)).getText();

        // recreate returns the controller, and get gives the new activity, which shown() must
        // search.
        activity = screen.recreate().get();
        assertEquals(position.toString(), ((TextView) shown(CommentsAddHeaderDlg.class.getName())
                .findViewById(R.id.player_dlg_comments_add_header__ts_tv)).getText().toString());
    }

    @Test
    public void thePickerIsRestoredWhenItsScreenIsRecreated() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // A null listener: the test only checks that the fragment survives, not what it reports.
        ReactionsDialog.Companion.show(screen.get().getSupportFragmentManager(), 10, 10, null);
        idle();
        screen.recreate();
        idle();
        // The restored picker is looked up under the same tag it was shown with.
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag(ReactionsDialog.class.getName()));
    }

    /**
     * The complaint count of the backend comment whose Id matches, or -1 when none matches.
     */
    private int complaints(String aCommentId) {
        for (JsonObject comment : backend.comments(MOVIE)) {
            if (comment.get("Id").getAsString().equals(aCommentId)) return comment.get("Complaints").getAsInt();
        }
        return -1;
    }

    private PlayItem playItem() {
        // AtomicReference lets the observer store the movie and the waiting loop see it, whichever
        // thread calls back.
        AtomicReference<Movie> movie = new AtomicReference<>();
        TestEntryPoints.get(GetMovieByOriginIdInteractor.class).interact(MOVIE, new RxStubObserver<Movie>() {
            @Override
            public void onNext(Movie aMovie) {
                movie.set(aMovie);
            }
        });
        idleUntil(() -> movie.get() != null);
        // The PlayItem that both comments tests start the controller with.
        return PlayItem.Creator.create(movie.get(), activity);
    }

    /**
     * Waits until the fragment exists and has made its Dialog, since a DialogFragment creates the
     * Dialog only after it is added; returns that Dialog.
     */
    private Dialog shown(String aTag) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(aTag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(aTag)).getDialog() != null);
        Dialog dlg = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(aTag)).getDialog();
        assertNotNull(dlg);
        return dlg;
    }

    /**
     * Ten rounds of draining the main looper and sleeping 10 ms, about 100 ms in all, with no
     * condition to stop early.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /**
     * Gives up after 20 seconds of wall time, draining the main looper and sleeping 10 ms between
     * checks. A condition already true returns at once, without any idling.
     */
    private static void idleUntil(BooleanSupplier aCondition) {
        long end = System.currentTimeMillis() + 20000;
        while (!aCondition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /**
     * Turns an interrupt into a test failure, so callers need not handle a checked exception.
     */
    private static void sleep(long aMillis) {
        try {
            Thread.sleep(aMillis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The comments tab around the list. */
    private static class Container implements CommentsListContainer {
        /**
         * Every callback is ignored; the test reads the adapter, not the tab's progress or
         * messages.
         */
        @Override public void showProgress(boolean isVisible) { }
        @Override public void hideProgress(boolean isEmpty) { }
        @Override public void setRemainingTime(int seconds) { }
        @Override public void showMessage(CommentsMessageProvider.CommentsMessage message) { }
    }

    /** The player screen that shares. */
    private class ShareView implements SharePresenter.View {
        /**
         * The share is started from this activity, which the test inspects through its shadow.
         */
        @Override public FragmentActivity getActivity() { return activity; }
        @Override public Tracker getEventsTracker() { return TestEntryPoints.get(Tracker.class); }
        @Override public void startLoad() { }
        @Override public void finishLoad() { }
        @Override public void onError(String errorMsg) { }
    }

    /** The player's reactions layer: floats every reaction it is shown. */
    private class Screen implements ReactionsUiClient {
        /**
         * Every reaction passed in, in the order it came; the picker test expects its own at index
         * 2.
         */
        final List<ReactionType> shown = new ArrayList<>();
        final ReactionsAnimationContainer container;

        Screen(ReactionsAnimationContainer aContainer) {
            container = aContainer;
        }

        @Override
        public void showReactionsOnPosition(List<? extends ReactionType> reactions) {
            for (ReactionType reaction : reactions) {
                shown.add(reaction);
                // Takes a view from the container for each reaction and starts its float with no
                // delay; the drawable is the same whatever the type.
                ReactionView view = container.getReactionView();
                view.setImageResource(R.drawable.reaction_ic_happy);
                view.animateWithDelay(0);
            }
        }

        @Override public void onReactionsEnabled(boolean enable) { }
        @Override public String getStringById(int id) { return activity.getString(id); }
    }
}
