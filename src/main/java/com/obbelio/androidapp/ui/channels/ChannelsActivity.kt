/*
 * Hosts a tabbed screen of channel lists. onCreate reads a channels navigation item from the saved
 * state or the launch intent, finishes if it is absent or of another type, and otherwise builds a
 * ViewPager with a ChannelsPagerAdapter and a TabLayout bound to it. A page-change listener
 * records the selected tab index, which getScreenName maps to a tracking screen name. The
 * navigation item is saved and restored across recreation under one key, and a successful auth
 * result carrying channel extras is passed to the injected FollowController.
 */
package com.obbelio.androidapp.ui.channels

import android.view.View
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.autorization.ui.auth.AuthActivity
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.ViewPagerChangePageListenerStub
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BaseContentActivity
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.navigation.ChannelsNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import javax.inject.Inject
import timber.log.Timber

class ChannelsActivity : BaseContentActivity() {
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    private var navigationItem: ChannelsNavigationItem? = null
    private var viewPagerAdapter: PagerAdapter? = null

    private var selectedTabPos: Int = 0

    @Inject
    lateinit var followController: FollowController

    /**
     * Copies the parent's module list into a new ArrayList and adds this screen's module, so the
     * parent's list itself is left unchanged.
     */
    override fun getModules(): List<Any> = ArrayList(super.getModules()).apply { add(ChannelsActivityUiModule()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.lockOrientationIfNeeded(this)

        Timber.i("Start %s", javaClass.simpleName)

        // A saved state takes precedence over the intent extras, so after recreation the item
        // written by onSaveInstanceState is used rather than the launch intent's.
        val extras = savedInstanceState ?: intent.extras

        navigationItem = NavigationUtil.getNavigationItem(extras) as ChannelsNavigationItem?

        if (navigationItem == null || navigationItem?.type != NavigationItem.Type.CHANNELS) {
            // Finishing and returning here, before setContentView, keeps initUi from running
            // without a navigation item.
            finish()
            return
        }

        setContentView(R.layout.act_channels)

        initUi()

    }

    private fun initUi() {
        if (supportActionBar != null) {
            supportActionBar?.elevation = 0f
        }

        viewPager = findViewById<View>(R.id.act_channels__view_pager) as ViewPager
        // Keeps up to 4 pages alive on each side of the current one; with the three page types,
        // every tab stays in memory.
        viewPager.offscreenPageLimit = 4
        val currentGenreId = navigationItem?.genreId

        viewPagerAdapter = ChannelsPagerAdapter(currentGenreId, supportFragmentManager)
        viewPager.adapter = viewPagerAdapter
        // selectedTabPos starts at 0 and is only changed here. The listener is registered before
        // the default page is applied below, so that jump also updates it.
        viewPager.addOnPageChangeListener(object : ViewPagerChangePageListenerStub() {
            override fun onPageSelected(position: Int) {
                selectedTabPos = position
            }
        })

        tabLayout = findViewById<View>(R.id.act_channels__tab_layout) as TabLayout
        tabLayout.setupWithViewPager(viewPager)
        // Tabs scroll only on a tablet or Kindle Fire held in landscape; every other case uses
        // fixed tabs.
        if (Device.isTablet(applicationContext) || Device.isKindleFire()) {
            val orientation = resources.configuration.orientation
            tabLayout.tabMode = if (orientation == Configuration.ORIENTATION_LANDSCAPE) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
        } else {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        }

        // defaultPage is matched case-insensitively against the enum names, and the match's
        // ordinal is used as the page position because the adapter orders pages by values(). For
        // example, "trending" selects TRENDING at position 1 without animation. With no match, the
        // pager stays on page 0.
        if(!navigationItem?.defaultPage.isNullOrEmpty()) {
            ChannelsPagerAdapter.ChannelsPageType.values().forEach {
                if (it.name.equals(navigationItem?.defaultPage, true)) {
                    viewPager.setCurrentItem(it.ordinal, false)
                    return
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        selectDrawerMenuItem(NavigationDrawerMenuItem.Channels)

        mCastManager.setLocalPlayerActive(false)
    }

    // Screen name depends on the currently selected tab
    override fun getScreenName(): String {
        // Indexes the enum with the tracked tab position. For example, position 2 gives ALL, which
        // returns "ChannelsAll".
        val type = ChannelsPagerAdapter.ChannelsPageType.values()[selectedTabPos]
        val tabName = when (type) {
            ChannelsPagerAdapter.ChannelsPageType.RECENT -> "ChannelsRecent"
            ChannelsPagerAdapter.ChannelsPageType.TRENDING -> "ChannelsTrending"
            ChannelsPagerAdapter.ChannelsPageType.ALL -> "ChannelsAll"
            else -> "ChannelsRecent"
        }

        return tabName
    }

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        // The parent screen name falls back to "DeepLink" when the intent has no such extra.
        return ScreenOpenEvent("channels", screenName,
            intent.getStringExtra("extra_parent_screen_name") ?: "DeepLink")
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Stored under the key that onCreate and onRestoreInstanceState read back.
        savedInstanceState.putSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM, navigationItem)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // onCreate already read the same key from this bundle, so this reassigns the value loaded
        // there.
        navigationItem = savedInstanceState.getSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM) as ChannelsNavigationItem
    }

    override fun startLoad() {

    }

    override fun finishLoad() {

    }

    override fun onError(errorMsg: String?) {

    }

    /**
     * Only a successful auth result whose extras contain AUTH_KEY_CHANNEL_ID is handled here. That
     * case returns without calling super, even when nothing is followed. All other results fall
     * through to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            AuthActivity.AUTH_REQUEST_CODE -> {
                if(resultCode == AuthActivity.AUTH_RESULT_CODE_SUCCESSFUL) {
                    if (data != null && data.extras != null) {
                        if (data.extras!!.containsKey("AUTH_KEY_CHANNEL_ID")) {
                            val channelId = data.getStringExtra("AUTH_KEY_CHANNEL_ID")
                            val channelName = data.getStringExtra("AUTH_KEY_CHANNEL_TITLE")
                            val isFollowed = data.getBooleanExtra("AUTH_KEY_CHANNEL_IS_FOLLOWED", false)
                            // Follows only when both the id and the title are non-empty. A missing
                            // follow flag defaults to false.
                            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelName)) {
                                followController.followChannel(channelId!!, channelName!!, isFollowed)
                            }
                            return
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
