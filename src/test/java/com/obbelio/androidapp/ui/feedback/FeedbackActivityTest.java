/*
 * Opens the feedback screen through Host with an explicit intent, fills in both ratings, an email
 * and a message, submits, then checks the single post the Backend received and that the screen
 * finishes. Host.startBackend starts the backend in setUp and tearDown stops it, so each test
 * reads only the posts its own run made.
 */
package com.obbelio.androidapp.ui.feedback;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The feedback screen, opened as the app rater opens it: submit posts the ratings and the message
 * to the stand-in's /feedbacks, with the anonymous address when the email is not one.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void submitPostsTheFeedback() {
        Activity feedback = Host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        ((RatingBar) feedback.findViewById(R.id.ratingVideo)).setRating(2);
        ((RatingBar) feedback.findViewById(R.id.ratingContent)).setRating(4);
        ((EditText) feedback.findViewById(R.id.email)).setText("abc");
        ((EditText) feedback.findViewById(R.id.text)).setText("Great films");
        feedback.findViewById(R.id.act_feedback__submit_btn).performClick();
        // Lets the post finish before the backend is read.
        Host.settle();

        List<JsonObject> feedbacks = backend.feedbacks();
        assertEquals(1, feedbacks.size());
        // The typed "abc" is not sent as the email.
        assertEquals("noemail@app.example", feedbacks.get(0).get("Email").getAsString());
        assertEquals("Android mobile feedback", feedbacks.get(0).get("Subject").getAsString());
        // The message lists playback quality first and content rate second, each on its own line
        // after a newline and a space, followed by the user text.
        assertEquals("\n Playback Quality : 2\n Content Rate : 4\n User massage : Great films", feedbacks.get(0).get("Message").getAsString());
        // Submitting closes the screen.
        assertTrue(feedback.isFinishing());
    }
}
