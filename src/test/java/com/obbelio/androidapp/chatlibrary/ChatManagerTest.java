/*
 * Tests ChatManager against a socket.io chat server that StandInServer serves through a
 * ChatHandler recording each room's messages, and tests ChatFragment's cursor handling over
 * ChatDB. setUp clears the manager's static singleton so getInstance builds a fresh one, then
 * starts the server; tearDown disconnects the second client if one was made and stops the server.
 * The first test runs connect, login and send in order, waiting on each, then opens a separate
 * socket as another user to post into the room, and reads ChatDB for both messages and the
 * delivered flag. await lets the host run the chat service in 100 ms slices, up to 150 times.
 */
package com.obbelio.androidapp.chatlibrary;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.widget.ListView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.chatlibrary.cache.ChatDB;
import com.obbelio.androidapp.chatlibrary.ui.ChatFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.ChatHandler;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chat screen's manager joins a room on the chat server, logs in, sends a message and receives
 * the room's messages, and ChatDB keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {

    /**
     * ChatHandler.HOST is the host the server routes to the handler, so this URL reaches the chat
     * handler.
     */
    private static final String URL = "http://" + ChatHandler.HOST;
    private static final String ROOM = "festival-42";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ChatHandler chat = new ChatHandler();
    private StandInServer server;
    private Socket otherViewer;

    @Before
    public void setUp() throws Exception {
        // each test starts as a fresh process of the app: no chat manager left from another test
        ReflectionHelpers.setStaticField(ChatManager.class, "sInstance", null);
        server = new StandInServer().route(ChatHandler.HOST, chat).start();
    }

    @After
    public void tearDown() {
        if (otherViewer != null) {
            otherViewer.disconnect();
        }
        server.stop();
    }

    @Test
    public void messagesGoThroughTheRoomAndStayInChatDb() throws Exception {
        final List<String> clientHeard = new ArrayList<>();
        // After the reset in setUp, getInstance returns a new manager for this test's application.
        ChatManager manager = ChatManager.getInstance(app);
        // The client records each callback as a word, so the test can count new-message callbacks
        // and check that a connect was reported.
        manager.setClient(new ChatManager.ChatManagerClient() {
            @Override
            public void onNewMessage() {
                clientHeard.add("new message");
            }

            @Override
            public void onConnectionChange(boolean connected) {
                clientHeard.add(connected ? "connected" : "disconnected");
            }

            @Override
            public void onUserNameBusy() {
                clientHeard.add("name busy");
            }
        });

        manager.connect(URL, ROOM);
        // Each step is awaited before the next, so login runs on a connected manager and the
        // message is sent only after login.
        await(manager::isConnected);
        manager.login("ann");
        await(manager::isLoginned);
        manager.sendMessage("Hello, room");
        await(() -> chat.messages(ROOM).size() == 1);
        // The server records the logged-in name as the message's author.
        assertEquals("ann", chat.messages(ROOM).get(0).getString("authorName"));

        // Another viewer in the room answers, with a connection of its own through the same socket.io client.
        IO.Options ownConnection = new IO.Options();
        // forceNew gives this socket its own connection instead of sharing the manager's
        // connection to the same URL, so the server sees two viewers.
        ownConnection.forceNew = true;
        otherViewer = IO.socket(URL, ownConnection);
        // Each server reply triggers the next step: connecting joins the room, a joined room logs
        // in, and a successful login sends one message.
        otherViewer.on(Socket.EVENT_CONNECT, args -> otherViewer.emit("JOIN_ROOM", json("roomId", ROOM, "prevJoined", false)))
                .on("JOIN_ROOM_SUCCEEDED", args -> otherViewer.emit("LOGIN_USER", json("username", "bob")))
                .on("LOGIN_USER_SUCCEEDED", args -> otherViewer.emit("NEW_MESSAGE", json("id", "m-bob-1", "text", "Hi ann",
                        "authorName", "bob", "date", 1700000000000L, "isDelivered", false)));
        otherViewer.connect();
        // The room's two messages: ann's own, then bob's.
        await(() -> Collections.frequency(clientHeard, "new message") == 2);

        Map<String, String> kept = new HashMap<>();
        Map<String, Integer> delivered = new HashMap<>();
        // A separate ChatDB instance reads what the manager stored; every row is scanned and keyed
        // by its text.
        ChatDB db = new ChatDB(app);
        db.open();
        try (Cursor rows = db.getAllData()) {
            while (rows.moveToNext()) {
                String text = rows.getString(rows.getColumnIndexOrThrow(ChatDB.COLUMN_TEXT));
                kept.put(text, rows.getString(rows.getColumnIndexOrThrow(ChatDB.COLUMN_AUTHOR_NAME)));
                delivered.put(text, rows.getInt(rows.getColumnIndexOrThrow(ChatDB.COLUMN_DELIVERED)));
            }
        }
        db.close();
        assertEquals("ann", kept.get("Hello, room"));
        assertEquals("bob", kept.get("Hi ann"));
        // The server confirmed ann's own message.
        assertEquals(Integer.valueOf(1), delivered.get("Hello, room"));
        assertTrue(clientHeard.contains("connected"));
    }

    /**
     * The chat fragment's view goes and is made again: the view that went leaves its cursor and
     * database closed, and the new view's loader reads through the new view's own.
     */
    @Test
    public void chatViewMadeAgainClosesTheOldDatabaseAndLoadsThroughItsOwn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment fragment = ChatFragment.newInstance(URL, ROOM);
        // commitNow runs the transaction at once, so the fragment's view and its list cursor exist
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Cursor first = shownCursor(fragment);

        // Detaching destroys the fragment's view but keeps the fragment, and the checks below read
        // the cursor the old view showed.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertTrue(first.isClosed());
        // The cursor is an SQLiteCursor, which exposes its database, so the test can see that the
        // old view's database was closed too.
        assertFalse(((SQLiteCursor) first).getDatabase().isOpen());

        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        Cursor again = shownCursor(fragment);
        // The new view first shows one cursor and its loader then replaces it; after the swap the
        // earlier cursor is closed.
        await(() -> shownCursor(fragment) != again);
        assertTrue(again.isClosed());
    }

    private static Cursor shownCursor(ChatFragment aFragment) {
        ListView list = aFragment.getView().findViewById(R.id.chat_list_view);
        return ((CursorAdapter) list.getAdapter()).getCursor();
    }

    /**
     * Builds a JSONObject from alternating keys and values, so json("username", x) gives
     * {"username": x}; any exception, including the one an odd count causes, becomes an
     * AssertionError.
     */
    private static JSONObject json(Object... aKeysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < aKeysAndValues.length; i += 2) {
                json.put((String) aKeysAndValues[i], aKeysAndValues[i + 1]);
            }
            return json;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void await(Callable<Boolean> aCondition) throws Exception {
        // At most 150 slices of 100 ms, about 15 seconds of host time, before the final assert.
        for (int i = 0; i < 150 && !aCondition.call(); i++) {
            // the host runs the chat service with the commands the manager started, as the system would
            Host.runFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in time", aCondition.call());
    }
}
