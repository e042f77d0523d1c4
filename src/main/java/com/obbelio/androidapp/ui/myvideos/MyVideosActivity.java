/*
 * Hosts the user's video tabs in a ViewPager joined to a TabLayout, and reports page tracking when
 * the screen pauses. onCreate builds the pager adapter for the current sign-in state, and
 * onUserUpdated builds a new one when the account changes, then returns to the tab that the
 * page-change listener last recorded in mSelectedTabPos. Clear events from the bus set flags,
 * which onPause sends in a MyVideosPageEvent with the selected tab and, when a user is present,
 * the user's nickname and email. The screen name used for screen-open tracking follows the
 * selected tab.
 */
package com.obbelio.androidapp.ui.myvideos;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.squareup.otto.Subscribe;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent;
import com.obbelio.androidapp.tracking.events.user.MyVideosPageEvent;
import com.obbelio.androidapp.ui.MyVideosClearEvent;
import com.obbelio.androidapp.ui.SelectContentEvent;
import com.obbelio.androidapp.ui.ViewPagerChangePageListenerStub;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.BaseContentActivity;
import com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabType;
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The signed-in user's videos, one tab per MyVideosTabType: followed channels, watch later,
 * history and likes. A signed-out user gets a sign-in page in each tab.
 */
public class MyVideosActivity extends BaseContentActivity {

    @BindView(R.id.act_my_videos__tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.act_my_videos__view_pager)
    ViewPager mViewPager;

    /**
     * Starts at 0 and changes only through the page-change listener. getSelectedTab reads it as
     * the ordinal of a MyVideosTabType, so the pager's page order must match the enum's
     * declaration order.
     */
    private int mSelectedTabPos;
    /**
     * Once set, this flag and the watch-later flag stay true for the rest of this activity
     * instance, so every later onPause reports them.
     */
    private boolean mClearHistoryOccurred;
    private boolean mClearWatchLaterOccurred;

    @Override
    protected List<Object> getModules() {
        // Adds this screen's module to the base class's list, so the object graph built from it
        // can inject this activity's members.
        List<Object> modules = super.getModules();
        modules.add(new MyVideosActivityModule());
        return modules;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.lockOrientationIfNeeded(this);
        setContentView(R.layout.act_my_videos);
        ButterKnife.bind(this);

        // The adapter receives the sign-in state once, at construction; onUserUpdated builds a new
        // adapter when that state may have changed.
        mViewPager.setAdapter(new MyVideosPagerAdapter(getSupportFragmentManager(), mAccountController.isUserAuthorized()));
        mViewPager.addOnPageChangeListener(new ViewPagerChangePageListenerStub() {
            @Override
            public void onPageSelected(int position) {
                // Only the index is stored; getSelectedTab turns it into a tab type when tracking
                // or naming the screen.
                mSelectedTabPos = position;
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(getString(R.string.txt_my_videos));
        selectDrawerMenuItem(NavigationDrawerMenuItem.MyVideos);
        mCastManager.setLocalPlayerActive(false);
    }

    @Override
    protected void onPause() {
        User user = mAccountController.getUser();
        // Tracked before super.onPause. The nickname and email are null when no user is present,
        // and the third argument is always false here.
        mTracker.track(new MyVideosPageEvent(mAccountController.isUserAuthorized(), getSelectedTab().name(), false,
                mClearHistoryOccurred, mClearWatchLaterOccurred,
                user != null ? user.getNickName() : null, user != null ? user.getEmail() : null));
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The content tabs show its clear item.
        getMenuInflater().inflate(R.menu.my_videos_menu, menu);
        return true;
    }

    @Override
    public void onUserUpdated() {
        // The pager's tabs are made for one sign-in state.
        mViewPager.setAdapter(new MyVideosPagerAdapter(getSupportFragmentManager(), mAccountController.isUserAuthorized()));
        // Returns to the page recorded before the adapter swap, without a scroll animation.
        mViewPager.setCurrentItem(mSelectedTabPos, false);
    }

    @Subscribe
    public void onClear(MyVideosClearEvent aEvent) {
        // Only history and watch-later clears set a flag; clear events for any other tab type are
        // ignored.
        switch (aEvent.getTabType()) {
            case HISTORY:
                mClearHistoryOccurred = true;
                break;
            case WATCH_LATER:
                mClearWatchLaterOccurred = true;
                break;
        }
    }

    @Override
    @Subscribe
    public void selectContent(SelectContentEvent event) {
        super.selectContent(event);
    }

    private MyVideosTabType getSelectedTab() {
        // Example: mSelectedTabPos 1 gives the second constant declared in MyVideosTabType.
        return MyVideosTabType.values()[mSelectedTabPos];
    }

    @Override
    public String getScreenName() {
        switch (getSelectedTab()) {
            case WATCH_LATER:
                return ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_MY_VIDEOS_WATCH_LATER;
            case HISTORY:
                return ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_MY_VIDEOS_HISTORY;
            case FOLLOWING:
                return ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_MY_VIDEOS_FOLLOWING;
            default:
                // Any tab without its own screen-name constant is reported by its enum constant
                // name.
                return getSelectedTab().name();
        }
    }

    @Override
    public ScreenOpenEvent prepareScreenOpenEvent() {
        // getStringExtra returns null when the launching intent has no parent screen name.
        return new ScreenOpenEvent("my videos", getScreenName(),
                getIntent().getStringExtra(ScreenOpenEvent.ScreenOpenEventClient.EXTRA_PARENT_SCREEN_NAME));
    }
}
