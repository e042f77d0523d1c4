/*
 * Shows the channel results of one search tab in a RecyclerView, and switches a view animator
 * between its progress, content and error children. The injected presenter does the loading: this
 * fragment calls search, resume, pause and destroy on it, and the view callbacks startLoad,
 * updateContent and onError change the display. The page visibility hooks resume or pause the
 * presenter, save and restore the first visible row, and register the fragment with the follow
 * controller. The page type and the nav item come from the arguments that create builds.
 */
package com.obbelio.androidapp.ui.search.result.tabs.channels

import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.SearchEvent
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.ChannelsULAdapter
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import com.obbelio.androidapp.ui.search.result.SearchResultPagerAdapter
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultFilterableFrg
import javax.inject.Inject

class SearchResultChannelsFrg : InjectionTabFragment(), FollowUiClient, SearchResultFilterableFrg, SearchResultChannelsFrgPresenter.SearchResultChannelsPresenterView {

    @Inject
    lateinit var presenter: SearchResultChannelsFrgPresenter

    @Inject
    lateinit var followController: FollowController

    @Inject
    lateinit var tracker: Tracker

    private var contentList: RecyclerView? = null
    /**
     * Stays null until the first updateContent; onPageVisible treats null or an empty adapter as a
     * reason to search again.
     */
    private var contentAdapter: UpdatableListAdapter? = null
    private var rootView: BetterViewAnimator? = null
    private var pageType: SearchResultPagerAdapter.PageType? = null
    private var navItem: SearchNavigationItem? = null
    /**
     * Holds the first visible row across page hides and configuration changes; NO_POSITION means
     * there is nothing to restore.
     */
    private var savedScrollPosition: Int = RecyclerView.NO_POSITION

    private var errorTv: TextView? = null

    /**
     * Falls back to an empty string when the nav item or its query is null or empty, so tracking
     * and the error text never receive null.
     */
    private val searchQuery: String
        get() = if (!android.text.TextUtils.isEmpty(navItem?.query)) navItem?.query!! else ""

