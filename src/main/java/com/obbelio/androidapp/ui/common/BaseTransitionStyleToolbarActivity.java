/*
 * Abstract base activity that puts each subclass layout inside a shared root layout holding a
 * toolbar, a navigation drawer with a profile header and top and bottom menus, and a thin loading
 * bar. onCreate registers the activity in ActivityHolder, inflates the root, builds the drawer
 * toggle and menus, and subscribes to AccountController. The observer callbacks and onResume keep
 * the drawer header matched to the signed-in user. Slide transitions rely on the static mGoingBack
 * flag, shared by all instances: finish and back set it, and the next onStart reads and clears it.
 * The cast UI counter goes up in onResume and down in onPause.
 */
package com.obbelio.androidapp.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obbelio.android.common.di.InjectionCompatActivity;
import com.obbelio.android.data.auth.SocialProvider;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.AccountControllerObserver;
import com.obbelio.androidapp.autorization.ui.auth.AuthActivity;
import com.obbelio.androidapp.autorization.ui.profile.ProfileActivity;
import com.obbelio.androidapp.autorization.ui.util.ProfileUtils;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent;
import com.obbelio.androidapp.tracking.events.user.MenuOpenEvent;
import com.obbelio.androidapp.tracking.events.user.NavigationMenuEvent;
import com.obbelio.androidapp.ui.ActivityHolder;
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import timber.log.Timber;

public abstract class BaseTransitionStyleToolbarActivity extends InjectionCompatActivity implements AccountControllerObserver, ScreenOpenEvent.ScreenOpenEventClient {
    private static final float PROGRESS_BAR_SPEED = 0.7f;
    private static final float PROGRESS_BAR_ACCELERATION_FACTOR = 2f;
    private static final int PROGRESS_BAR_SEPARATOR_SIZE = 25;
    private static final int PROGRESS_BAR_SECTION_COUNT = 3;
    @Inject
    protected Tracker mTracker;
    @Inject
    protected AccountController mAccountController;
    @Inject
    protected CastVideoManager mCastManager;
    @Inject
    protected SharedPreferences mPreferences;

    protected DrawerLayout mDrawerLayout;
    protected NavigationView mRootNavigationView;
    protected NavigationView mTopNavigationView;
    protected NavigationView mBottomNavigationView;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected Toolbar mToolbar;

    /**
     * Static, so it is shared across activities: set by the activity that is finishing and
     * consumed by whichever activity starts next.
     */
    private static volatile boolean mGoingBack = false;
    private SmoothProgressBar mSmoothProgressBar;
    private View mDrawerHeader;


