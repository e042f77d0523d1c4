/*
 * Shows the search results for one query as tabs over a ViewPager, with the query and language
 * held in a SearchNavigationItem. onCreate reads that item from saved state or the launching
 * intent, and initUi builds the pager and tabs and asks the presenter to search. The presenter
 * reports back through the View callbacks, such as updatePageAmount, which labels each tab with
 * its result count. A language choice changes navItem in place, runs the search again and
 * refilters the pages. Results from the login screen replay the like, watch-later or follow action
 * that required it.
 */
package com.obbelio.androidapp.ui.search.result

import android.view.View
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import com.obbelio.androidapp.Device
import com.obbelio.androidapp.autorization.ui.auth.AuthActivity
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.filter.LanguageFilterDialog
import com.obbelio.androidapp.ui.common.filter.LanguageFilterItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import com.obbelio.androidapp.ui.search.query.SearchQueryActivity

import javax.inject.Inject

import timber.log.Timber

class SearchResultActivity : BaseTransitionStyleToolbarActivity(), SearchResultActivityPresenter.View {

    @Inject
    lateinit var presenter: SearchResultActivityPresenter
    @Inject
    lateinit var likeController: LikeController
    @Inject
    lateinit var watchLaterController: WatchLaterController
    @Inject
    lateinit var followController: FollowController

    private var navItem: SearchNavigationItem? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var viewPagerAdapter: SearchResultPagerAdapter? = null
    /**
     * Compared with != in filterByLanguage, so picking the language already in use changes
     * nothing.
     */
    private var selectedLanguage = LanguageFilterDialog.getDefaultLanguageItem()

    override fun getModules(): MutableList<Any> {
        val modules = super.getModules()
        // Adds this activity's UI module to the base modules, so the injected presenter can be
        // bound to this screen.
        modules.add(SearchResultActivityUiModule(this))
        return modules
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is registered before initUi, which calls presenter.search.
        registerViewPresenter(presenter)

        ActivityUtils.lockOrientationIfNeeded(this)

        Timber.i("Start %s", javaClass.simpleName)

        setContentView(R.layout.act_search_result)

        // Saved state wins over the intent, so after recreation the item stored in
        // onSaveInstanceState is used, including any language chosen since launch.
        val intentData = savedInstanceState ?: intent.extras
        navItem = NavigationUtil.getNavigationItem(intentData) as SearchNavigationItem?
        if (navItem == null || navItem!!.type != NavigationItem.Type.SEARCH) {
            finish()
            return
        }

        initUi()
    }

    private fun initUi() {
        if (supportActionBar != null) {
            supportActionBar?.elevation = 0f
            // An empty query falls back to the generic search title, so the action bar never shows
            // a blank title.
            setActionBarTitle(if (!TextUtils.isEmpty(searchQuery)) searchQuery else getString(R.string.txt_search_obbelio))
        }

        viewPager = findViewById<View>(R.id.act_search_result__view_pager) as ViewPager
        // Keeps up to four pages on each side of the current one alive, so moving between tabs
        // does not rebuild their fragments.
        viewPager?.offscreenPageLimit = 4
        val fragmentManager = this.supportFragmentManager
        viewPagerAdapter = SearchResultPagerAdapter(fragmentManager, navItem!!)
        viewPager?.adapter = viewPagerAdapter

        tabLayout = findViewById<View>(R.id.act_search_result__tab_layout) as TabLayout
        // Tabs are built from the adapter's pages, and updatePageAmount finds a tab by PageType
        // ordinal, so the page order must follow the PageType order.
        tabLayout?.setupWithViewPager(viewPager)
        updateTabMode()

        presenter.search(navItem!!)
    }

    /**
     * Stores navItem, so a language set through filterByLanguage survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the key that onCreate reads back.
        outState.putSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM, navItem)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // The drawer is off and the toolbar navigation acts as back only while this screen is in
        // front; onPause turns the drawer back on.
        disableDrawer()
        toolbar.setNavigationOnClickListener { onBackPressed() }
        mCastManager.setLocalPlayerActive(false)
    }

    override fun onPause() {
        super.onPause()
        enableDrawer()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Both menus go into the same Menu, and setFilterMenuIcon later finds the filter item in
        // it by id.
        menuInflater.inflate(R.menu.base_menu, menu)
        menuInflater.inflate(R.menu.filter_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.toolbar_menu_item__filter -> {
                // The current selection is passed so the dialog opens with the language in use.
                LanguageFilterDialog.showDialog(supportFragmentManager, selectedLanguage)
                return true
            }
            R.id.toolbar_menu_item__search -> {
                val searchIntent = Intent(this, SearchQueryActivity::class.java)
                // With FLAG_ACTIVITY_NO_HISTORY, the query screen does not stay on the back stack
                // once the user leaves it.
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                ActivityUtils.startActivitiesSafe(this, searchIntent)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun filterByLanguage(item: LanguageFilterItem) {
        if (item != selectedLanguage) {
            selectedLanguage = item
            // navItem is changed in place, so the saved state and the next search both carry the
            // new language code.
            if (navItem != null) {
                navItem!!.language = item.code
                presenter.search(navItem!!)
                viewPagerAdapter?.filterFragments(navItem!!)
                setFilterMenuIcon()
            }
        }
    }

    /**
     * The icon only shows whether a language other than the default is in use, not which one.
     */
    private fun setFilterMenuIcon() {
        val filterMenuItem = mToolbar?.menu?.findItem(R.id.toolbar_menu_item__filter)

        val isFilterUsed = !selectedLanguage.isDefault
        if (isFilterUsed) {
            filterMenuItem?.icon = ResourcesCompat.getDrawable(resources, R.drawable.act_genre_filter_used, null)
        } else {
            filterMenuItem?.icon = ResourcesCompat.getDrawable(resources, R.drawable.act_genre_filter, null)
        }
    }

