/*
 * Connects the chat service and one UI client: commands go to ChatService as intents with an
 * action and extras, and the service's local broadcasts come back through a receiver that updates
 * the connected and logged-in flags and posts messages to a main-looper handler, which forwards
 * them to the current client. Commands are dropped with a warning until setClient has given a
 * client, and destroy asks the service to disconnect and detaches the client.
 */
package com.obbelio.androidapp.chatlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.obbelio.androidapp.chatlibrary.service.ChatService;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

public class ChatManager {

    public static final String LOG_TAG = ChatManager.class.getSimpleName();

    private static final int MESSAGE_CONNECT_CHANGE = 0;
    private static final int MESAGE_NEW_MESSAGE = 2;
    private static final int MESAGE_USER_NAME_BUSY = 3;

    private static ChatManager sInstance;
    private Context mContext;
    private Handler mHandler;

    private ChatManagerClient mClient;

    private boolean mLoginned;
    private boolean mConnected;

    /**
     * Lazy singleton: the first call creates the instance with that caller's application context,
     * and later calls return it and ignore their argument.
     */
    public static ChatManager getInstance(Context aContext) {
        if (sInstance == null) {
            sInstance = new ChatManager(aContext);
        }
        return sInstance;
    }

    /**
     * Keeping the application context stops the singleton from holding an activity; the receiver
     * stays registered for the life of the instance, since no method of this class unregisters it.
     */
    private ChatManager(Context aContext) {
        mContext = aContext.getApplicationContext();
        initHandler();
        registerReceiver(aContext);
    }

    private void registerReceiver(Context aContext) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("connect");
        intentFilter.addAction("disconnect");
        intentFilter.addAction("LOGIN_USER_SUCCEEDED");
        intentFilter.addAction("NEW_MESSAGE");
        intentFilter.addAction("ERR_USER_NAME_IS_TAKEN");
        LocalBroadcastManager.getInstance(aContext.getApplicationContext()).registerReceiver(mChatReceiver,intentFilter);
    }

    private void initHandler() {
        Handler.Callback handlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = true;
                switch (msg.what) {
                    case MESSAGE_CONNECT_CHANGE:
                        // The client may be null or replaced between posting and handling, so each
                        // case checks it at delivery time.
                        if (mClient != null) {
                            mClient.onConnectionChange((Boolean) msg.obj);
                        }
                        break;
                    case MESAGE_NEW_MESSAGE:
                        if (mClient != null) {
                            mClient.onNewMessage();
                        }
                        break;
                    case MESAGE_USER_NAME_BUSY:
                        if (mClient != null) {
                            mClient.onUserNameBusy();
                        }
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        };
        // Bound to the main looper, so client callbacks always run on the main thread; the connect
        // change carries its Boolean state in msg.obj.
        mHandler = new Handler(Looper.getMainLooper(), handlerCallback);
    }

    /**
     * Passing null detaches the client: handled messages are then dropped, and login, sendMessage
     * and connect stop sending.
     */
    public void setClient(ChatManagerClient aClient) {
        if (mClient != aClient) {
            mClient = aClient;
        }
    }

    /**
     * Sends the user name to ChatService; success is seen only later as a LOGIN_USER_SUCCEEDED
     * broadcast that sets mLoginned.
     */
    public void login(String aUserName) {
        if (mClient == null) {
            LogWrap.LOGW(LOG_TAG, "Callback not send");
        } else {
            Intent sendIntent = new Intent(mContext, ChatService.class);
            sendIntent.setAction("com.obbelio.androidapp.chat.action.login");
            sendIntent.putExtra("user_name_extra_key", aUserName);
            mContext.startService(sendIntent);
        }
    }

    public void sendMessage(String aMessageText) {
        if (mClient == null) {
            LogWrap.LOGW(LOG_TAG, "Callback not send");
        } else {
            Intent sendIntent = new Intent(mContext, ChatService.class);
            sendIntent.setAction("com.obbelio.androidapp.chat.action.new_message");
            sendIntent.putExtra("message_key", aMessageText);
            mContext.startService(sendIntent);
        }
    }

    /**
     * The URL and group id go under their extra keys; mConnected turns true only when the service
     * broadcasts connect.
     */
    public void connect(String aUrl, String aGroupId) {
        if (mClient == null) {
            LogWrap.LOGW(LOG_TAG, "Callback not send");
        } else {
            Intent sendIntent = new Intent(mContext, ChatService.class);
            sendIntent.setAction("com.obbelio.androidapp.chat.action.connect");
            sendIntent.putExtra("server_url_key", aUrl);
            sendIntent.putExtra("grop_id_key", aGroupId);
            mContext.startService(sendIntent);
        }
    }

    /**
     * Removing every pending handler message and clearing the client stops callbacks already
     * queued; the flags stay as they are until a disconnect broadcast arrives. Unlike the other
     * commands, this runs with or without a client.
     */
    public void destroy() {
        Intent sendIntent = new Intent(mContext, ChatService.class);
        sendIntent.setAction("com.obbelio.androidapp.chat.action.disconnect");
        mContext.startService(sendIntent);
        mHandler.removeCallbacksAndMessages(null);
        mClient = null;
    }

    public boolean isLoginned() {
        return mLoginned;
    }

    public boolean isConnected() {
        return mConnected;
    }

    //Client
    public interface ChatManagerClient {

        void onNewMessage();

        void onConnectionChange(boolean connected);

        void onUserNameBusy();
    }

    /**
     * Maps each service action to state and handler messages: connect sets mConnected, disconnect
     * clears both flags, login success only sets mLoginned without notifying the client, and new
     * message or taken name post empty messages.
     */
    private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                LogWrap.LOGD(LOG_TAG, "onReceive() " + action);
                if ("connect".equals(action)) {
                    mConnected = true;
                    mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_CONNECT_CHANGE, true));
                } else if ("disconnect".equals(action)) {
                    mConnected = false;
                    mLoginned = false;
                    mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_CONNECT_CHANGE, false));
                } else if ("LOGIN_USER_SUCCEEDED".equals(action)) {
                    mLoginned = true;
                } else if ("NEW_MESSAGE".equals(action)) {
                    mHandler.sendEmptyMessage(MESAGE_NEW_MESSAGE);
                } else if ("ERR_USER_NAME_IS_TAKEN".equals(action)) {
                    mHandler.sendEmptyMessage(MESAGE_USER_NAME_BUSY);
                } else {
                    LogWrap.LOGW(LOG_TAG, "onReceive(): Action: none");
                }
            } else {
                LogWrap.LOGW(LOG_TAG, "onReceive(): Intent was null");
            }
        }
    };
}
