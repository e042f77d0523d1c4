/*
 * Hosts the home screen, placing the tablet or phone home fragment in the content frame and
 * running first-launch tasks once per activity instance. onStart and onStop open and close the
 * Appboy session in pairs. The drawer callbacks take the centered logo out of the action bar while
 * the drawer is open and put it back when it closes.
 */
package com.obbelio.android.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.fragments.HomeFragment;
import com.obbelio.android.fragments.HomeMobileFragment;
import com.obbelio.android.fragments.HomeTabletFragment;
import com.obbelio.android.rateUs.AppRater;
import com.obbelio.androidapp.R;

public class HomeActivity extends BaseActivity {

    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";

    private static final String FIRST_LAUNCH_HANDLED = "FIRST_LAUNCH_HANDLED";

    private boolean firstLaunchHandled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the first-launch check below, so a recreated activity whose intent still
        // carries FIRST_LAUNCH does not repeat the work.
        if (savedInstanceState != null)
            firstLaunchHandled = savedInstanceState.getBoolean(FIRST_LAUNCH_HANDLED, false);
        mCastMediaManager.reconnectSessionIfPossible(this, false);
        ActivityUtils.lockOrientationIfNeeded(this);
        HomeFragment homeFragment;
        if (Device.isTablet())
            homeFragment = new HomeTabletFragment();
        else
            homeFragment = new HomeMobileFragment();
        // The home fragment is replaced on every onCreate, including recreation, so a restored
        // fragment in the frame gives way to a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();

        // This runs only when the activity is launched with FIRST_LAUNCH set to true. It sets the
        // Appboy user's country from the session and reports the launch to AppRater. The guard
        // flag is kept in the saved instance state across recreation.
        if (getIntent().getBooleanExtra(FIRST_LAUNCH, false) && !firstLaunchHandled) {
            firstLaunchHandled = true;
            AppboyUser currentUser = Appboy.getInstance(this).getCurrentUser();
            currentUser.setCountry(Session.getInstance().getCountry());
            AppRater.getInstance().onApplaunched(this);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FIRST_LAUNCH_HANDLED, firstLaunchHandled);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Appboy.getInstance(this).closeSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the options menu each time the screen becomes visible, and reports the genres
        // available from the session's promoted genre provider.
        invalidateOptionsMenu();
        TagManagerUtils.trackGenreScreen(Session.getInstance().getPromotedGenreProvider().getAvailedGenres());
        Appboy.getInstance(this).openSession(this);
    }

    @Override
    protected void onDrawerOpened() {
        // Clearing the custom view removes the home logo while the drawer is open; onDrawerClosed
        // inflates it again.
        getSupportActionBar().setCustomView(null);
        super.onDrawerOpened();
    }

    @Override
    protected void onDrawerClosed() {
        // The logo wraps its width, fills the bar's height and is centered horizontally.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        getSupportActionBar().setCustomView(LayoutInflater.from(this).inflate(R.layout.mbl_home_logo, null), lp);
        super.onDrawerClosed();
    }
}
