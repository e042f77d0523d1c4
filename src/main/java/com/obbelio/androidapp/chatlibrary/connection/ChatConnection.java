/*
 * Keeps one Socket.IO connection to a chat server room and turns server events into
 * ChatConnectionListener callbacks. connect() builds a fresh socket, registers its handlers and
 * connects; when the socket connects, it emits JOIN_ROOM with the room id and the prevJoined flag.
 * Connection state reaches the listener on JOIN_ROOM_SUCCEEDED and on disconnect, not on the raw
 * connect. login() and sendMessage() emit on the current socket, so connect() must have run first.
 * The login reply fills the user name and color that callers read through the getters.
 */
package com.obbelio.androidapp.chatlibrary.connection;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one Socket.IO socket joined to one room. State flags are set inside socket event handlers
 * (disconnect() also clears mConnected), and every listener call is made from those handlers.
 */
public class ChatConnection {

    public static final String LOG_TAG = ChatConnection.class.getSimpleName();


    /**
     * Set true by the connect handler before the room join completes; sendMessage needs it
     * together with mLogined.
     */
    private volatile boolean mConnected;
    /**
     * Set only by the login-success handler and never cleared in this class, so it stays true
     * across disconnect and a later connect to another room.
     */
    private volatile boolean mLogined;

    /**
     * Remembered with mRoomId so that a repeat connect() to the same url and room while connected
     * only re-reports state.
     */
    private String mServerUrl;
    private String mRoomId;

    /**
     * Filled from the user.id field of the login-success payload, not from the name passed to
     * login().
     */
    private String mUserName;
    private String mUserColor;

    /**
     * May be null; each callback checks it first, so events that arrive with no listener are only
     * logged.
     */
    private ChatConnectionListener mListener;
    private Socket mSocket;

    public void setListener(ChatConnectionListener aListener) {
        mListener = aListener;
    }

