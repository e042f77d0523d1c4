/*
 * Base screen for the app's activities. It builds the shared shell of navigation drawer, action
 * bar menu with search and a cast button, and a container for the cast mini controller, then wires
 * them to the session, the translations, the download manager and the cast manager. onResume
 * registers the cast consumer, two app broadcasts and a connectivity receiver, and onPause undoes
 * each of them in turn, so the two must stay paired. A shared static flag lets the no-network
 * dialog be shown once per offline spell across all instances. A preference flag makes the cast
 * introduction appear until it is first dismissed.
 */
package com.obbelio.android.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.obbelio.android.Broadcast;
import com.obbelio.android.MyApplication;
import com.obbelio.android.NetworkUtils;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.download.MovieDownloadManager;
import com.obbelio.android.fragments.IBackHandlingFragment;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.android.player.cast.callback.CastApplicationConsumer;
import com.obbelio.android.player.cast.callback.CastApplicationConsumerImpl;
import com.obbelio.android.player.cast.controllers.CastMiniControllerFragment;
import com.obbelio.android.player.cast.controllers.CastMiniControllerFragmentContainer;
import com.obbelio.android.player.cast.exeptions.CastConnectionException;
import com.obbelio.android.player.cast.exeptions.CastException;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.showcaseview.OnShowcaseEventListener;
import com.obbelio.android.showcaseview.ShowcaseView;
import com.obbelio.android.update.UpdateChecker;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, MessageDialogFragment.MessageDialogListener, CastMiniControllerFragmentContainer, OnShowcaseEventListener {

    /**
     * Default shared preference key whose true value records that the cast introduction has been
     * hidden once; it is read by isCastIntroduceShown and written by setCastIntroduceShown.
     */
    private final static String CAST_INTRODUCE_SHOWN_KEY = "ci_shown";

    private static final String LOG_TAG = BaseActivity.class.getSimpleName();
    /**
     * Maximum query length enforced in onQueryTextChange; longer text is cut back to this many
     * characters.
     */
    private static final int SEARCH_CHAR_LIMIT = 50;
    /**
     * Tag used both to add the mini controller fragment and to look it up, so show and hide can
     * tell whether it is already attached.
     */
    private static final String MINI_CONTROLLER_FRAGMENT_TAG = "mini_controller_fragment_tag";
    // Get cast manager
    protected CastMediaManager mCastMediaManager;
    /**
     * Created once in onCreate and reused by every showMiniController call in this activity.
     */
    protected CastMiniControllerFragment mCastMiniControllerFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;
    /**
     * Holds the title without the display padding, so onDrawerClosed can pass it back to
     * setActivityTitle without the padding building up.
     */
    private String title = "";
    private View drawer;
    private SearchView mSearchView;
    private MenuAdapter menuAdapter;
    private ShowcaseView mShowcaseView;
    private MenuItem mMediaRouteMenuItem;
    private FrameLayout mCastContainer;
    /**
     * Cast callbacks registered in onResume and removed in onPause, so they fire only while this
     * activity is in the foreground.
     */
    private CastApplicationConsumer mCastApplicationConsumer = new CastApplicationConsumerImpl() {
        @Override
        public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
            // only introduce chromecast at the first time
            if (!isCastIntroduceShown())
                showChromecastIntroduce();
        }

        // When cast devices disappear, hides any showcase pointing at the cast button; if a
        // showcase was still showing, hiding it marks the introduction as shown through
        // onShowcaseViewHide.
        @Override
        public void onCastAvailabilityChanged(boolean castPresent) {
            if (!castPresent) {
                if (mShowcaseView != null)
                    mShowcaseView.hide();
            }
        }

    };
    /**
     * Fired by the TranslationsChanged broadcast: menu titles and drawer rows are rebuilt so they
     * take the new translated strings.
     */
    private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            supportInvalidateOptionsMenu();
            refreshLeftMenu();
        }
    };
    /**
     * Fired by the SessionLoginChanged broadcast; rebuilding the options menu swaps the login,
     * logout and my movies items to match the new session state.
     */
    private BroadcastReceiver logedInChangedMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateOptionsMenu();
        }
    };
    private static UpdateChecker sUpdateChecker;
    /**
     * Static, so it is shared by every activity instance. It stays true from the first offline
     * dialog until connectivity returns, which stops each resumed screen from opening its own
     * copy.
     */
    private static boolean noNetworkShown = false;

    /**
     * Registered for connectivity changes in onResume. Going offline shows the dialog at most
     * once; coming back online clears the flag and dismisses the dialog found under the
     * MessageDialogFragment tag, unless the activity is already finishing.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean hasInternet = NetworkUtils.isNetworkAvailable();
            if (!hasInternet) {
                if (!BaseActivity.noNetworkShown) {
                    showNoNetworkDialog();
                    BaseActivity.noNetworkShown = true;
                }
            } else {
                BaseActivity.noNetworkShown = false;
                DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("MessageDialogFragment");
                if (dialogFragment != null) {
                    if (!isFinishing())
                        ActivityUtils.safeDismiss(dialogFragment);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // views pick it up.
        setTheme(ActivityUtils.getActivityTheme());
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        mCastMediaManager = MyApplication.getCastManager(this);

        // Without an initialized session the stack is cleared back to StartActivity and this
        // activity is finished; the rest of onCreate still runs before it closes.
        if (!Session.getInstance().isInitialized()) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        setActivityTitle("");

        // The root layout has to supply the drawer, its list and the cast controller container; a
        // missing drawer or list leaves that field null, and setupSlidingMenu checks for this.
        setContentView(R.layout.old_act_root);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer = findViewById(R.id.left_drawer);

        mCastContainer = (FrameLayout) findViewById(R.id.cast_controller_container);
        drawerList = (ListView) findViewById(R.id.list);
        // Makes the home icon clickable, so its taps reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        setupSlidingMenu();

        mCastMiniControllerFragment = new CastMiniControllerFragment();
    }

    // region UI Methods

    private void showChromecastIntroduce() {
        // The delay in milliseconds before the showcase is attached, which gives the menu time to
        // lay out the cast button it points at.
        int time = 300;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a visible cast button is highlighted. The first run builds the showcase;
                // later runs retarget the existing one and show it again only if it is hidden.
                if (mMediaRouteMenuItem.isVisible()) {
                    View castView = mMediaRouteMenuItem.getActionView();
                    if (mShowcaseView == null) {
                        // showcase view is not created yet
                        mShowcaseView = new ShowcaseView.Builder(BaseActivity.this).setTarget(castView).setShowcaseEventListener(BaseActivity.this)
                                .setFeatureTitle("Touch to cast videos to your TV").build();
                        mShowcaseView.show();
                    } else {
                        mShowcaseView.setTarget(castView);
                        if (!mShowcaseView.isShowing()) {
                            mShowcaseView.show();
                        }
                    }
                }
            }
        }, time);
    }

    /**
     * Uses the framework fragment manager, not the support one. The fragment is added only when
     * none is attached under the tag, and it goes on the back stack so hideMiniController can
     * remove it with a single pop.
     */
    @Override
    public void showMiniController() {
        Fragment fragment = getFragmentManager().findFragmentByTag(MINI_CONTROLLER_FRAGMENT_TAG);

        if (fragment == null) {
            mCastContainer.setVisibility(View.VISIBLE);

            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_up, R.animator.slide_down,
                            R.animator.slide_up, R.animator.slide_down)
                    .replace(R.id.cast_controller_container, mCastMiniControllerFragment, MINI_CONTROLLER_FRAGMENT_TAG)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void hideMiniController() {
        // Hiding pops the back stack entry that showMiniController pushed; when no fragment is
        // attached, nothing is popped and the container keeps its visibility.
        Fragment fragment = getFragmentManager().findFragmentByTag(MINI_CONTROLLER_FRAGMENT_TAG);

        if (fragment != null) {
            mCastContainer.setVisibility(View.GONE);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean isMiniControllerEnable() {
        // open mini-controller for all activities by default
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cast manager is fetched again on each resume and its UI counter is raised; onPause
        // lowers the counter by the same amount, so the two calls must stay balanced.
        CastMediaManager.checkGooglePlayServices(this);

        mCastMediaManager = MyApplication.getCastManager(this);
        mCastMediaManager.incrementUiCounter();
        mCastMediaManager.addAppCastConsumer(mCastApplicationConsumer);
        mCastMediaManager.setUiMiniController(this);

        Broadcast.register(trasnlationsChangedReceiver, "TranslationsChanged");
        Broadcast.register(logedInChangedMessageReceiver, "SessionLoginChanged");

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering the connectivity action also causes an immediate delivery of the current
        // state, which lets the offline dialog appear as soon as the screen resumes without a
        // network.
        registerReceiver(networkStateReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reverses each registration from onResume. The mini controller and showcase are also
        // hidden, so neither is left attached to a screen in the background.
        mCastMediaManager.decrementUiCounter();
        mCastMediaManager.removeAppCastConsumer(mCastApplicationConsumer);
        mCastMediaManager.setUiMiniController(null);

        if (mShowcaseView != null)
            mShowcaseView.hide();

        hideMiniController();

        Broadcast.unregister(trasnlationsChangedReceiver);
        Broadcast.unregister(logedInChangedMessageReceiver);

        unregisterReceiver(networkStateReceiver);
    }

    // endregion

    public void openHomeActivity() {
        // CLEAR_TOP brings an existing HomeActivity to the front and removes the screens above it;
        // when the current activity is already HomeActivity, nothing is started.
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(this instanceof HomeActivity)) {
            ActivityUtils.startActivitiesSafe(this, homeIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open nothing is inflated, so the action items disappear;
        // onDrawerOpened and onDrawerClosed invalidate the menu so it is rebuilt on each change.
        if (!isDrawerOpened()) {
            super.onCreateOptionsMenu(menu);
            getMenuInflater().inflate(R.menu.tablet_menu, menu);

            //Save reference to media route menu item
            mMediaRouteMenuItem = mCastMediaManager.addMediaRouterButton(menu, R.id.media_route_menu_item);

            // show cast introduction if first start app
            if (!isCastIntroduceShown())
                showChromecastIntroduce();

            /** update menu according to user state **/
            boolean canShowMenu = true;

            // The search view sends submit and change events back to this activity through
            // onQueryTextSubmit and onQueryTextChange.
            mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            mSearchView.setOnQueryTextListener(this);
            ((SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);

            // canShowMenu is fixed at true here, so each visibility below depends only on the
            // session and download checks.
            menu.findItem(R.id.action_search)
                    .setVisible(canShowMenu);

            MenuItem item;

            item = menu.findItem(R.id.action_downloads);
            item.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_downloads"));
            // Downloads is shown when at least one download is completed or in progress, for
            // example one finished file and none running.
            item.setVisible(!MovieDownloadManager.getInstance().getCompleted().isEmpty() || !MovieDownloadManager.getInstance().getDownloading().isEmpty());

            item = menu.findItem(R.id.action_login);
            item.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_login"));
            // Login and logout use the same isUserLogedOn check with opposite sense, so exactly
            // one of them is visible at any time.
            item.setVisible(canShowMenu && !Session.getInstance().isUserLogedOn());

            item = menu.findItem(R.id.action_logout);
            item.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_logout"));
            item.setVisible(canShowMenu && Session.getInstance().isUserLogedOn());

            item = menu.findItem(R.id.action_mymovies);
            item.setTitle(MovieListCriteria.MyMovies.getTranslatedTitle());
            item.setVisible(canShowMenu && Session.getInstance().isUserLogedOn() && Session.getInstance().isMyMoviesAvailable());

            item = menu.findItem(R.id.action_settings);
            item.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_settings"));
            item.setVisible(canShowMenu);


            item = menu.findItem(R.id.action_help);
            item.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_faq"));
            item.setVisible(canShowMenu);
        }

        return true;
    }

    /**
     * False when the layout has no drawer, so phone layouts without a drawer always build the full
     * menu.
     */
    protected boolean isDrawerOpened() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // With a drawer, the toggle consumes home taps to open or close it; every other item falls
        // through to the switch.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            // action bar clicked and drawer handled it;
        } else {
            switch (item.getItemId()) {
                // start debug activity
                case 101:
                    startActivity(new Intent(this, DebugActivity.class));
                    break;
                // Refreshing here lets the drawer rows show which entry is selected before the
                // drawer opens.
                case android.R.id.home:
                    /** refresh only of initiated by user, otherwise home is being click many times on launch **/
                    if (menuAdapter != null)
                        menuAdapter.refresh();
                    // Reached only when no drawer toggle exists, because with one the toggle has
                    // already consumed the home tap above.
                    if (drawerToggle == null) // we need synchronisation between drawer and content
                        BaseMenuItem.Home.performAction(this); // we perform this only in case if we don't have left menu on Activity (Phone case)
                    break;
                case R.id.action_login:
                    ActivityUtils.startActivitiesSafe(this, new Intent(this, LoginActivity.class));
                    break;
                case R.id.action_mymovies:
                    BaseMenuItem.MyMovies.performAction(this);
                    break;
                case R.id.action_downloads:
                    BaseMenuItem.Downloads.performAction(this);
                    break;
                case R.id.action_settings:
                    ActivityUtils.startActivitiesSafe(this, new Intent(this, SettingsActivity.class));
                    break;
                case R.id.action_logout:
                    Session.getInstance().logout();
                    break;
                case R.id.action_help:
                    BaseMenuItem.Help.performAction(this);
                    break;
                default:
                    // Unknown ids go to the superclass; every id listed above reports the item as
                    // handled.
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Back is handled in order: close an open drawer, finish the screen when offline, then let
        // the fragment in content_frame consume it. If none of these applies, the key is treated
        // like any other key below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(drawer)) {
                drawerLayout.closeDrawers();
                return handled;
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                finish();
                return handled;
            }

            android.support.v4.app.Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (topFragment instanceof IBackHandlingFragment) {
                if (((IBackHandlingFragment) topFragment).onBackPressed()) {
                    return handled;
                }
            }

        }

        // Volume keys are turned into cast device volume steps only while connected and when the
        // manager reports no remote volume support; in every other case the key goes to the
        // default handling.
        if (mCastMediaManager.isConnected() && !CastMediaManager.isSupportRemoteVolumeControll()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // Each key press moves the device volume by 0.05, so ten presses of volume up add
                // 0.5.
                changeVolume(.05);
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                changeVolume(-.05);
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Cast failures are only logged, so a lost connection during a key press does not crash the
     * screen.
     */
    private void changeVolume(double volumeIncrement) {
        try {
            mCastMediaManager.incrementDeviceVolume(volumeIncrement);
        } catch (CastException e) {
            LogWrap.LOGE(LOG_TAG, "Error when change device volume", e);
        } catch (CastConnectionException e) {
            LogWrap.LOGE(LOG_TAG, "Error when change device volume", e);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // The query is sent to SearchActivity; SINGLE_TOP reuses an instance already on top of the
        // task instead of stacking a new one.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("query", s);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityUtils.startActivitiesSafe(this, intent);
        // The box is cleared and collapsed after starting the search, so returning to this screen
        // shows an empty search icon.
        mSearchView.setQuery("", false);
        mSearchView.setIconified(true);
        return true; // To not open search result on the same screen
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // For example, pasting 55 characters gives len 55; the text is cut to 50, the differing
        // length writes the shorter query back, and true is returned. Text of 50 characters or
        // fewer is left as it is, and false is returned.
        boolean changed = false;
        int len = s.length();

        if (s.length() > SEARCH_CHAR_LIMIT) {
            s = s.substring(0, SEARCH_CHAR_LIMIT);
        }

        if (len != s.length()) {
            changed = true;
            mSearchView.setQuery(s, false);
        }

        return changed;
    }

    public void refreshLeftMenu() {
        // Safe to call when the layout has no drawer list, because menuAdapter is then null.
        if (menuAdapter != null) menuAdapter.refresh();
    }

    public void setActivityTitle(CharSequence title) {
        // Null and the literal text null both become an empty title. The stored value is unpadded;
        // only the action bar copy gets the leading spaces.
        this.title = title == null || "null".equals(title) ? "" : title.toString();
        // leading spaces pad the title away from the home button
        getSupportActionBar().setTitle("    " + this.title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncing the toggle here, after the saved state is restored, makes the icon match whether
        // the drawer is open.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Each half is optional: the list gets an adapter and click handling only if it exists, and
     * the toggle is created only if the layout has a drawer.
     */
    private void setupSlidingMenu() {

        if (drawerList != null) {
            menuAdapter = new MenuAdapter();
            drawerList.setAdapter(menuAdapter);

            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Space rows act as separators and ignore clicks; any other row runs its
                    // action and then closes the drawer.
                    BaseMenuItem item = (BaseMenuItem) parent.getItemAtPosition(position);
                    if (item != BaseMenuItem.Space) {
                        item.performAction(BaseActivity.this);
                        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawerLayout.closeDrawers();

                    }
                }
            });
        }

        if (drawerLayout != null) {
            // enable ActionBar app icon to behave as action to toggle nav drawer
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // ActionBarDrawerToggle ties together the proper interactions
            // between the sliding drawer and the action bar app icon
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                    R.drawable.drawer_icon_indent, /* nav drawer image to replace 'Up' caret */
                    R.string.txt_menu_open, /* "open drawer" description for accessibility */
                    R.string.txt_menu_close/* "close drawer" description for accessibility */
            ) {
                @Override
                public void onDrawerClosed(View view) {
                    BaseActivity.this.onDrawerClosed();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    BaseActivity.this.onDrawerOpened();
                }
            };
            // The toggle receives the drawer's slide and state events, and its overrides pass open
            // and close on to this class's onDrawerOpened and onDrawerClosed hooks.
            drawerLayout.setDrawerListener(drawerToggle);
        }
    }

    /**
     * Subclasses may override these hooks, but calling super keeps the title and menu in step with
     * the drawer.
     */
    protected void onDrawerOpened() {
        getSupportActionBar().setTitle("");
        invalidateOptionsMenu();
    }

    protected void onDrawerClosed() {
        setActivityTitle(title);
        invalidateOptionsMenu();
    }

    /**
     * Disabling locks the drawer closed, so it cannot be swiped open, while enabling unlocks it
     * again; layouts without a drawer ignore the call.
     */
    public void setMenuEnabled(boolean isEnabled) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onDismissed(int code, boolean byOkButton) {
    }

    public void showNoNetworkDialog() {
        // The fragment lookup stops a second copy from opening, and the finishing check avoids
        // showing it while the screen closes. Any exception from show, for example one thrown once
        // state has been saved, is printed and swallowed.
        if (getSupportFragmentManager().findFragmentByTag("MessageDialogFragment") == null) {
            if (!isFinishing()) {
                final MessageDialogFragment fragment =
                        MessageDialogFragment.newInstance(100, getString(R.string.txt_network_required_title),
                                getString(R.string.txt_network_required_message),
                                TranslationManager.getInstance().getTranslationForKey("txt_ok"));

                try {
                    fragment.show(getSupportFragmentManager(), "MessageDialogFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isCastIntroduceShown() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so the introduction keeps appearing until setCastIntroduceShown has
        // run once.
        return sharedPref.getBoolean(CAST_INTRODUCE_SHOWN_KEY, false);
    }

    public void setCastIntroduceShown() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes the preference synchronously, so the flag is stored before this call
        // returns.
        sharedPref.edit().putBoolean(CAST_INTRODUCE_SHOWN_KEY, true).commit();
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        setCastIntroduceShown();
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    /**
     * Feeds the drawer list from BaseMenuItem.getItems, and refresh replaces that list so changes
     * in login state or translation appear in the drawer.
     */
    private class MenuAdapter extends BaseAdapter {

        private List<BaseMenuItem> items;

        public MenuAdapter() {
            items = BaseMenuItem.getItems();
        }

        public void refresh() {
            items = BaseMenuItem.getItems();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseMenuItem item = getItem(position);

            View view;

            if (item == BaseMenuItem.Space) {
                view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.menu_cell_space, parent, false);
            } else {
                view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.menu_cell_with_icon, parent, false);

                ImageView iv = (ImageView) view.findViewById(R.id.icon);
                TextView tv = (TextView) view.findViewById(R.id.label);

                iv.setImageResource(item.icon == 0 ? android.R.drawable.ic_menu_info_details : item.icon);

                // A row counts as selected when its item created the fragment currently in
                // content_frame; the selection picks both the icon and the background.
                boolean isItemSelected = item.isCreatorOf(getSupportFragmentManager().findFragmentById(R.id.content_frame), BaseActivity.this);

                iv.setImageResource(getMenuItemResource(isItemSelected, item));
                tv.setTextColor(getResources().getColor(R.color.menu_item_color));

                tv.setText(item.getTitle());
                view.setBackgroundResource(isItemSelected ? R.drawable.menu_item_selected_new : R.color.menu_item_bg);
            }

            return view;
        }

        private int getMenuItemResource(boolean isItemSelected, BaseMenuItem menuItem) {
            // Selected items with an icon use selected_icon and unselected ones use icon; an icon
            // of 0 falls back to the platform info drawable in both states.
            return isItemSelected && (menuItem.icon != 0) ? menuItem.selected_icon :
                    !isItemSelected && (menuItem.icon != 0) ? menuItem.icon : android.R.drawable.ic_menu_info_details;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public BaseMenuItem getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Space rows are type 1 and all others type 0, which matches the two types declared by
            // getViewTypeCount.
            return getItem(position) == BaseMenuItem.Space ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