    @Override
    public void setContentView(final int layoutResID) {
        // Subclass layouts go into the root's content frame, so this only works after onCreate has
        // set the root layout; otherwise the frame is not found and addView fails on null.
        ViewGroup contentFrame = ButterKnife.findById(this, R.id.act_root__main_content_frame);
        View stubView = getLayoutInflater().inflate(layoutResID, contentFrame, false);
        // Any earlier content is removed, so a second call replaces the screen instead of stacking
        // layouts.
        contentFrame.removeAllViews();
        contentFrame.addView(stubView);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Registered before super.onCreate and cleared again in onDestroy if it still holds this one.
        ActivityHolder.INSTANCE.setActivity(this);
        super.onCreate(savedInstanceState);
        // Calls the superclass method directly, because the override above would look for a
        // content frame that does not exist yet.
        super.setContentView(R.layout.act_root);
        mToolbar = ButterKnife.findById(this, R.id.act_root__toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mDrawerLayout = ButterKnife.findById(this, R.id.act_root__drawer_layout);
        // Registration is paired with unregisterObserver in onDestroy; until then login and logout
        // callbacks update this activity's header.
        mAccountController.registerObserver(this);

        // The toggle needs mToolbar and mDrawerLayout, which is why both are looked up first.
        initDrawerToggle();
        initNavigationView();

        mSmoothProgressBar = ButterKnife.findById(this, R.id.main_toolbar__load_progress_bar);
        mSmoothProgressBar.setSmoothProgressDrawableSpeed(PROGRESS_BAR_SPEED);
        mSmoothProgressBar.setSmoothProgressDrawableProgressiveStartSpeed(PROGRESS_BAR_SPEED);
        mSmoothProgressBar.setSmoothProgressDrawableProgressiveStopSpeed(PROGRESS_BAR_SPEED);
        mSmoothProgressBar.setSmoothProgressDrawableSectionsCount(PROGRESS_BAR_SECTION_COUNT);
        mSmoothProgressBar.setSmoothProgressDrawableSeparatorLength(PROGRESS_BAR_SEPARATOR_SIZE);
        mSmoothProgressBar.setSmoothProgressDrawableInterpolator(new AccelerateInterpolator(PROGRESS_BAR_ACCELERATION_FACTOR));
        // A single-colour array makes every section of the bar the primary colour.
        mSmoothProgressBar.setSmoothProgressDrawableColors(new int[]{
                ContextCompat.getColor(this, R.color.colorPrimary)
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    private void initDrawerToggle() {
        // Links the drawer to the toolbar's navigation button; the two strings are the
        // accessibility descriptions for the open and closed states.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.txt_menu_open,
                R.string.txt_menu_close
        ) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Each opening is tracked and closes the soft keyboard so it does not sit over the
                // drawer.
                mTracker.track(new MenuOpenEvent());
                hideSoftKeyboard();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    private void initNavigationView() {
        mRootNavigationView = ButterKnife.findById(this, R.id.act_root__navigation_view);
        mTopNavigationView = ButterKnife.findById(this, R.id.act_root__navigation_view_top);
        mTopNavigationView.setNavigationItemSelectedListener(new NavigationItemsClickListener());
        mBottomNavigationView = ButterKnife.findById(this, R.id.act_root__navigation_view_bottom);
        mBottomNavigationView.setNavigationItemSelectedListener(new NavigationItemsClickListener());

        // Header and menus are inflated only once
        if (mTopNavigationView.getMenu().findItem(R.id.drawer_menu__home) == null) {
            mDrawerHeader = mTopNavigationView.inflateHeaderView(R.layout.drawer_header);
            mDrawerHeader.setOnClickListener(new ProfileClickListener());
            mTopNavigationView.inflateMenu(R.menu.drawer_menu_top);
            mBottomNavigationView.inflateMenu(R.menu.drawer_menu_bottom);
            // Shows the user's data, or the sign-in prompt, as soon as the header exists.
            refreshHeaderContent();
        }
    }

    /**
     * One instance is attached to each menu; both close the drawer, track the click and then run
     * the item's action.
     */
    private final class NavigationItemsClickListener implements NavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            mDrawerLayout.closeDrawers();
            trackNavigationClickEvent(menuItem);
            // Ids that match no NavigationDrawerMenuItem give null here; the click is still
            // tracked, but nothing is run.
            final NavigationDrawerMenuItem drawerMenuItem = NavigationDrawerMenuItem.getItemById(menuItem.getItemId());
            Handler handler = new Handler();
            // The action is delayed by the platform's short animation time so the drawer can
            // finish closing before the next screen starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (drawerMenuItem != null) {
                        drawerMenuItem.performAction(BaseTransitionStyleToolbarActivity.this);
                    }
                }
            }, getResources().getInteger(android.R.integer.config_shortAnimTime));
            return true;
        }

        private void trackNavigationClickEvent(MenuItem menuItem) {
            // Unknown item ids are tracked under the name "Not Set".
            String itemName = NavigationDrawerMenuItem.getItemById(menuItem.getItemId()) != null ?
                    NavigationDrawerMenuItem.getItemById(menuItem.getItemId()).name() : "Not Set";
            mTracker.track(new NavigationMenuEvent(itemName, mAccountController.isUserAuthorized()));
        }
    }

    /**
     * Looks in the top menu first and falls back to the bottom one; an item in neither menu leaves
     * the checked state unchanged. A null argument fails when its resourceId is read.
     */
    public void selectDrawerMenuItem(final NavigationDrawerMenuItem aSelectedMenuItem) {
        Menu topMenu = mTopNavigationView.getMenu();
        MenuItem topMenuItem = topMenu.findItem(aSelectedMenuItem.resourceId);
        if (topMenuItem != null) {
            topMenuItem.setChecked(true);
        } else {
            Menu bottomMenu = mBottomNavigationView.getMenu();
            MenuItem bottomMenuItem = bottomMenu.findItem(aSelectedMenuItem.resourceId);
            if (bottomMenuItem != null) {
                bottomMenuItem.setChecked(true);
            }
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * The keyboard is hidden using the search view's window token, so nothing happens when the
     * current layout has no search item.
     */
    protected void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View searchView = findViewById(R.id.toolbar_menu_item__search);
        if (searchView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    /**
     * Unlike disableDrawer, this only locks or unlocks the drawer and leaves the navigation icon
     * alone.
     */
    public void setMenuEnabled(boolean aIsEnabled) {
        this.mDrawerLayout.setDrawerLockMode(aIsEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void enableDrawer() {
        this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void disableDrawer() {
        this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Swaps the hamburger for a back arrow; enableDrawer does not switch it back.
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    public void closeDrawer() {
        this.mDrawerLayout.closeDrawers();
    }

    /**
     * Returns false when the views are missing, and also when isDrawerOpen throws
     * IllegalArgumentException, which is logged rather than raised.
     */
    public boolean isDrawerOpen() {
        boolean isOpen = false;
        try {
            isOpen = (mDrawerLayout != null && (mRootNavigationView != null) && (mDrawerLayout.isDrawerOpen(mRootNavigationView)));
        } catch (IllegalArgumentException e) {
            Timber.w(e.getMessage());
        }
        return isOpen;
    }

    public Tracker getEventsTracker() {
        return mTracker;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so flows started by the account controller receive their outcome.
        mAccountController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: when B finishes, finish sets the flag and plays the left slide; A's onStart
        // then sees true and skips the forward animation, then clears the flag. Opening a new
        // screen finds false and gets the right-to-left slide.
        if (!mGoingBack) {
            overridePendingTransition(R.anim.appear_from_right, R.anim.disappear_to_left);
        }
        mGoingBack = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the decrement in onPause, so the counter reflects how many of these
        // activities are in the foreground.
        mCastManager.getUiVisibilityController().incrementUiCounter();
        // The header is refreshed on every resume so it catches account changes made while the
        // activity was in the background.
        refreshHeaderContent();
        // Each resume counts as a screen open, so returning to the screen is tracked again.
        mTracker.track(prepareScreenOpenEvent());
    }

    @Override
    protected void onPause() {
        mCastManager.getUiVisibilityController().decrementUiCounter();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: it walks the root view tree, detaching background callbacks
        // and removing children.
        unbindDrawables(ButterKnife.findById(this, R.id.act_root__drawer_layout));
        mAccountController.unregisterObserver(this);
        // Clears the holder only if it still points here, so a newer activity that registered
        // itself in its own onCreate is not dropped.
        if (ActivityHolder.INSTANCE.getActivity() == this) ActivityHolder.INSTANCE.setActivity(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back animation is set after super and the flag is raised, so the activity underneath
        // skips its forward animation in onStart.
        overridePendingTransition(R.anim.appear_from_left, R.anim.disappear_to_right);
        mGoingBack = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Same as back: any programmatic finish also slides left to right and marks the next
        // onStart as a return.
        overridePendingTransition(R.anim.appear_from_left, R.anim.disappear_to_right);
        mGoingBack = true;
    }

    protected void setActionBarTitle(String aTitle) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(aTitle);
    }

    public void showLoadingProgress() {
        this.mSmoothProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoadingProgress() {
        this.mSmoothProgressBar.setVisibility(View.GONE);
    }

    public void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Depth-first: children are handled before their parent is emptied. AdapterView is skipped
     * because it does not support removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    private void showWelcomeToast(User aUser) {
        String aFirstName = aUser.getFirstName();
        // A null first name becomes empty, so the toast shows only the prefix and suffix.
        if (aFirstName == null) {
            aFirstName = "";
        }
        String name = aFirstName;

        Toast.makeText(getApplicationContext(),
                getString(R.string.login_msg_prefix) + name + getString(R.string.login_msg_sufix),
                Toast.LENGTH_LONG).show();
    }

    /**
     * The header reflects whatever user the controller holds at the time of the call; null means
     * signed out.
     */
    private void refreshHeaderContent() {
        if (mAccountController.getUser() != null) {
            fillHeaderInfo(mAccountController.getUser());
        } else {
            clearHeaderInfo();
        }
    }

    private void fillHeaderInfo(User aUser) {

        View profileInfoContainer = ButterKnife.findById(mDrawerHeader, R.id.drawer_header__profile_info_container);
        // When the header has no profile container, nothing is changed.
        if (profileInfoContainer != null) {
            //TODO bind with ButterKnife
            ImageView profileImg = ButterKnife.findById(mDrawerHeader, R.id.drawer_header__profile_img);
            TextView userNameTextView = ButterKnife.findById(mDrawerHeader, R.id.drawer_header__username);
            TextView signinTextView = ButterKnife.findById(mDrawerHeader, R.id.drawer_header__signin);

            signinTextView.setVisibility(View.GONE);
            profileInfoContainer.setVisibility(View.VISIBLE);

            // The avatar is loaded only when a URL is present; otherwise the previous image stays.
            // Only the disk cache of the transformed result is kept, never the memory cache.
            if (!TextUtils.isEmpty(aUser.getAvatarURL())) {
                Glide.with(this)
                        .load(aUser.getAvatarURL())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(true)
                        .bitmapTransform(new CropCircleTransformation(this))
                        .into(profileImg);
            }

            // Name choice: "First Last" only when both are non-empty, else the nickname, else the
            // name view is hidden.
            if (!TextUtils.isEmpty(aUser.getFirstName()) && !TextUtils.isEmpty(aUser.getLastName())) {
                userNameTextView.setText(aUser.getFirstName() + " " + aUser.getLastName());
                userNameTextView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(aUser.getNickName())) {
                userNameTextView.setText(aUser.getNickName());
                userNameTextView.setVisibility(View.VISIBLE);
            } else {
                userNameTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the profile block, resets the picture to the default icon and shows the sign-in text;
     * the name text itself is not cleared.
     */
    private void clearHeaderInfo() {
        View profileInfoContainer = ButterKnife.findById(mDrawerHeader, R.id.drawer_header__profile_info_container);
        if (profileInfoContainer != null) {
            //TODO bind with ButterKnife
            ImageView profileImg = ButterKnife.findById(mDrawerHeader, R.id.drawer_header__profile_img);
            TextView loginTextView = ButterKnife.findById(mDrawerHeader, R.id.drawer_header__signin);

            profileInfoContainer.setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.ic_user).into(profileImg);
            loginTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks with empty bodies are not acted on by this activity.
     */
    @Override
    public void onEmailRequested(SocialProvider socialProvider) {

    }

    @Override
    public void onUserLogin(User aUser) {
        showWelcomeToast(aUser);
        refreshHeaderContent();
    }

    @Override
    public void onUserRegister(User aUser) {
        showWelcomeToast(aUser);
        refreshHeaderContent();
    }

    /**
     * Each failure re-reads the controller's user, so the header matches whatever state the failed
     * attempt left behind.
     */
    @Override
    public void onAuthError(String aErrorMsg) {
        refreshHeaderContent();
    }

    @Override
    public void onRegisterFailed(String errorMsg) {
        refreshHeaderContent();
    }

    @Override
    public void onLoginFailed(String aErrorMsg) {
        refreshHeaderContent();
    }

    @Override
    public void onLogout(User aUser) {
        // Logout clears the header directly, without asking the controller for the current user.
        clearHeaderInfo();
    }

    @Override
    public void onPasswordReseted() {

    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onProfileUpdated() {
        refreshHeaderContent();
    }

    @Override
    public void onPhotoUpdated() {
        // A photo update only triggers removeTempFileObservable; the header image is refreshed
        // later, on the next resume or profile update.
        ProfileUtils.removeTempFileObservable();
    }


    /**
     * A click on the header opens the profile when a user is signed in, and otherwise the sign-in
     * screen; neither starts while the activity is finishing.
     */
    private final class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Activity activity = BaseTransitionStyleToolbarActivity.this;
            if (mAccountController.getUser() != null) {
                if (!isFinishing()) {
                    final Intent profileIntent = new Intent(BaseTransitionStyleToolbarActivity.this, ProfileActivity.class);
                    ActivityUtils.startActivitiesSafe(activity, new Intent[]{profileIntent});
                }
            } else if (!isFinishing()) {
                final Intent authIntent = new Intent(BaseTransitionStyleToolbarActivity.this, AuthActivity.class);
                ActivityUtils.startActivitiesSafe(activity, new Intent[]{authIntent});
            }
        }
    }
}
