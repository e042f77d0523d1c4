/*
 * Shows the home screen as a two-tab ViewPager whose pages, titles and count all come from the
 * NewHomeActivityFragments enum. Swiping to a tab records its index in selectedTabPos and sends a
 * navigation tracking event. getScreenName and prepareScreenOpenEvent read selectedTabPos and
 * prevTrackedSource to build the analytics screen name and source. Otto delivers SeeAllEvent posts
 * to seeAll, which turns the section into a launch intent for a second-level activity. The
 * application's launched flag is set on every resume and cleared on destroy.
 */
package com.obbelio.androidapp.ui.home

import android.view.View
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import com.squareup.otto.Subscribe
import com.obbelio.android.data.api.model.ChannelContentListSection
import com.obbelio.android.data.api.model.ContentListSection
import com.obbelio.android.data.api.model.SectionType
import com.obbelio.android.data.api.model.VODType
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ObbelioApplication
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.tracking.events.user.NavigationMenuEvent
import com.obbelio.androidapp.tracking.events.user.SeeAllClickEvent
import com.obbelio.androidapp.ui.SeeAllEvent
import com.obbelio.androidapp.ui.channel.ChannelActivity
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BaseContentActivity
import com.obbelio.androidapp.ui.home.feed.NewsFeedFragment
import com.obbelio.androidapp.ui.home.top.TopRatedFragment
import com.obbelio.androidapp.ui.hulu.content.HuluContentAct
import com.obbelio.androidapp.ui.navigation.FilterNavigationItem
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil

class HomeActivity : BaseContentActivity() {
    /**
     * Starts at 0, so getScreenName reports the news feed until a page change is observed.
     */
    private var selectedTabPos: Int = 0
    /**
     * Stays null until the first prepareScreenOpenEvent call.
     */
    private var prevTrackedSource: String? = null
    private var viewPager: ViewPager? = null
    override fun getModules(): List<Any> {
        val modules = super.getModules()
        // Returns a new list with the superclass modules followed by this screen's module.
        return modules + HomeActivityUiModule()
    }

    /**
     * Declaration order sets page order, page count and tab titles; a new constant also needs a
     * branch in getItem's exhaustive when.
     */
    enum class NewHomeActivityFragments(val titleResId: Int) {
        NEWS_FEED(R.string.home_activity_tab_news_feed_name),
        TOP_RATED(R.string.home_activity_tab_top_rated_name);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.lockOrientationIfNeeded(this)
        setContentView(R.layout.act_home)

        supportActionBar?.elevation = 0.0f