    /**
     * aPrevJoined is captured by the connect handler and sent with the JOIN_ROOM emitted each time
     * this socket fires connect.
     */
    public void connect(final String aServerUrl, final String aRoomId, final boolean aPrevJoined) {
        // Null input is logged and ignored; no listener call is made.
        if (aServerUrl == null || aRoomId == null) {
            LogWrap.LOGE(LOG_TAG, "Server url or roomId can't be null");
            return;
        }

        // Example: while connected to url U and room A, connect(U, A, x) only calls
        // onConnectionChange(true) and ignores x, while connect(U, B, x) tears down and joins B.
        // This listener call runs on the caller's thread, not in a socket handler.
        if (mConnected && aServerUrl.equals(mServerUrl) && aRoomId.equals(mRoomId)) {
            onConnectionChange();
            return;
        }
        // The old socket is disconnected and its handlers removed first, so its events cannot
        // change the new state.
        disconnect();
        mServerUrl = aServerUrl;
        mRoomId = aRoomId;
        try {
            // A malformed url reaches the caller as an unchecked RuntimeException, after the old
            // socket was already disconnected.
            mSocket = IO.socket(aServerUrl);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        mSocket.on(ChatEvents.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogWrap.LOGD(LOG_TAG, "Connected to WebSocket by url : " + mServerUrl);
                mConnected = true;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("roomId", mRoomId);
                    jsonObject.put("prevJoined", aPrevJoined);
                } catch (JSONException e) {
                    // If a put fails, the join is still emitted with whatever fields were added.
                    e.printStackTrace();
                }
                mSocket.emit(ChatEvents.EVENT_JOIN_ROOM, jsonObject);
            }
        }).on(ChatEvents.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogWrap.LOGD(LOG_TAG, "Disconnected from WebSocket by url : " + mServerUrl);
                mConnected = false;
                onConnectionChange();
            }
        }).on(ChatEvents.EVENT_JOINED_ROOM, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogWrap.LOGD(LOG_TAG, "Joined to room : " + args[0]);
            }
        }).on(ChatEvents.EVENT_LOGIN_USER_SUCCEEDED, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogWrap.LOGD(LOG_TAG, "Login user : out " + args[0]);
                mLogined = true;
                // A payload without the nested user fields logs a warning, but the user still
                // counts as logged in and the listener is still told, with name or color left null
                // or from before.
                JSONObject object = (JSONObject) args[0];
                try {
                    JSONObject userJson = (JSONObject) object.get("user");
                    mUserName = userJson.getString("id");
                    mUserColor = userJson.getString("color");
                } catch (JSONException e) {
                    LogWrap.LOGW(LOG_TAG, e);
                }
                if (mListener != null) {
                    mListener.onUserLogined();
                }
            }
        }).on(ChatEvents.JOIN_ROOM_SUCCEEDED, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogWrap.LOGD(LOG_TAG, "JOIN_ROOM_SUCCEEDED" + args[0]);
                // This event, not the raw connect, is what reports connected=true to the listener.
                onConnectionChange();
            }
        }).on(ChatEvents.EVENT_NEW_MESSAGE, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogWrap.LOGD(LOG_TAG, "New message " + args[0]);
                if (mListener != null) {
                    try {
                        // A payload missing any field that parceMessage requires is printed and
                        // dropped; the listener is not called.
                        mListener.onNewMessage(Message.parceMessage((JSONObject) args[0]));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).on(ChatEvents.EVENT_MESSAGE_DELIVERED, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogWrap.LOGD(LOG_TAG, "Message delivered " + args[0]);
                if (mListener != null) {
                    try {
                        mListener.onMessageDelivered(Message.parceMessage((JSONObject) args[0]));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).on(ChatEvents.EVENT_ERR_USER_NAME_IS_TAKEN, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogWrap.LOGD(LOG_TAG, "Receive EVENT_ERR_USER_NAME_IS_TAKEN " + args[0]);
                if (mListener != null) {
                    mListener.onUserNameBusy();
                }
            }
        });
        // The handlers are registered before connecting, so the first connect event is not missed.
        mSocket.connect();
    }

    /**
     * off() removes all handlers, so later events from this socket reach nothing. mConnected is
     * cleared here; mLogined is left as it was.
     */
    public void disconnect() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off();
        }
        mConnected = false;
    }


    public boolean isConnected() {
        return mConnected;
    }

    public boolean isLogined() {
        return mLogined;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserColor() {
        return mUserColor;
    }

    /**
     * Emits LOGIN_USER with a username field; the answer arrives later as LOGIN_USER_SUCCEEDED or
     * ERR_USER_NAME_IS_TAKEN. It uses mSocket directly, so connect() must have created a socket.
     */
    public void login(String aUserName) {
        try {
            JSONObject usernameLogin = new JSONObject();
            usernameLogin.put("username", aUserName);
            mSocket.emit(ChatEvents.EVENT_LOGIN_USER, usernameLogin);
        } catch (JSONException e) {
            LogWrap.LOGW(LOG_TAG, e);
        }
    }

    /**
     * The message is dropped without notice unless the connection is both connected and logged in;
     * there is no queue or retry.
     */
    public void sendMessage(Message aMessage) {
        if (mConnected && mLogined) {
            try {
                mSocket.emit(ChatEvents.EVENT_NEW_MESSAGE, aMessage.toJson());
            } catch (JSONException e) {
                LogWrap.LOGW(LOG_TAG, e);
            }
        }
    }

    /**
     * Reports the current flag, so the same call gives true after a join and false after a
     * disconnect.
     */
    private void onConnectionChange() {
        if (mListener != null) {
            mListener.onConnectionChange(mConnected);
        }
    }

    public interface ChatConnectionListener {
        void onUserNameBusy();

        void onUserLogined();

        void onNewMessage(Message message);

        void onMessageDelivered(Message message);

        void onConnectionChange(boolean isConnected);
    }
}
