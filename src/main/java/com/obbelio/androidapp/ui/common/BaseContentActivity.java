/*
 * Base screen for content pages that ties the activity lifecycle to the shared like, watch-later
 * and history controllers, the event bus, a local broadcast receiver and a cast button. Listeners
 * are registered in onResume and removed in onPause, so callbacks arrive only while the screen is
 * in the foreground. Building the menu restores the toolbar title and rebuilds the cast button
 * controller. Options items lead to home or search, and back closes the drawer or finishes when
 * offline. Login, logout, auth errors and account broadcasts all refresh the options menu and call
 * the onUserUpdated hook; the UI client callbacks are empty hooks for subclasses.
 */
package com.obbelio.androidapp.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.Glide;
import com.obbelio.android.common.utils.EventBus;
import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.Broadcast;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ccast.widgets.CastBtnController;
import com.obbelio.androidapp.ui.DismissPopupEvent;
import com.obbelio.androidapp.ui.DispatchedKeyEvent;
import com.obbelio.androidapp.ui.SelectContentEvent;
import com.obbelio.androidapp.ui.SharingEvent;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient;
import com.obbelio.androidapp.ui.common.dlg.GdprPrivacyDialog;
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogHelper;
import com.obbelio.androidapp.ui.common.presenters.SharePresenter;
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;
import com.obbelio.androidapp.ui.search.query.SearchQueryActivity;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class BaseContentActivity extends BaseTransitionStyleToolbarActivity
        implements MessageDialogFragment.MessageDialogListener,
        HistoryUiClient, LikeUiClient, WatchLaterUiClient, SharePresenter.View {

    /**
     * These four fields are package-private so BaseContentActivity$$InjectAdapter can assign them
     * directly; they are null until injection runs.
     */
    @Inject
    LikeController mLikeController;

    @Inject
    WatchLaterController mWatchLaterController;

    @Inject
    HistoryController mHistoryController;

    /**
     * Read only for the "gdpr_was_shown" flag in onResume.
     */
    @Inject
    SharedPreferences preferences;

    /**
     * Holds the first non-empty toolbar title seen while building the menu, so it can be put back
     * when the toolbar title later comes back empty.
     */
    private String mActionBarTitle = "";

    private final LocalBroadcastReceiver mBroadcastReceiver = new LocalBroadcastReceiver();

    /**
     * Static, so the value is shared by every instance: once one screen shows the no-network
     * dialog, the others skip it until connectivity returns and clears the flag.
     */
    private static boolean noNetworkShown;

    /**
     * Stays null until onCreateOptionsMenu finds the cast item, which is why the lifecycle methods
     * check it first.
     */
    private CastBtnController mCastBtnController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // share() later looks this presenter up by its class in mViewPresenters.
        registerViewPresenter(new SharePresenter(this));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // Replacing the stored intent makes later getIntent calls return the newest intent instead
        // of the one that first launched the screen.
        setIntent(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBroadcastReceiver.register();
        EventBus.register(this);

        // Each addUiClient here has a matching removeUiClient in onPause, so controllers never
        // call back into a paused screen.
        mLikeController.addUiClient(this);
        mWatchLaterController.addUiClient(this);
        mHistoryController.addUiClient(this);

        EventBus.post(new DismissPopupEvent());

        // onPause removed the cast consumer, so it is added again here and the menu item state is
        // refreshed.
        if (mCastBtnController != null) {
            mCastManager.addVideoCastConsumer(mCastBtnController);
            mCastBtnController.refreshMenuItem();
        }

        // The GDPR dialog is shown on every resume until the flag becomes true; nothing in this
        // class writes that flag.
        if(preferences.getBoolean("gdpr_was_shown", false) == false){
            ObbelioDialogHelper.showDialog(GdprPrivacyDialog.class.getName(), getSupportFragmentManager(), "GDPR Dialog",null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The event is posted before any other handling, so subscribers see every key, including
        // volume keys that the cast manager then consumes.
        EventBus.post(new DispatchedKeyEvent(event));
        // If the cast manager handles a volume key, the short-circuit skips the default handling.
        return mCastManager.onDispatchVolumeKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        if (mCastBtnController != null) {
            mCastManager.removeVideoCastConsumer(mCastBtnController);
            mCastBtnController.hideTooltip();
        }

        EventBus.unregister(this);
        mBroadcastReceiver.unregister();
        mLikeController.removeUiClient(this);
        mWatchLaterController.removeUiClient(this);
        mHistoryController.removeUiClient(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees Glide's in-memory image cache each time the screen stops being visible.
        Glide.get(this).clearMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Timber.d("onCreateOptionsMenu");

        // Example: on the first call the title is "Movies", so mActionBarTitle becomes "Movies".
        // If a later call finds the title empty, "Movies" is set back. The stored value is left
        // alone because it is no longer empty.
        if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
            final String currentTitle = getSupportActionBar().getTitle().toString();
            if (TextUtils.isEmpty(currentTitle)) {
                setActionBarTitle(mActionBarTitle);
            }

            if (TextUtils.isEmpty(mActionBarTitle)) {
                mActionBarTitle = currentTitle;
            }
        }

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.base_menu, menu);

        final MenuItem castMenuItem = menu.findItem(R.id.toolbar_menu_item__chromecast);
        if (castMenuItem != null) {
            // The menu can be rebuilt, for example after invalidateOptionsMenu on login. Removing
            // the old controller first keeps the cast manager from calling two controllers for one
            // menu.
            if (mCastBtnController != null) {
                mCastManager.removeVideoCastConsumer(mCastBtnController);
            }
            mCastBtnController = new CastBtnController(mCastManager, mTracker, new LocalCastBtnClient(castMenuItem));
            mCastManager.addVideoCastConsumer(mCastBtnController);
            mCastBtnController.registerMenuItem();
        }

        // Always true, so the menu is always shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The drawer toggle gets the first chance at the item; if it handles it, result stays true
        // and the switch is skipped.
        if (!mDrawerToggle.onOptionsItemSelected(item)) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // The home button runs the drawer's Home action rather than plain up
                    // navigation.
                    NavigationDrawerMenuItem.Home.performAction(this);
                    break;

                case R.id.toolbar_menu_item__search:
                    final Intent searchIntent = new Intent(this, SearchQueryActivity.class);
                    // The current screen name goes along as the search screen's parent screen
                    // name.
                    searchIntent.putExtra("extra_parent_screen_name", getScreenName());
                    ActivityUtils.startActivitiesSafe(this, new Intent[]{searchIntent});
                    break;

                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first closes an open drawer. When offline it finishes the screen at once
            // instead of passing back on to the parent class.
            if (isDrawerOpen()) {
                closeDrawer();

                return true;
            }

            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                finish();
                return true;

            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the drawer indicator once the restored state is applied.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Popups are asked to close before the new configuration is applied.
        EventBus.post(new DismissPopupEvent());
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);

        if (mCastBtnController != null) {
            mCastBtnController.hideTooltip();
        }
    }

    @Override
    public void onDismissed(int code, boolean byOkButton) {

    }

    public void showNoNetworkDialog() {
        // The tag check keeps duplicate dialogs from stacking, and the isFinishing check avoids
        // showing a dialog on a closing screen.
        if ((getSupportFragmentManager().findFragmentByTag("MessageDialogFragment") == null)
                && !isFinishing()) {
            // 100 is the dialog code handed back to onDismissed, which ignores it here.
            MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                    100,
                    getString(R.string.txt_network_required_title),
                    getString(R.string.txt_network_required_message),
                    getString(R.string.txt_ok)
            );
            // show can throw, for example after the activity state has been saved; the error is
            // printed and no dialog appears.
            try {
                dialog.show(getSupportFragmentManager(), "MessageDialogFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void startLoad() {

    }

    @Override
    public void finishLoad() {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onUpdateWatchLater(String originId, boolean isInWatchLater) {
    }

    @Override
    public void onClearWatchLater() {
    }

    @Override
    public void onUpdateLike(String originId, boolean isLiked) {
    }

    @Override
    public void onUpdatedHistory(String aOriginId, int aPercentage, int aLastPostSeconds) {
    }

    @Override
    public void onClearHistory() {
    }

    /**
     * Called after login, registration, logout, auth errors and account broadcasts; empty here,
     * for subclasses to refresh user-dependent views.
     */
    public void onUserUpdated() {

    }

    public void selectContent(SelectContentEvent event) {

        Intent intent = NavigationUtil.getContentNavIntent(this, event.getOriginId(), event.getContentType(), event.getTitle());

        // A null intent means there is no screen for that content, so nothing starts.
        if (intent != null) {
            ActivityUtils.startActivitiesSafe(this, new Intent[]{intent});
        }

    }

    public void share(SharingEvent aEvent) {
        // The presenter is registered in onCreate; the key check turns share into a no-op if it is
        // absent.
        if (mViewPresenters.containsKey(SharePresenter.class)) {
            final SharePresenter sharePresenter = (SharePresenter) mViewPresenters.get(SharePresenter.class);
            sharePresenter.handleShareEvent(aEvent);
        }
    }

    @Override
    public void onLoginFailed(String aErrorMsg) {
        super.onLoginFailed(aErrorMsg);
    }

    @Override
    public void onAuthError(String aErrorMsg) {
        super.onAuthError(aErrorMsg);

        ActivityCompat.invalidateOptionsMenu(this);
        onUserUpdated();
    }

    /**
     * Shared by onUserLogin and onUserRegister, so both refresh the menu and the user views the
     * same way.
     */
    protected void handleLogin(User aUser) {
        ActivityCompat.invalidateOptionsMenu(this);
        onUserUpdated();
    }

    @Override
    public void onLogout(User aUser) {
        super.onLogout(aUser);

        ActivityCompat.invalidateOptionsMenu(this);
        onUserUpdated();
    }

    @Override
    public void onUserRegister(User aUser) {
        super.onUserRegister(aUser);

        handleLogin(aUser);
    }

    @Override
    public void onUserLogin(User aUser) {
        super.onUserLogin(aUser);

        handleLogin(aUser);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Completes a like or watch-later action that was waiting for the user to log in
            case 1:
                // Only result code 1 with extras is handled. The like key is checked first, so if
                // both keys are present only the like is applied.
                if (resultCode == 1 &&
                        data != null &&
                        data.getExtras() != null) {
                    if (data.getExtras().containsKey("AUTH_KEY_LIKE_ORIGIN_ID")) {
                        String originId = data.getStringExtra("AUTH_KEY_LIKE_ORIGIN_ID");
                        boolean isLiked = data.getBooleanExtra("AUTH_KEY_LIKE_STATUS", false);
                        if (!TextUtils.isEmpty(originId)) {
                            // onActivityResult runs before onResume, so this screen is not yet a
                            // UI client. Adding it here lets it receive the controller's callback
                            // for this action.
                            mLikeController.addUiClient(this);
                            mLikeController.setLike(originId, isLiked);
                        }
                    } else if (data.getExtras().containsKey("AUTH_WATCH_LATER_KEY_ORIGIN_ID")) {
                        String originId = data.getStringExtra("AUTH_WATCH_LATER_KEY_ORIGIN_ID");
                        boolean isInWatchLater = data.getBooleanExtra("AUTH_KEY_WATCH_LATER_STATUS", false);
                        if (!TextUtils.isEmpty(originId)) {
                            mWatchLaterController.addUiClient(this);
                            if (isInWatchLater) {
                                mWatchLaterController.addWatchLater(originId);
                            } else {
                                mWatchLaterController.removeWatchLater(originId);
                            }
                        }
                        // Both this break and the one below leave the switch, so every result of
                        // request code 1 stops here and never reaches the parent class.
                        break;
                    }
                }
                break;
            default:
                // Other request codes go to the parent class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Gives CastBtnController the menu item to drive, the host activity and whether the toolbar is
     * currently visible.
     */
    private final class LocalCastBtnClient implements CastBtnController.CastBtnClient {
        private final MenuItem mCastMenuItem;

        LocalCastBtnClient(final MenuItem aCastMenuItem) {
            super();
            mCastMenuItem = aCastMenuItem;
        }

        @Override
        public MenuItem getCastMenuItem() {
            return mCastMenuItem;
        }

        @Override
        public AppCompatActivity getActivity() {
            return BaseContentActivity.this;
        }

        @Override
        public boolean isToolbarVisible() {
            // A missing toolbar counts as not visible.
            return mToolbar != null && mToolbar.getVisibility() == View.VISIBLE;
        }
    }

    public final class LocalBroadcastReceiver extends BroadcastReceiver {
        public static final String BR_ACCOUNT_INFO_UPDATED = "BR_ACCOUNT_INFO_UPDATED";
        public static final String SYSTEM_CONNECTIVITY_ACTION = "SYSTEM_CONNECTIVITY_ACTION";

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // An account change refreshes the menu, for example the login items, and then the
                // user-dependent views.
                case BR_ACCOUNT_INFO_UPDATED: {
                    ActivityCompat.invalidateOptionsMenu(BaseContentActivity.this);
                    onUserUpdated();
                }
                break;

                case SYSTEM_CONNECTIVITY_ACTION: {
                    boolean networkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
                    if (!networkAvailable) {
                        // Example: the network drops, so the dialog shows and the flag turns true.
                        // A second drop event while still offline shows nothing. When the network
                        // returns, the flag resets and the dialog is dismissed, so the next drop
                        // shows it again.
                        if (!noNetworkShown) {
                            showNoNetworkDialog();
                            noNetworkShown = true;
                        }

                    } else {
                        noNetworkShown = false;
                        // Looks up the dialog by the same tag that showNoNetworkDialog uses.
                        DialogFragment dialog =
                                (DialogFragment) getSupportFragmentManager().findFragmentByTag("MessageDialogFragment");
                        if (dialog != null && !isFinishing()) {
                            ActivityUtils.safeDismiss(dialog);
                        }
                    }
                }
                break;
            }
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SYSTEM_CONNECTIVITY_ACTION);
            intentFilter.addAction(BR_ACCOUNT_INFO_UPDATED);
            // Both actions are registered on the application context through the Broadcast helper,
            // and unregister uses that same context.
            Broadcast.register(getApplicationContext(), this, intentFilter);
        }

        public void unregister() {
            // Any exception from unregistering is logged as a warning and swallowed, so onPause
            // still goes on to remove the controller clients.
            try {
                Broadcast.unregister(getApplicationContext(), this);
            } catch (Exception e) {
                Timber.w(e, "Exception during broadcast receivers unregister");
            }
        }
    }
}