        this.viewPager = findViewById<View>(R.id.act_home__view_pager) as ViewPager
        // A new fragment instance is built whenever the adapter asks for a position; none are
        // cached here.
        viewPager?.setAdapter(object : FragmentStatePagerAdapter(supportFragmentManager) {

            override fun getCount(): Int {
                return NewHomeActivityFragments.values().size
            }

            override fun getItem(position: Int): Fragment {
                val page = NewHomeActivityFragments.values()[position]
                return when (page) {
                    HomeActivity.NewHomeActivityFragments.NEWS_FEED -> NewsFeedFragment()
                    HomeActivity.NewHomeActivityFragments.TOP_RATED -> TopRatedFragment()
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                return getString(NewHomeActivityFragments.values()[position].titleResId)
            }
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Sends the enum constant name as the sub-item, e.g. swiping to position 1 sends
            // "TOP_RATED".
            override fun onPageSelected(position: Int) {
                selectedTabPos = position
                mTracker.track(
                        NavigationMenuEvent(NavigationDrawerMenuItem.Home.name, mAccountController.isUserAuthorized)
                                .setMenuSubItem(NewHomeActivityFragments.values()[position].name))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        val tabLayout = findViewById<View>(R.id.act_home__tab_layout) as TabLayout
        // Builds tabs from the adapter's page titles, so the adapter must be set before this call.
        tabLayout.setupWithViewPager(viewPager)

        // Phones always get fixed tabs. Tablets and Kindle Fire get scrollable tabs only in
        // landscape, and orientation is read once per creation.
        if (!Device.isTablet(applicationContext) && !Device.isKindleFire()) {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            tabLayout.tabMode = if (getResources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
        }


        mCastManager.init(this)
    }


    /**
     * These loading and error callbacks are deliberately no-ops for this screen.
     */
    override fun startLoad() {}
    override fun finishLoad() {}
    override fun onError(errorMsg: String?) {}

    override fun getScreenName(): String {
        // Maps the tab index to the analytics name, e.g. 0 becomes "HomeNewsfeed" and 1 becomes
        // "HomeTopRated".
        val page = NewHomeActivityFragments.values()[selectedTabPos]
        val screen: String
        when (page) {
            HomeActivity.NewHomeActivityFragments.NEWS_FEED -> screen = "HomeNewsfeed"
            HomeActivity.NewHomeActivityFragments.TOP_RATED -> screen = "HomeTopRated"
            else -> screen = "HomeNewsfeed"
        }
        return screen
    }

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        var sourceScreen = intent.getStringExtra("extra_parent_screen_name")
        // "DeepLink" results only when the parent extra is empty and no source has been tracked
        // yet. Every later call gets "Start" because prevTrackedSource is then set, and a
        // non-empty parent extra also gives "Start".
        if (TextUtils.isEmpty(sourceScreen) && TextUtils.isEmpty(prevTrackedSource) && sourceScreen != "Start")
            sourceScreen = "DeepLink"
        else
            sourceScreen = "Start"
        prevTrackedSource = sourceScreen
        return ScreenOpenEvent("home", screenName, sourceScreen)
    }

    override fun onResume() {
        super.onResume()
        setActionBarTitle(getString(R.string.txt_obbelio))
        selectDrawerMenuItem(NavigationDrawerMenuItem.Home)
        // Marks local playback inactive while the home screen is in front.
        mCastManager.setLocalPlayerActive(false)
        (application as ObbelioApplication).setAppLaunched(true)
    }

    override fun onDestroy() {
        (application as ObbelioApplication).setAppLaunched(false)
        super.onDestroy()
    }

    /**
     * Does nothing for a null section; the when lists three section types, and any other type
     * launches nothing but is still tracked.
     */
    @Subscribe
    fun seeAll(aEvent: SeeAllEvent) {
        val section = aEvent.section
        if (section != null) {
            when (section.sectionType) {
                SectionType.CONTENT_LIST -> {
                    // The cast assumes CONTENT_LIST sections are always ContentListSection
                    // instances, and it throws otherwise.
                    val contentListSection = section as ContentListSection
                    val item = FilterNavigationItem(contentListSection.contentType, true)
                    item.title = contentListSection.title
                    // These unchecked casts copy the section's filter criteria onto the navigation
                    // item used to build the filter screen intent.
                    item.genreIds = contentListSection.genreIds as List<String>?
                    item.excludeGenreIds = contentListSection.excludeGenreIds as List<String>?
                    item.vodTypes = contentListSection.vodTypes as List<VODType>?
                    item.sortOrder = contentListSection.sortOrder
                    item.menuItem = contentListSection.menuItem

                    val intent = NavigationUtil.getFilterNavIntent(this, item)

                    NavigationDrawerMenuItem.start2ndLevelActivity(this, intent)
                }
                SectionType.HULU_CONTENT_LIST -> {
                    val intent = Intent(this, HuluContentAct::class.java)
                    // The target activity reads its navigation item from this extra, using only
                    // the section title.
                    intent.putExtra("mNavigationItem", HuluNavigationItem(NavigationItem.Type.HULU_CONTENT, null, section.title))

                    NavigationUtil.equipParentScreenName(this, intent)
                    NavigationDrawerMenuItem.start2ndLevelActivity(this, intent)
                }
                // Opens the channel page using just the channel id; the other init fields are
                // null.
                SectionType.CHANNEL_CONTENT_LIST -> {
                    val channelContentListSection = section as ChannelContentListSection

                    val intent = Intent(this, ChannelActivity::class.java)
                    val channelPageInitInfo = ChannelActivity.ChannelPageInitInfo(channelContentListSection.channelId,
                            null, null, null, null)
                    intent.putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO", channelPageInitInfo)
                    // Passes the current tab's screen name directly as the parent screen.
                    intent.putExtra("extra_parent_screen_name", screenName)
                    NavigationDrawerMenuItem.start2ndLevelActivity(this,intent)
                }

            }
            // Tracked after the launch attempt for every non-null section, with the section's
            // title, index and scroll state.
            mTracker.track(SeeAllClickEvent(section.title, section.sectionIndex, aEvent.isSectionScrolled))
        }
    }
}
