/*
 * Shows one chat group's messages from a local ChatDB in a list, and sends typed messages through
 * the shared ChatManager. newInstance stores the server URL and group id as arguments, and
 * onCreateView requires both. onCreateView then opens the database, fills the adapter with a first
 * query, and starts loader 0, whose ChatCursorLoader queries the same ChatDB again off the main
 * thread. onResume registers the manager callback and connects; onPause unregisters it. Resumes,
 * sends and incoming messages force a reload, and each loaded cursor replaces the adapter's.
 * Sending needs a login, otherwise a name dialog appears.
 */
package com.obbelio.androidapp.chatlibrary.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obbelio.androidapp.chatlibrary.ChatManager;
import com.obbelio.androidapp.chatlibrary.R;
import com.obbelio.androidapp.chatlibrary.cache.ChatDB;

public class ChatFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public final static String LOG_TAG = ChatFragment.class.getSimpleName();

    private ChatDB mDB;
    private ChatCursorAdapter mChatAdapter;
    private ChatManager mChatManager;

    private EditText mSendEtView;
    private Button mSendButton;

    /**
     * Argument keys shared by newInstance, onCreateView and onResume, which reads them again on
     * each connect.
     */
    public static final String SERVER_URL_KEY = "server_url_key";
    public static final String GROUP_ID_KEY = "group_id_key";

    public static ChatFragment newInstance(String aUrl, String aGroupId) {
        ChatFragment fragment = new ChatFragment();

        Bundle args = new Bundle();
        args.putString(SERVER_URL_KEY, aUrl);
        args.putString(GROUP_ID_KEY, aGroupId);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String url = args.getString(SERVER_URL_KEY);
        final String groupId = args.getString(GROUP_ID_KEY);
        // Both arguments must be set, which newInstance does; a fragment created without them
        // fails here instead of later in connect.
        if (url == null || groupId == null) {
            throw new IllegalStateException("Url or groupId is null");
        }

        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        mChatManager = ChatManager.getInstance(rootView.getContext());
        // The database must be open before initLoader, because onCreateLoader hands this same
        // instance to the loader.
        mDB = new ChatDB(rootView.getContext());
        mDB.open();

        initUI(rootView);

        // Loader id 0 is also looked up in onResume, onPause, onDestroyView, sendMessage and
        // onNewMessage, so all of them must change together.
        getLoaderManager().initLoader(0, null, this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mChatManager.destroy();
        // The loader reads through this view's database, so it goes with it; onCreateView makes
        // the database, the first cursor and the loader again.
        getLoaderManager().destroyLoader(0);
        // CursorAdapter.changeCursor closes the previous cursor, so passing null releases the last
        // query before the database closes.
        mChatAdapter.changeCursor(null);
        mDB.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The text field follows the connection state, while the button follows the login state,
        // so the button stays usable for opening the login dialog.
        mSendEtView.setEnabled(mChatManager.isConnected());

        mSendButton.setEnabled(mChatManager.isLoginned());

        mChatManager.setClient(mChatManagerClient);

        // Connects again with the stored arguments on every resume.
        mChatManager.connect(getArguments().getString(SERVER_URL_KEY),
                getArguments().getString(GROUP_ID_KEY));


        // Reloads so messages that arrived while paused appear.
        getLoaderManager().getLoader(0).forceLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        mChatManager.setClient(null);
        // Marks the loader abandoned until it is started again.
        getLoaderManager().getLoader(0).abandon();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initUI(View aView) {

        final ListView chatListView = (ListView) aView.findViewById(R.id.chat_list_view);

        mChatAdapter = new ChatCursorAdapter(aView.getContext(),
                mDB.getAllData(),
                true);

        chatListView.setAdapter(mChatAdapter);

        // Lets the list scroll inside a scrolling parent, handing the gesture back at the list's edges
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            // Y of the last ACTION_DOWN; it stays -1 until the first press, which keeps scrollTop
            // false. It is not updated on moves, so direction is measured from the press point.
            float oldY = -1;
            @Override
            public boolean onTouch(View v, MotionEvent aEvent) {
                switch (aEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: //програма дізнається про початок взаємодії
                        oldY = aEvent.getY();
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP: //якщо торкнулись і стоп
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                chatListView.getFirstVisiblePosition();

                // Finger moved down while the first row shows: with oldY 100 and y 140 at position
                // 0, the list is at its top, so the parent may take over the gesture.
                boolean scrollTop = (oldY > -1 && chatListView.getFirstVisiblePosition() == 0
                        && oldY < aEvent.getY());

                // Finger moved up from the press point while the last row is visible, so the list
                // is at its bottom.
                boolean scrollBottom = (chatListView.getLastVisiblePosition() >= chatListView.getCount() - 1)
                        && oldY > aEvent.getY();

                if (scrollTop || scrollBottom) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // The list still handles every event itself; returning true keeps the event from
                // going on to other handlers.
                v.onTouchEvent(aEvent);
                return true;
            }
        });

        mSendEtView = (EditText) aView.findViewById(R.id.send_edit_text);
        mSendButton = (Button) aView.findViewById(R.id.send_button);

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the click opens the name dialog instead of sending.
                if (!mChatManager.isLoginned()) {
                    showLoginDialog();
                } else {
                    sendMessage();
                }
            }
        });

        mSendEtView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter on key-down sends and is consumed; the key-up and other keys go on to the
                // field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

        mSendEtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the hint on the first tap.
                mSendEtView.setHint("");
                if (!mChatManager.isLoginned()) {
                    showLoginDialog();
                }
            }
        });
    }

    /**
     * Sends the field's text, untrimmed, and clears it; text that is empty or only whitespace is
     * neither sent nor cleared.
     */
    private void sendMessage() {
        final String messageText = mSendEtView.getText().toString();
        if (!messageText.trim().isEmpty()) {
            mSendEtView.setText("");
            mChatManager.sendMessage(messageText);

            // Reloads so the list shows the database's state after the send.
            getLoaderManager().getLoader(0).forceLoad();

            hideKeyboard(mSendEtView);
        }
    }

    /**
     * Asks for a user name and passes it to login as typed, including an empty one; Cancel only
     * closes the dialog.
     */
    private void showLoginDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("Please log in");
        alertDialog.setMessage("Enter your name");

        final EditText input = new EditText(getActivity());
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        input.setLayoutParams(lp);
        alertDialog.setView(input);

        alertDialog.setPositiveButton("Log in",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = input.getText().toString();
                        mChatManager.login(name);
                        hideKeyboard(input);
                        dialog.cancel();
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    private void hideKeyboard(View aView) {
        InputMethodManager inputManager = (InputMethodManager) aView.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the window this view is attached to; flags 0 sets no extra
        // conditions.
        inputManager.hideSoftInputFromWindow(
                aView.getApplicationWindowToken(),
                0);
    }

    /**
     * The manager holds this client only from onResume to onPause, so these callbacks reach the
     * fragment while it is resumed.
     */
    private ChatManager.ChatManagerClient mChatManagerClient = new ChatManager.ChatManagerClient() {

        @Override
        public void onNewMessage() {
            getLoaderManager().getLoader(0).forceLoad();
        }

        @Override
        public void onUserNameBusy() {
            Toast.makeText(getActivity(), "Current user name is busy", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onConnectionChange(boolean aConnected) {
            // A connection change enables or disables both views together.
            mSendEtView.setEnabled(aConnected);
            mSendButton.setEnabled(aConnected);
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Ignores id and args; the loader reads through the fragment's ChatDB and does not own it.
        return new ChatCursorLoader(getActivity(), mDB);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Replacing the cursor closes the one it replaces.
        mChatAdapter.changeCursor(data);
    }

    /**
     * Nothing to release here; onDestroyView clears the adapter's cursor itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Overrides loadInBackground to query ChatDB directly instead of through a content URI, and
     * keeps CursorLoader's delivery and handling of old cursors.
     */
    private static class ChatCursorLoader extends CursorLoader {
        private ChatDB mDb;

        public ChatCursorLoader(Context context, ChatDB db) {
            super(context);
            mDb = db;
        }

        @Override
        public Cursor loadInBackground() {
            return mDb.getAllData();
        }
    }
}
