/*
 * Shows each dialog through the same static entry point its callers use, then checks the result:
 * what appears on screen, a feedback post at the Backend, a stored preference, a started activity,
 * a changed like or watch-later entry, or a callback run. setUp starts the backend and one resumed
 * activity whose fragment manager fm hosts the dialogs, and signs out any leftover user. tearDown
 * signs out and stops the backend. Dialogs appear asynchronously, so shown waits until the tagged
 * fragment exists and has a dialog. Both idle and idleUntil advance the main looper's clock in 20
 * ms steps.
 */
package com.obbelio.androidapp.ui.common.dlg;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.Synopsis;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ui.ShowCardDlgEvent;
import com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDialog;
import com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialog;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDlgType;
import com.obbelio.androidapp.ui.common.dlg.tooltip.GuestCommentTooltip;
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialog;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dialog part: feedback, the rate-us chain, the GDPR notice, the card menu and the tooltips,
 * shown as their callers show them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static final String USER = "demo@obbelio.example";
    private static final String MOVIE = "1000-0100-1001";

    private Backend backend;
    private AppCompatActivity activity;
    /**
     * Replaced in the tooltip recreation test by the new screen's manager; shown and the
     * assertions always read this field.
     */
    private FragmentManager fm;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
        AccountController account = TestEntryPoints.get(AccountController.class);
        // A user signed in by an earlier test stays signed in through the application's preferences.
        if (account.isUserAuthorized()) {
            account.logout(activity);
            idleUntil(() -> !account.isUserAuthorized());
        }
    }

    @After
    public void tearDown() {
        AccountController account = TestEntryPoints.get(AccountController.class);
        // The signed-in user outlives the test in the preferences the application keeps.
        if (account.isUserAuthorized()) {
            account.logout(activity);
            idleUntil(() -> !account.isUserAuthorized());
        }
        backend.stop();
    }

    @Test
    public void feedbackPostsOneRatePerRowAndTheMessage() {
        FeedbackDialog.showDialog(fm);
        // Fragments are looked up by their class name as tag.
        Dialog dlg = shown(FeedbackDialog.class.getName());

        // The rate images are pressed with raw touch events through press. nice and yummy sit in
        // the same content row, so yummy replaces nice; ok sits in the app row.
        press(dlg, R.id.dlg_feedback__rate_content_nice);
        press(dlg, R.id.dlg_feedback__rate_content_yummy);
        press(dlg, R.id.dlg_feedback__rate_app_ok);
        // One choice per row: pressing yummy left nice unchecked.
        assertFalse(((FeedbackRateImage) dlg.findViewById(R.id.dlg_feedback__rate_content_nice)).isChecked());
        ((EditText) dlg.findViewById(R.id.dlg_feedback__input)).setText("More series please");
        dlg.findViewById(R.id.dlg_feedback__send_btn).performClick();

        idleUntil(() -> !backend.feedbacks().isEmpty());
        JsonObject feedback = backend.feedbacks().get(0);
        String message = feedback.get("Message").getAsString();
        // yummy yields content rate 5 and ok yields app rate 3, so the message carries those
        // numbers along with the typed text.
        assertTrue(message, message.contains("Content Rate : 5") && message.contains("App Rate : 3")
                && message.contains("More series please"));
        // No email was entered, so the anonymous address is sent.
        assertEquals("noemail@app.example", feedback.get("Email").getAsString());
        // Sending also dismisses the dialog.
        assertNull(fm.findFragmentByTag(FeedbackDialog.class.getName()));
    }

    @Test
    public void rateUsChainsToTheStoreOrToFeedback() {
        // First chain: declining the first prompt leads to the FEEDBACK prompt, and accepting that
        // opens FeedbackDialog.
        RateUsDialog.showDialog(fm, RateUsDlgType.YOU_BET, null);
        shown(RateUsDialog.dlgTag(RateUsDlgType.YOU_BET)).findViewById(R.id.dlg_rate_us__deny_btn).performClick();
        shown(RateUsDialog.dlgTag(RateUsDlgType.FEEDBACK)).findViewById(R.id.dlg_rate_us__allow_btn).performClick();
        assertNotNull(shown(FeedbackDialog.class.getName()));
        ((DialogFragment) fm.findFragmentByTag(FeedbackDialog.class.getName())).dismiss();
        idle();

        // A browser opens the store page.
        ResolveInfo browser = new ResolveInfo();
        // Registered for the store page's view intent, so the intent the dialog starts can be
        // resolved to a package below.
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())), browser);

        RateUsDialog.showDialog(fm, RateUsDlgType.YOU_BET, null);
        shown(RateUsDialog.dlgTag(RateUsDlgType.YOU_BET)).findViewById(R.id.dlg_rate_us__allow_btn).performClick();
        shown(RateUsDialog.dlgTag(RateUsDlgType.REVIEW)).findViewById(R.id.dlg_rate_us__allow_btn).performClick();
        idle();
        // The next started intent resolves to the registered browser package.
        assertEquals("browser.example", activity.getPackageManager().resolveActivity(
                shadowOf(activity).getNextStartedActivity(), 0).activityInfo.packageName);

        // Reviewed: the prompt is not offered again.
        RateUsDialog.showDialog(fm, RateUsDlgType.YOU_BET, null);
        // Idles first, so a fragment that was going to be added would be present before the
        // absence check.
        idle();
        assertNull(fm.findFragmentByTag(RateUsDialog.dlgTag(RateUsDlgType.YOU_BET)));
    }

    @Test
    public void gdprNoticeIsAcceptedOnce() {
        // The title string passed in here must show in the dialog's title view.
        ObbelioDialogHelper.showDialog(GdprPrivacyDialog.class.getName(), fm, "GDPR Dialog", null);
        Dialog dlg = shown(GdprPrivacyDialog.class.getName());
        assertEquals("GDPR Dialog", ((TextView) dlg.findViewById(R.id.dlg_default__default_title_view)).getText().toString());

        dlg.findViewById(R.id.dlg_gdpr_privacy__accept_btn).performClick();
        idle();
        // The accepted state is read from the default shared preferences under gdpr_was_shown.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("gdpr_was_shown", false));
        assertNull(fm.findFragmentByTag(GdprPrivacyDialog.class.getName()));
    }

    @Test
    public void cardMenuShowsTheSynopsisAndChangesWatchLaterAndLike() {
        AccountController account = TestEntryPoints.get(AccountController.class);
        // Signed in first, so the menu's watch-later and like reach the backend under USER.
        account.login(USER, "demo1234");
        idleUntil(account::isUserAuthorized);
        TestEntryPoints.get(ULContentItemCreator.class);

        // The event carries the content and origin ids, the title, the type and a Synopsis whose
        // last text is what the synopsis view must show.
        CardMenuDialog.Companion.showDialog(fm, new ShowCardDlgEvent("1001", MOVIE, "The Lighthouse Keeper's Daughter",
                ContentType.Movie, null, null, 5400, new Synopsis("1", "t", "en", "Short", "A girl keeps the light burning."),
                false, false));
        Dialog dlg = shown(CardMenuDialog.class.getName());

        dlg.findViewById(R.id.dlg_card_menu__item_synopsis_tv).performClick();
        assertEquals("A girl keeps the light burning.", ((TextView) dlg.findViewById(R.id.dlg_card_menu__synopsis_tv)).getText().toString());
        // Back from the synopsis view is handled inside the dialog and leaves it showing.
        dlg.onBackPressed();
        assertTrue(dlg.isShowing());

        dlg.findViewById(R.id.dlg_card_menu__item_watch_later_tv).performClick();
        idleUntil(() -> backend.watchLater(USER).contains(MOVIE));
        dlg.findViewById(R.id.dlg_card_menu__item_like_tv).performClick();
        idleUntil(() -> backend.likes(USER).contains(MOVIE));
        // After the like the menu closes; the extra idle gives the dismissal time before the
        // absence check.
        idle();
        assertNull(fm.findFragmentByTag(CardMenuDialog.class.getName()));
    }

    @Test
    public void tooltipIsProcessedByATouchOnItsTarget() {
        AtomicBoolean processed = new AtomicBoolean();
        // The target rectangle spans 0 to 100 on both axes, so the touch at 50,50 below lands
        // inside it.
        TooltipDialog.Companion.show(fm, TooltipDialog.ToolTipType.CHROMECAST, 10, 10, new Rect(0, 0, 100, 100), () -> processed.set(true));
        // A tooltip's tag is the class name followed by the type's name.
        Dialog dlg = shown(TooltipDialog.class.getName() + "CHROMECAST");

        // An ACTION_OUTSIDE touch at a point inside the target runs the callback and dismisses the
        // tooltip.
        dlg.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 50, 50, 0));
        idle();
        assertTrue(processed.get());
        assertNull(fm.findFragmentByTag(TooltipDialog.class.getName() + "CHROMECAST"));
    }

    @Test
    public void tooltipComesBackWithTheScreenMadeAgain() {
        // A separate screen is built because recreate needs its ActivityController.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fm = screen.get().getSupportFragmentManager();
        TooltipDialog.Companion.show(fm, TooltipDialog.ToolTipType.GUEST_COMMENT, 10, 10, new Rect(), () -> { });
        shown(TooltipDialog.class.getName() + "GUEST_COMMENT");

        // After recreation the old manager belongs to the destroyed activity, so fm is switched to
        // the new one before shown searches it.
        fm = screen.recreate().get().getSupportFragmentManager();
        // The restored dialog is the guest-comment subclass, matching the type it was shown with.
        assertTrue(shown(TooltipDialog.class.getName() + "GUEST_COMMENT") instanceof GuestCommentTooltip);
    }

    /**
     * Waits until the fragment tagged aTag is added and its dialog created, then fails unless that
     * dialog is showing; the dialog is returned for view lookups.
     */
    private Dialog shown(String aTag) {
        idleUntil(() -> fm.findFragmentByTag(aTag) != null && ((DialogFragment) fm.findFragmentByTag(aTag)).getDialog() != null);
        Dialog dlg = ((DialogFragment) fm.findFragmentByTag(aTag)).getDialog();
        assertTrue(dlg.isShowing());
        return dlg;
    }

    /**
     * Sends a down and then an up at 1,1 to the view, then idles so its handlers run.
     */
    private static void press(Dialog aDialog, int aId) {
        View view = aDialog.findViewById(aId);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * Advances the looper clock 20 times by 20 ms, 400 ms of simulated time, without any real
     * sleep.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Ends as soon as the condition holds. Each round also sleeps 10 ms of real time so work on
     * other threads can progress, which moving the looper clock alone does not allow.
     */
    private static void idleUntil(BooleanSupplier aCondition) {
        long end = System.currentTimeMillis() + 20000;
        while (!aCondition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
