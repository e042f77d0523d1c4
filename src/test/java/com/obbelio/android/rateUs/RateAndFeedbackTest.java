/*
 * Holds two tests, each after its own login. The first seeds the rater's launch counter at 4 and
 * the first-show flag, so the Home launch brings the rate prompt, then follows its positive button
 * to the store. The second fills the feedback screen's two ratings and two texts and sends them
 * from the menu. It then checks the toast, the Tag Manager data layer event and the form body
 * posted to the feedback host.
 */
package com.obbelio.android.rateUs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.android.gms.tagmanager.TagManager;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.HomeActivity;
import com.obbelio.android.activity.OldScreenTest;
import com.obbelio.android.fragments.HomeFragment;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.OldFeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rate-app prompt once the launches reach the backend's threshold, and the feedback form.
 */
public class RateAndFeedbackTest extends OldScreenTest {

    @Test
    public void fifthLaunchOffersToRateTheAppInTheStore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A "launch_count" of 4 in "appraterprefs" makes the launch below the fifth.
        app.getSharedPreferences("appraterprefs", Context.MODE_PRIVATE).edit().putLong("launch_count", 4).commit();
        // the genres dialog was seen once (the prompt waits for it)
        app.getSharedPreferences(HomeFragment.FIRST_SHOW_PROMOTED_GENRES_PREF, Context.MODE_PRIVATE).edit()
                .putBoolean(HomeFragment.FIRST_SHOW_PROMOTED_GENRES_KEY, true).commit();
        logIn("", "");
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class)
                .putExtra(HomeActivity.FIRST_LAUNCH, true));

        // The latest dialog must carry the translated "txt_rate_app_q" text, so a different dialog
        // shown last would not end the wait.
        assertTrue(eventually(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && TranslationManager.getInstance().getTranslationForKey("txt_rate_app_q").equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passes through eventually once more before the started activity is read.
        eventually(() -> true);
        // The store intent's data names the app's package id.
        assertEquals("market://details?id=com.obbelio.androidapp", shadowOf(home).getNextStartedActivity().getDataString());
        // Accepting leaves "dontshowagain" true in the same preferences file.
        assertTrue(app.getSharedPreferences("appraterprefs", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
    }

    @Test
    public void feedbackFormSendsItsRatings() throws Exception {
        logIn("", "");
        // The feedback screen is started directly after login, without Home.
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        ((RatingBar) feedback.findViewById(R.id.ratingVideo)).setRating(2);
        ((RatingBar) feedback.findViewById(R.id.ratingContent)).setRating(4);
        ((EditText) feedback.findViewById(R.id.email)).setText("fan@example.com");
        ((EditText) feedback.findViewById(R.id.text)).setText("More films, please");

        // Sending goes through the options-menu handler with a fake item for R.id.menu_send.
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        // The finish and the thanks toast are checked at once, while the data layer event and the
        // post may come later, hence the waits below.
        assertTrue(feedback.isFinishing());
        assertEquals(TranslationManager.getInstance().getTranslationForKey("txt_feedback_thanks"), ShadowToast.getTextOfLatestToast());
        // The event action lists the content rating before the video rating: Content 4, then Video
        // Playing 2.
        assertTrue(eventually(() -> "Content: 4 / Video Playing: 2".equals(TagManager.getInstance(feedback).getDataLayer().get("eventAction"))));
        // the form goes to the feedback host that the backend names
        assertTrue(eventually(() -> !server.received(OldFeedbackServer.HOST).isEmpty()));
        // The first request received by the feedback host carries the form body.
        String post = server.received(OldFeedbackServer.HOST).get(0).body;
        // fbtype=f leads the body; the fields between it and streamingq are not checked.
        assertTrue(post.startsWith("fbtype=f&"));
        // The body ends with the ratings, then the texts, form-encoded: the comma becomes %2C, the
        // space +, and the @ %40.
        assertTrue(post.endsWith("&streamingq=2&contentq=4&comment=More+films%2C+please&email=fan%40example.com"));
    }
}