    /**
     * Built anew on each read, so it follows the current orientation. Tablets and Kindle Fire get
     * a grid with 2 columns in portrait and 3 otherwise, and phones get a vertical list.
     * GridLayoutManager extends LinearLayoutManager, which is why the scroll-saving casts hold in
     * both cases.
     */
    private val recyclerLayoutManager: RecyclerView.LayoutManager
        get() {
            val context = context
            return if (Device.isTablet(context) || Device.isKindleFire()) {
                val columns = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) COLUMNS_PORT_LIST else COLUMNS_LAND_LIST
                GridLayoutManager(context, columns)
            } else {
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }

        }

    override fun getModules(): List<Any> {
        return listOf<Any>(SearchResultChannelsFrgModule(this))
    }

    override fun finishLoad() {
        // The qualified super picks the body declared by the presenter view interface.
        super<SearchResultChannelsFrgPresenter.SearchResultChannelsPresenterView>.finishLoad()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The page type arrives as its enum name, written by create; valueOf throws on an
            // unknown name, and the !! throws if the key is missing.
            pageType = SearchResultPagerAdapter.PageType.valueOf(getString(EXTRA_KEY_PAGE_TYPE)!!)
            navItem = getSerializable(EXTRA_KEY_NAV_ITEM) as SearchNavigationItem?
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_SCROLL_POS)) {
            savedScrollPosition = savedInstanceState.getInt(SAVED_SCROLL_POS, RecyclerView.NO_POSITION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.frg_search_result_list, container, false)
        initUi(view)
        return view
    }

    private fun initUi(view: View?) {
        view?.apply {
            findViewById<View>(R.id.frg_search_result_list__controls)!!.visibility = View.GONE
            this@SearchResultChannelsFrg.rootView = findViewById<View>(R.id.frg_search_result_list__root) as BetterViewAnimator
            errorTv = findViewById<View>(R.id.frg_search_result_list__error) as TextView
            contentList = findViewById<View>(R.id.frg_search_result_list__recycler) as RecyclerView
            contentList?.layoutManager = recyclerLayoutManager
        }
    }

    override fun onPageVisible() {
        try {
            presenter.resume()

            val rootView = view
            val navItem = navItem
            val pageType = pageType

            // Without a view, nav item or page type, nothing loads and the follow controller is
            // not registered.
            if (rootView == null || navItem == null || pageType == null) return

            val contentAdapter = contentAdapter
            // An empty or missing adapter triggers a new search. Otherwise the saved row is
            // restored only if it still exists: a saved 5 with 10 items scrolls to 5, and with 3
            // items nothing happens.
            if (null == contentAdapter || contentAdapter.getItemCount() == 0) {
                presenter.search(navItem, pageType.contentType)
            } else if (savedScrollPosition != RecyclerView.NO_POSITION && contentAdapter != null) {
                val itemsAmount = contentAdapter.getItemCount()
                if (savedScrollPosition >= 0 && itemsAmount > savedScrollPosition) {
                    contentList?.layoutManager?.scrollToPosition(savedScrollPosition)
                }
            }
            // Follow changes arrive in onUpdateChannelFollow until onPageHidden removes this
            // client.
            followController.addUiClient(this)
        } catch (ignored: Exception) {
        }

    }

    override fun onPageHidden() {
        try {
            presenter.pause()
            val linearLayoutManager = contentList?.getLayoutManager() as LinearLayoutManager
            // The next onPageVisible scrolls back to this row.
            savedScrollPosition = linearLayoutManager.findFirstVisibleItemPosition()
            followController.removeUiClient(this)
        } catch (ignored: Exception) {
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        val linearLayoutManager = contentList?.layoutManager as LinearLayoutManager
        savedScrollPosition = linearLayoutManager.findFirstVisibleItemPosition()
        outState?.putInt(SAVED_SCROLL_POS, savedScrollPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The presenter is torn down along with the view, before the base class destroys it.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun startLoad() {
        rootView?.setDisplayedChildId(R.id.frg_search_result_list__progress)
    }

    override fun onUpdateChannelFollow(channelId: String, isFollowed: Boolean) {
        val adapter = contentAdapter
        // Only a ChannelsULAdapter can find a channel by id. The follow flag is changed in place,
        // and then the whole list is redrawn.
        val channel: Channel? = if (adapter is ChannelsULAdapter) adapter.findChannelById(channelId) else null
        if (channel != null) {
            channel.statistics.isFollowed = isFollowed
            contentAdapter?.notifyDataSetChanged()
        }
    }

    override fun updateContent(contentList: ContentList<Channel, ULItem>) {
        val activity = activity
        // Results that arrive after the activity is gone or finishing are dropped.
        if (activity == null || activity.isFinishing) return

        rootView?.setDisplayedChildId(R.id.frg_search_result_list__content)

        // A new adapter replaces any earlier one, so a repeated search shows only the latest list.
        contentAdapter = ChannelsULAdapter(contentList, false)
        this.contentList?.setAdapter(contentAdapter)
        updatePageTitle(contentList.size())

        // Each list that is delivered is tracked with the query, the page type name and the item
        // count.
        tracker.track(SearchEvent(searchQuery, pageType?.name, contentList.size()))
    }

    override fun onError(errorMsg: String?) {
        rootView?.setDisplayedChildId(R.id.frg_search_result_list__error)
        // A non-empty message wins. Otherwise the ALL page names the query, and other pages show a
        // generic no-content text.
        if (!TextUtils.isEmpty(errorMsg)) {
            errorTv?.setText(errorMsg)
            return
        }
        if (pageType == SearchResultPagerAdapter.PageType.ALL) errorTv?.text = getString(R.string.no_results_for, searchQuery)
        else errorTv?.setText(R.string.no_content_of_type)
    }

    override fun filterContent(filteredNavItem: SearchNavigationItem) {
        // The new nav item is always kept, but a search runs only while the page is visible to the
        // user and has a view.
        navItem = filteredNavItem
        val navItem = navItem
        val pageType = pageType

        if (userVisibleHint && view != null && navItem != null && pageType != null)
            presenter.search(navItem, pageType.contentType)
    }

    private fun updatePageTitle(itemsAmount: Int) {
        val pageType = pageType
        if (pageType == null) return

        val activity = activity

        val tabLayout = activity?.findViewById<View>(R.id.act_search_result__tab_layout) as TabLayout
        // The tab index is the page type's ordinal, so the tab order must follow the enum order; a
        // tab titled T with 12 items reads "T (12)".
        val tab = tabLayout?.getTabAt(pageType.ordinal)
        if (null != tab) {
            tab.text = String.format("%s (%s)", pageType?.title, itemsAmount)
        }
    }

    companion object {

        private val SAVED_SCROLL_POS = SearchResultChannelsFrg::class.java.simpleName + ":saved_scroll_position"

        private var COLUMNS_PORT_LIST = 2
        private var COLUMNS_LAND_LIST = 3

        private var EXTRA_KEY_NAV_ITEM = "nav_item"
        private var EXTRA_KEY_PAGE_TYPE = "page_type"

        /**
         * Builds the fragment with the arguments that onCreate reads back: the page type by its
         * name and the nav item as a Serializable.
         */
        fun create(type: SearchResultPagerAdapter.PageType, navItem: SearchNavigationItem): SearchResultChannelsFrg {
            val args = Bundle()

            args.putString(EXTRA_KEY_PAGE_TYPE, type.name)
            args.putSerializable(EXTRA_KEY_NAV_ITEM, navItem)

            val fragment = SearchResultChannelsFrg()
            fragment.arguments = args
            return fragment
        }

        init {
            COLUMNS_PORT_LIST = 2
            COLUMNS_LAND_LIST = 3

            EXTRA_KEY_NAV_ITEM = "nav_item"
            EXTRA_KEY_PAGE_TYPE = "page_type"
        }
    }
}
