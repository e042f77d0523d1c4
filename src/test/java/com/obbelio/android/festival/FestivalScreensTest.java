package com.obbelio.android.festival;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.OldScreenTest;
import com.obbelio.android.activity.SearchActivity;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.view.HorizontalListView;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.chatlibrary.ChatManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ChatHandler;
import stubs.server.OldBackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The festival list and a festival title's details, where a logged-in user votes; the live
 * stream's details, whose chat sends to and hears from the stream's room.
 */
public class FestivalScreensTest extends OldScreenTest {

    /** The live title's id, the room its chat joins. */
    private static final String ROOM = "M000000005-000";

    @Test
    public void festivalListOpensATitleThatTakesAVote() throws Exception {
        register("juror@example.com", "secret");
        logIn("juror@example.com", "secret");
        Activity from = start(Activity.class, null);
        FestivalListMobileActivity list = start(FestivalListMobileActivity.class, FestivalActivityResolver.newListIntent(from, Session.getInstance().getFestivalItem()));
        ListView listView = list.findViewById(R.id.listView);

        // the festival's four titles in chart order, below the festival's header
        assertTrue(eventually(() -> listView.getAdapter().getCount() == 5 && listView.getAdapter().getItem(4) != null));
        assertEquals("Salt and Stone", ((MovieItem) listView.getAdapter().getItem(1)).getTitle());
        shadowOf(listView).populateItems();
        listView.getChildAt(2).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(StreamFestDetailsActivity.class.getName(), opened.getComponent().getClassName());

        StreamFestDetailsActivity details = start(StreamFestDetailsActivity.class, opened);
        assertTrue(eventually(() -> details.getMovieData() != null));
        details.rate();
        TextView vote = details.findViewById(R.id.rate_text);
        String voted = TranslationManager.getInstance().getTranslationForKey("txt_liked");
        assertTrue(eventually(() -> voted.equals(vote.getText().toString())));
    }

    /** The host draws each frame, and the search's showcase draws an inverse path, which only the native graphics draw. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveStreamDetailsChatSendsToAndHearsFromTheRoom() throws Exception {
        ChatHandler chat = new ChatHandler();
        server.route(ChatHandler.HOST, chat);
        logIn("", "");
        // a search finds the live title in its festival row, which opens it as a live stream
        SearchActivity search = (SearchActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_QUERY, "late trains"));
        HorizontalListView festivalRow = find(search.findViewById(R.id.cFestival), HorizontalListView.class);
        assertTrue(eventually(() -> drawn(search) && festivalRow.getChildCount() == 1));
        // a tap on the title: the row's gesture detector confirms it once no second tap follows
        View title = festivalRow.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        festivalRow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, title.getLeft() + 10, title.getTop() + 10, 0));
        festivalRow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, title.getLeft() + 10, title.getTop() + 10, 0));
        Intent[] opened = new Intent[1];
        assertTrue(eventually(() -> (opened[0] = shadowOf(search).getNextStartedActivity()) != null));
        assertEquals(StreamFestDetailsActivity.class.getName(), opened[0].getComponent().getClassName());

        // the host runs the chat service that the screen's chat starts, which joins the stream's room
        StreamFestDetailsActivity details = (StreamFestDetailsActivity) Host.start(opened[0]);
        ListView messages = details.findViewById(R.id.chat_list_view);
        EditText text = details.findViewById(R.id.send_edit_text);
        Button send = details.findViewById(R.id.send_button);
        assertTrue(eventually(() -> hosted() && send.isEnabled()));

        // the first send asks for a chat name; then the message goes to the room and comes back delivered
        send.performClick();
        AlertDialog askName = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(askName.getWindow().getDecorView(), EditText.class).setText("ann");
        askName.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(eventually(() -> hosted() && ChatManager.getInstance(details).isLoginned()));
        text.setText("Hello, festival");
        send.performClick();
        assertTrue(eventually(() -> hosted() && delivered(messages).contains("Hello, festival")));
        assertEquals("ann", chat.messages(ROOM).get(0).getString("authorName"));

        // another viewer in the stream's room writes, and the screen's chat shows it
        IO.Options ownConnection = new IO.Options();
        ownConnection.forceNew = true;
        Socket otherViewer = IO.socket(OldBackendServer.CHAT_URL, ownConnection);
        otherViewer.on(Socket.EVENT_CONNECT, args -> otherViewer.emit("JOIN_ROOM", json("roomId", ROOM, "prevJoined", false)))
                .on("JOIN_ROOM_SUCCEEDED", args -> otherViewer.emit("LOGIN_USER", json("username", "bob")))
                .on("LOGIN_USER_SUCCEEDED", args -> otherViewer.emit("NEW_MESSAGE", json("id", "m-bob-1", "text", "Welcome, ann",
                        "authorName", "bob", "date", 1700000000000L, "isDelivered", false)));
        otherViewer.connect();
        try {
            assertTrue(eventually(() -> hosted() && delivered(messages).contains("Welcome, ann")));
        } finally {
            otherViewer.disconnect();
            // leaving the screen ends its chat connection
            details.finish();
            Host.settle();
        }
    }

    /** Runs the app a step in its host, which hands the chat service the commands the screen's chat started. */
    private static boolean hosted() {
        Host.runFor(Duration.ofMillis(250));
        return true;
    }

    /** The texts of the rows the chat list shows as delivered (at full opacity). */
    private static List<String> delivered(ListView messages) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) messages.getAdapter().getView(i, null, messages);
            if (row.getAlpha() == 1f) texts.add(((TextView) row.getChildAt(1)).getText().toString());
        }
        return texts;
    }

    private static JSONObject json(Object... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return json;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
