/*
 * Android service that owns one ChatConnection and a local message cache, driven by action intents
 * and answering through LocalBroadcastManager broadcasts. Each onStartCommand dispatches on the
 * intent action: connect, disconnect, login, or send a new message. Connection callbacks store
 * incoming and delivered messages in the cache and broadcast the event name with no extras, so
 * receivers reload from the cache. Shared preferences remember which rooms were joined before and
 * the last logged-in user name, which is used to log in again on a connection change.
 */
package com.obbelio.androidapp.chatlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.obbelio.androidapp.chatlibrary.cache.ChatDB;
import com.obbelio.androidapp.chatlibrary.connection.ChatConnection;
import com.obbelio.androidapp.chatlibrary.connection.ChatEvents;
import com.obbelio.androidapp.chatlibrary.connection.Message;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

public class ChatService extends Service {

    public static final String USER_NAME_EXTRA_KEY = "user_name_extra_key";
    public static final String MESSAGE_KEY = "message_key";
    public static final String USER_NAME_PREF_KEY = "user_name_pref_key";
    public static final String SERVER_URL_KEY = "server_url_key";
    public static final String ROOM_ID_KEY = "grop_id_key";
    public static final String CHAT_PREFERENCE = "chat_preference";
    /**
     * Prefix for per-room joined flags; for room 42 the key is "roomid=42".
     */
    public static final String ROOM_PREF = "roomid=";
    private static final String LOG_TAG = ChatService.class.getSimpleName();

    private ChatConnection mChatConnection;
    private ChatDB mDb;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with intents, never bound.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogWrap.LOGD(LOG_TAG, "onCreate()");
        mChatConnection = new ChatConnection();
        mChatConnection.setListener(mChatConnectionListener);
        mDb = new ChatDB(this);
        mDb.open();
        mDb.resetDB();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDb.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogWrap.LOGD(LOG_TAG, "onStartCommand");
        if (intent != null) {
            String action = intent.getAction();
            LogWrap.LOGD(LOG_TAG, "onStartCommand " + action);
            if (ChatActions.ACTION_CONNECT.equals(action)) {
                String url = intent.getStringExtra(SERVER_URL_KEY);
                String roomId = intent.getStringExtra(ROOM_ID_KEY);
                SharedPreferences sp = getSharedPreferences(CHAT_PREFERENCE, MODE_PRIVATE);
                // Read before connecting and then set to true, so room 42 sends prevJoined=false
                // on its first connect and true on each later one.
                boolean prevJoined = sp.getBoolean(ROOM_PREF + roomId, false);
                mChatConnection.connect(url, roomId, prevJoined);
                sp.edit().putBoolean(ROOM_PREF + roomId, true).apply();

            } else if (ChatActions.ACTION_DISCONNECT.equals(action)) {
                // The listener is removed before disconnecting so no callback reacts to this
                // teardown; the disconnect broadcast is sent directly instead.
                mChatConnection.setListener(null);
                mChatConnection.disconnect();
                onTogleConnection(false);
                mDb.resetDB();
                stopSelf();
            } else if (ChatActions.ACTION_LOGIN.equals(action)) {
                String userName = intent.getStringExtra(USER_NAME_EXTRA_KEY);
                mChatConnection.login(userName);
            } else if (ChatActions.ACTION_NEW_MESSAGE.equals(action)) {
                String aMessageText = intent.getStringExtra(MESSAGE_KEY);
                // Name and color come from the last successful login and are null before one. The
                // message is cached even when sendMessage drops it, and before it goes out, so that
                // the server's delivery confirmation is not overwritten by the undelivered copy.
                Message message = Message.createNewMessage(mChatConnection.getUserName(), aMessageText, mChatConnection.getUserColor());
                mDb.addMessage(message);
                mChatConnection.sendMessage(message);
            } else {
                LogWrap.LOGW(LOG_TAG, "onStartCommand(): Action: none");
            }
        } else {
            LogWrap.LOGW(LOG_TAG, "onStartCommand(): Intent was null");
        }
        // If the process is killed, Android redelivers the last intent, which can replay a pending
        // action.
        return START_REDELIVER_INTENT;
    }

    /**
     * Runs on each reported connection change. A stored user name triggers a login only while this
     * connection is not logged in; because isLogined stays true after one success, this happens
     * only until a first login succeeds.
     */
    public void onTogleConnection(boolean isConnected) {
        LogWrap.LOGD(LOG_TAG, "Handle connection change : " + (isConnected ? "Connect" : "Disconnect"));
        SharedPreferences sp = getSharedPreferences(CHAT_PREFERENCE, MODE_PRIVATE);

        String userName = sp.getString(USER_NAME_PREF_KEY, null);
        if (userName != null && !mChatConnection.isLogined()) {
            mChatConnection.login(userName);
        }
        // The action strings match ChatEvents.EVENT_CONNECT and EVENT_DISCONNECT.
        Intent intent = new Intent(isConnected ?
                "connect" : "disconnect");
        LocalBroadcastManager.getInstance(this).
                sendBroadcast(intent);
    }

    private ChatConnection.ChatConnectionListener mChatConnectionListener = new ChatConnection.ChatConnectionListener() {

        @Override
        public void onConnectionChange(boolean isConnected) {
            onTogleConnection(isConnected);
        }

        @Override
        public void onNewMessage(Message message) {
            LogWrap.LOGD(LOG_TAG, "Handle message : " + message);
            // Stored before broadcasting, because the broadcast carries no message and receivers
            // read from the cache.
            mDb.addMessage(message);
            Intent intent = new Intent(ChatEvents.EVENT_NEW_MESSAGE);
            LocalBroadcastManager.getInstance(ChatService.this).
                    sendBroadcast(intent);
        }

        @Override
        public void onMessageDelivered(Message message) {
            // The delivered copy from the server is written to the cache before the broadcast.
            mDb.addMessage(message);
            Intent intent = new Intent(ChatEvents.EVENT_MESSAGE_DELIVERED);
            LocalBroadcastManager.getInstance(ChatService.this).
                    sendBroadcast(intent);
        }

        @Override
        public void onUserNameBusy() {
            Intent intent = new Intent(ChatEvents.EVENT_ERR_USER_NAME_IS_TAKEN);
            LocalBroadcastManager.getInstance(ChatService.this).
                    sendBroadcast(intent);
        }

        @Override
        public void onUserLogined() {
            SharedPreferences sp = getSharedPreferences(CHAT_PREFERENCE, MODE_PRIVATE);
            // Saves the server-returned id as the name that onTogleConnection later uses to log in
            // again.
            sp.edit().putString(USER_NAME_PREF_KEY, mChatConnection.getUserName()).apply();
            Intent intent = new Intent(ChatEvents.EVENT_LOGIN_USER_SUCCEEDED);
            LocalBroadcastManager.getInstance(ChatService.this).
                    sendBroadcast(intent);
        }
    };
}