    override fun getScreenName(): String {
        return "SearchResult"
    }

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        // For a query "cats" the first argument becomes "search / cats", and for no query it
        // becomes "search / ".
        return ScreenOpenEvent("search / " + searchQuery, screenName, "SearchQuery")
    }

    /**
     * Returns the empty string when navItem is null or its query is null or empty, so callers
     * never get null.
     */
    private val searchQuery: String
        get() {
            if (navItem != null) {
                val query = navItem!!.query
                if (!TextUtils.isEmpty(query)) {
                    return query!!
                }
            }

            return ""
        }

    /**
     * The loading and error callbacks from the presenter do nothing on this screen.
     */
    override fun startLoad() {}

    override fun finishLoad() {}

    override fun onError(errorMsg: String?) {}

    override fun updatePageAmount(amount: Int, pageType: SearchResultPagerAdapter.PageType) {
        // If the ordinal has no tab, getTabAt returns null and the call does nothing.
        val tab = tabLayout?.getTabAt(pageType.ordinal)
        if (tab != null) {
            // With a page title of "X" and an amount of 12, the tab reads "X (12)".
            val title = String.format("%s (%s)", pageType.title, amount)
            tab.text = title
        }
    }

    private fun updateTabMode() {
        // Tablets, and devices matched by Device.isKindleFire, use fixed tabs in landscape and
        // scrollable tabs in portrait; all other devices always scroll.
        if (Device.isTablet(this.applicationContext) || Device.isKindleFire()) {
            tabLayout?.tabMode = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                TabLayout.MODE_FIXED
            else
                TabLayout.MODE_SCROLLABLE
        } else {
            tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only for changes the activity declares it handles itself, so the tab
        // mode is recomputed here instead of in onCreate.
        updateTabMode()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            AuthActivity.AUTH_REQUEST_CODE -> {
                // After a successful login, the keys are checked in a set order: like, then watch
                // later, then follow. The first key found decides which action runs.
                if (resultCode == AuthActivity.AUTH_RESULT_CODE_SUCCESSFUL && data != null && data.extras != null) {
                    if (data.extras!!.containsKey("AUTH_KEY_LIKE_ORIGIN_ID")) {
                        val originId = data.getStringExtra("AUTH_KEY_LIKE_ORIGIN_ID")
                        // A missing status extra counts as false, which unlikes the item.
                        val status = data.getBooleanExtra("AUTH_KEY_LIKE_STATUS", false)
                        if (!TextUtils.isEmpty(originId)) {
                            likeController.setLike(originId!!, status)
                        }
                    } else if (data.extras!!.containsKey("AUTH_WATCH_LATER_KEY_ORIGIN_ID")) {
                        val originId = data.getStringExtra("AUTH_WATCH_LATER_KEY_ORIGIN_ID")
                        val status = data.getBooleanExtra("AUTH_KEY_WATCH_LATER_STATUS", false)
                        if (!TextUtils.isEmpty(originId)) {
                            // The status picks the action: true adds the item to watch later and
                            // false removes it.
                            if (status) {
                                watchLaterController.addWatchLater(originId!!)
                            } else {
                                watchLaterController.removeWatchLater(originId!!)
                            }
                        }
                    } else if (data.extras!!.containsKey("AUTH_KEY_CHANNEL_ID")) {
                        val channelId = data.getStringExtra("AUTH_KEY_CHANNEL_ID")
                        val channelTitle = data.getStringExtra("AUTH_KEY_CHANNEL_TITLE")
                        val userFollowing = data.getBooleanExtra("AUTH_KEY_CHANNEL_IS_FOLLOWED", false)
                        // Follow runs only when both the channel id and the title are present.
                        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelTitle)) {
                            followController.followChannel(channelId!!, channelTitle!!, userFollowing)
                        }
                    } else {
                        // Login results carrying none of the known keys, and failed logins, go to
                        // the base class.
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
