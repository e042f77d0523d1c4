/*
 * Shows one search-result tab of mixed content, chosen by a page type and a navigation item passed
 * in through the fragment arguments. When the page becomes visible, it registers with the like,
 * watch-later and history controllers, applies the list or grid layout, and then either asks the
 * presenter to search or returns to a saved scroll position. The presenter reports back through
 * startLoad, updateContent and onError, which switch the child shown by the root view animator.
 * Controller callbacks update single items in the adapter, found by origin id. The scroll position
 * is saved when the page is hidden and when instance state is saved, under a key that holds the
 * page type.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.common.utils.stringPref
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.SearchEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator
import com.obbelio.androidapp.ui.common.presenters.SharePresenter
import com.obbelio.androidapp.ui.genre.ContentViewType
import com.obbelio.androidapp.ui.home.feed.NewsFeedFragment
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import com.obbelio.androidapp.ui.search.result.SearchResultPagerAdapter.PageType
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultFilterableFrg
import com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrg

import javax.inject.Inject

import timber.log.Timber

class SearchResultMixedFrg : InjectionTabFragment(),
        HistoryUiClient,
        LikeUiClient,
        WatchLaterUiClient,
        SharePresenter.View,
        SearchResultFilterableFrg,
        SearchResultMixedFrgPresenter.SearchResultMixedFrgPresenterView {

    /**
     * Gives the injector a module built around this fragment instance.
     */
    override fun getModules(): List<Any> = listOf(SearchResultMixedFrgModule(this))

    @Inject lateinit var presenter: SearchResultMixedFrgPresenter

    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var likeController: LikeController
    @Inject lateinit var historyController: HistoryController
    @Inject lateinit var watchLaterController: WatchLaterController
    @Inject lateinit var contentItemCreator: ULContentItemCreator

    /**
     * Used by updateContent to report each delivered result set.
     */
    override fun getEventsTracker(): Tracker = tracker

    @Inject lateinit var tracker: Tracker

    /**
     * These view references stay null until initUi runs in onCreateView.
     */
    private var rootView: BetterViewAnimator? = null
    private var errorTv: TextView? = null
    private var contentList: RecyclerView? = null
    private var viewTypeListRb: RadioButton? = null
    private var viewTypeGridRb: RadioButton? = null

    private var pageType: PageType? = null
    private var navItem: SearchNavigationItem? = null

    private var mixedContentAdapter: SearchResultMixedAdapter? = null
    /**
     * Holds a ContentViewType name through stringPref, under the key that
     * SearchResultVideoAssetsFrg defines. Null means no choice has been made yet, and
     * prepareViewType then falls back to the device default.
     */
    private var savedViewType by stringPref(SearchResultVideoAssetsFrg.PREF_KEY_CONTENT_VIEW_TYPE, null)

    /**
     * Keyed by each presenter's runtime class, which lets share() find the SharePresenter by its
     * class.
     */
    private val viewPresenters = HashMap<Class<*>, ViewPresenter<*>>()

    /**
     * -1 means there is no saved position to restore.
     */
    private var savedScrollPosition = -1

    companion object {
        private const val EXTRA_KEY_PAGE_TYPE = "page_type"
        private const val EXTRA_KEY_NAV_ITEM = "nav_item"
        /**
         * The page type name is added after this prefix, so each tab gets its own bundle entry,
         * for example "SearchResultMixedFrg:saved_scroll_position:ALL".
         */
        private val PREF_SAVED_SCROLL_POS = SearchResultMixedFrg::class.java.simpleName + ":saved_scroll_position:"

        /**
         * List column counts apply only on tablets; phones use a single-column linear list.
         */
        private const val COLUMNS_PORT_LIST = 2
        private const val COLUMNS_LAND_LIST = 3

        private const val COLUMNS_TABLET_PORT_GRID = 5
        private const val COLUMNS_TABLET_LAND_GRID = 8

        private const val COLUMNS_PHONE_PORT_GRID = 4

        /**
         * These smaller grid counts are used when the adapter's mixed content holds at least one
         * series entry.
         */
        private const val COLUMNS_MIXED_PHONE_PORT_GRID = 2
        private const val COLUMNS_MIXED_TABLET_PORT_GRID = 4
        private const val COLUMNS_MIXED_TABLET_LAND_GRID = 6

        /**
         * The page type is stored by its enum name and read back with valueOf in onCreate. The
         * navigation item is stored as Serializable.
         */
        fun create(type: PageType, navItem: SearchNavigationItem): SearchResultMixedFrg {
            val arguments = Bundle()
            arguments.putString(EXTRA_KEY_PAGE_TYPE, type.name)
            arguments.putSerializable(EXTRA_KEY_NAV_ITEM, navItem)

            val fragment = SearchResultMixedFrg()
            fragment.arguments = arguments

            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            val pageTypeStr = arguments!!.getString(EXTRA_KEY_PAGE_TYPE)

            // If the arguments exist but have no page type, the !! here throws. Fragments built
            // through create() always include it.
            pageType = PageType.valueOf(pageTypeStr!!)

            navItem = arguments!!.getSerializable(EXTRA_KEY_NAV_ITEM) as SearchNavigationItem?
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            // The key depends on pageType, which onCreate has already set by this point.
            if (savedInstanceState.containsKey(PREF_SAVED_SCROLL_POS + pageType?.name)) {

                savedScrollPosition = savedInstanceState.getInt(PREF_SAVED_SCROLL_POS + pageType?.name, -1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.frg_search_result_list, container, false)

        initUi(view)

        return view
    }

    private fun initUi(view: View?) {
        if (view != null) {
            rootView = view.findViewById<View>(R.id.frg_search_result_list__root) as BetterViewAnimator
            errorTv = view.findViewById<View>(R.id.frg_search_result_list__error) as TextView
            contentList = view.findViewById<View>(R.id.frg_search_result_list__recycler) as RecyclerView
            // A temporary vertical list manager; onPageVisible and updateContent replace it with
            // the layout for the chosen view type.
            contentList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            viewTypeListRb = view.findViewById<View>(R.id.tab_view_controls__list_rb) as RadioButton
            // Switches the layout at once and stores the choice, so later calls to prepareViewType
            // return LIST.
            viewTypeListRb?.setOnClickListener {
                setListLayoutManager()

                savedViewType = ContentViewType.LIST.name
            }

            viewTypeGridRb = view.findViewById<View>(R.id.tab_view_controls__grid_rb) as RadioButton
            viewTypeGridRb?.setOnClickListener {
                setGridLayoutManager()

                savedViewType = ContentViewType.GRID.name
            }

            // The sort spinner is visible but disabled, with a single "relevant" entry. getView
            // hides the entry's image and clears the title margins.
            view.findViewById<Spinner>(R.id.tab_view_controls__sort_spinner)?.apply {
                visibility = View.VISIBLE
                isEnabled = false
                isClickable = false

                adapter = object : ArrayAdapter<String>(
                        this@SearchResultMixedFrg.context!!,
                        R.layout.spinner_selected_item,
                        android.R.id.text1,
                        arrayOf(this@SearchResultMixedFrg.resources.getString(R.string.txt_sort_by_relevant))) {

                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val res = super.getView(position, convertView, parent)

                        res?.findViewById<View>(R.id.filter_spinner_selected_item__img)?.visibility = View.GONE
                        val titleTv = res?.findViewById<View>(R.id.filter_spinner_selected_item__title)
                        val rlp = titleTv?.layoutParams as RelativeLayout.LayoutParams?
                        rlp?.setMargins(0, 0, 0, 0)

                        titleTv?.layoutParams = rlp

                        return res
                    }
                }
            }

            // Registers the presenter that share() later hands sharing events to.
            registerViewPresenter(SharePresenter(this))
        }
    }

    private fun registerViewPresenter(viewPresenter: ViewPresenter<*>) {
        viewPresenters.put(viewPresenter.javaClass, viewPresenter)
    }

    /**
     * The new navigation item is always stored. A search runs only when this tab is visible to the
     * user and its view exists.
     */
    override fun filterContent(filteredNavItem: SearchNavigationItem) {
        navItem = filteredNavItem

        if (userVisibleHint && view != null) {

            if (navItem != null && pageType != null) {
                presenter.search(navItem!!, pageType?.contentType)
            }
        }
    }

    /**
     * The three addUiClient calls are undone in onPageHidden, so callbacks arrive only while the
     * page is shown.
     */
    override fun onPageVisible() {
        try {
            presenter.resume()

            likeController.addUiClient(this)
            watchLaterController.addUiClient(this)
            historyController.addUiClient(this)

            if (view != null && navItem != null && pageType != null) {
                updateRecyclerLayoutManager(prepareViewType())

                // A search is needed when there is no adapter yet or when the adapter is empty.
                // Otherwise the results already loaded are kept.
                var needPerformSearch = true
                if (mixedContentAdapter != null) {
                    needPerformSearch = mixedContentAdapter?.itemCount == 0
                }

                if (!needPerformSearch) {
                    if (savedScrollPosition != -1 && mixedContentAdapter != null) {
                        val itemsAmount = mixedContentAdapter!!.itemCount

                        // The position must lie between 0 and itemCount-1. For example, a saved
                        // position of 12 with 10 items causes no scroll.
                        if (savedScrollPosition >= 0 && itemsAmount > savedScrollPosition) {

                            contentList?.layoutManager?.scrollToPosition(savedScrollPosition)
                        }
                    }
                } else {

                    presenter.search(navItem!!, pageType?.contentType)
                }
            }

        } catch (ignored: Exception) {
        }
    }

    override fun onPageHidden() {
        try {
            likeController.removeUiClient(this)
            watchLaterController.removeUiClient(this)
            historyController.removeUiClient(this)

            presenter.pause()

            // Records the first visible item, so that onPageVisible can scroll back to it.
            savedScrollPosition = NewsFeedFragment.firstVisibleRecyclerItemPos(contentList?.layoutManager)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Writes the position under the key for this page type. onActivityCreated reads it back when
     * the fragment is re-created.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        savedScrollPosition = NewsFeedFragment.firstVisibleRecyclerItemPos(contentList?.layoutManager)

        if (outState != null) {
            outState.putInt(PREF_SAVED_SCROLL_POS + pageType?.name, savedScrollPosition)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The presenter is torn down together with the view, and a later onCreateView starts a new
        // view.
        presenter.destroy()

        super.onDestroyView()
    }

    override fun startLoad() {
        // Shows the progress child until updateContent or onError switches to another child.
        rootView?.displayedChildId = R.id.frg_search_result_list__progress
    }

    override fun finishLoad() {
        // Delegates to the presenter-view interface's default finishLoad.
        super<SearchResultMixedFrgPresenter.SearchResultMixedFrgPresenterView>.finishLoad()
    }

    override fun updateContent(mixedContent: SearchResultMixedContent) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (activity != null && !activity!!.isFinishing) {
            rootView?.displayedChildId = R.id.frg_search_result_list__content

            val viewType = prepareViewType()

            // Each delivery replaces the adapter. firstResults is taken before the field is
            // replaced, so only the first delivery restores the saved scroll position.
            val adapter = SearchResultMixedAdapter(mixedContent, contentItemCreator)
            val firstResults = mixedContentAdapter == null
            this.mixedContentAdapter = adapter
            contentList?.adapter = mixedContentAdapter

            updatePageTitle(mixedContentAdapter!!.itemCount)
            // The layout is applied after the new adapter is set, because the grid column count
            // depends on whether that adapter's content holds series entries.
            updateRecyclerLayoutManager(viewType)
            // The first results of a re-created page go back to the scroll position it saved.
            if (firstResults && savedScrollPosition >= 0 && mixedContentAdapter!!.itemCount > savedScrollPosition) {
                contentList?.layoutManager?.scrollToPosition(savedScrollPosition)
            }

            // Tracks the query, the page type name and the item count of each result set shown.
            getEventsTracker().track(SearchEvent(getSearchQuery(), pageType?.name, mixedContentAdapter!!.itemCount))
        }
    }

    private fun updateRecyclerLayoutManager(viewType: ContentViewType) {
        // Checks the matching radio button before rebuilding the layout, so the toggle shows the
        // mode that is applied.
        when (viewType) {
            ContentViewType.LIST -> {
                viewTypeListRb?.isChecked = true
                setListLayoutManager()
            }
            ContentViewType.GRID -> {
                viewTypeGridRb?.isChecked = true
                setGridLayoutManager()
            }
        }
    }

    /**
     * Picks the message in this order: a non-empty errorMsg; then, on the ALL page, "no results
     * for" with the query; otherwise a generic "no content of this type" text.
     */
    override fun onError(errorMsg: String?) {
        rootView?.displayedChildId = R.id.frg_search_result_list__error

        if (!TextUtils.isEmpty(errorMsg)) {

            errorTv?.text = errorMsg

        } else if (pageType == PageType.ALL) {

            errorTv?.text = getString(R.string.no_results_for, getSearchQuery())

        } else {

            errorTv?.text = getString(R.string.no_content_of_type)
        }
    }

    override fun onUpdateLike(originId: String, isLiked: Boolean) {
        // The like and watch-later callbacks only update the matching item. The history callback
        // also refreshes the whole adapter.
        mixedContentAdapter?.findItemByOriginId(originId)?.updateLike(isLiked)
    }

    override fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) {
        Timber.d("onUpdateHistory")

        mixedContentAdapter?.findItemByOriginId(originId)?.let {
            it.updateHistoryPercentages(percentage)

            mixedContentAdapter?.notifyDataSetChanged()
        }
    }

    override fun onUpdateWatchLater(originId: String, isInWatchLater: Boolean) {
        mixedContentAdapter?.findItemByOriginId(originId)?.updateWatchLater(isInWatchLater)
    }

    override fun onClearWatchLater() {
        mixedContentAdapter?.clearWatchLater()
        mixedContentAdapter?.notifyDataSetChanged()
    }

    override fun onClearHistory() {
        mixedContentAdapter?.clearHistory()
        mixedContentAdapter?.notifyDataSetChanged()
    }

    override fun share(event: SharingEvent) {
        // Does nothing if no SharePresenter has been registered yet, which happens in initUi.
        if (viewPresenters.containsKey(SharePresenter::class.java)) {
            (viewPresenters[SharePresenter::class.java] as SharePresenter).handleShareEvent(event)
        }
    }

    /**
     * Returns an empty string when there is no navigation item or its query is empty.
     */
    private fun getSearchQuery(): String {
        if (navItem != null) {
            val query = navItem?.query
            if (!TextUtils.isEmpty(query)) {
                return navItem?.query!!
            }
        }

        return ""
    }

    private fun updatePageTitle(itemsAmount: Int) {
        if (pageType != null) {
            val tabLayout = activity?.findViewById<View>(R.id.act_search_result__tab_layout) as TabLayout
            // The tab is found by pageType.ordinal, so the tab order in the layout has to follow
            // the PageType order. A title T with 12 items becomes "T (12)".
            val tab = tabLayout.getTabAt(pageType!!.ordinal)

            if (tab != null) {
                tab.text = String.format("%s (%s)", pageType!!.title, itemsAmount)
            }
        }
    }

    private fun setListLayoutManager() {
        // The adapter is detached before the layout manager changes and reattached afterwards.
        // Tablets get a staggered grid with 2 columns in portrait and 3 in landscape; phones get a
        // linear list.
        contentList?.adapter = null

        if (Device.isTablet(context) || Device.isKindleFire()) {
            // tablet
            val columnsCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                COLUMNS_PORT_LIST
            else
                COLUMNS_LAND_LIST

            contentList?.layoutManager = StaggeredGridLayoutManager(columnsCount, OrientationHelper.VERTICAL)
        } else {
            contentList?.layoutManager = LinearLayoutManager(context)
        }
        mixedContentAdapter?.contentViewType = ContentViewType.LIST

        // Item animation is turned off in list mode and turned back on in grid mode.
        contentList?.itemAnimator = null
        contentList?.adapter = mixedContentAdapter
    }

    /**
     * Tablets use 5 or 8 columns, for portrait or landscape, and 4 or 6 when series entries are
     * present. Phones use 4 columns, or 2 with series, whatever the orientation. For example, a
     * landscape tablet showing series gets 6 columns.
     */
    private fun setGridLayoutManager() {
        contentList?.adapter = null

        if (Device.isTablet(context) || Device.isKindleFire()) {
            // tablet
            var columnsCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                COLUMNS_TABLET_PORT_GRID
            else
                COLUMNS_TABLET_LAND_GRID

            // columns for mixed content with series
            if (mixedContentAdapter?.mixedContent?.huluSeries != null) {
                if (mixedContentAdapter!!.mixedContent.huluSeries.size() > 0) {
                    columnsCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                        COLUMNS_MIXED_TABLET_PORT_GRID
                    else
                        COLUMNS_MIXED_TABLET_LAND_GRID
                }
            }

            contentList?.layoutManager = StaggeredGridLayoutManager(columnsCount, OrientationHelper.VERTICAL)
        } else {
            // phone
            var columnsCount = COLUMNS_PHONE_PORT_GRID

            // columns for mixed content with series
            if (mixedContentAdapter?.mixedContent?.huluSeries != null) {
                if (mixedContentAdapter!!.mixedContent.huluSeries.size() > 0) {
                    columnsCount = COLUMNS_MIXED_PHONE_PORT_GRID
                }
            }

            contentList?.layoutManager = StaggeredGridLayoutManager(columnsCount, OrientationHelper.VERTICAL)
        }
        mixedContentAdapter?.contentViewType = ContentViewType.GRID

        contentList?.itemAnimator = DefaultItemAnimator()
        contentList?.adapter = mixedContentAdapter
    }

    /**
     * Starts from the device default, phone or tablet, and lets a saved choice override it. A
     * stored name that is not a ContentViewType constant makes valueOf throw.
     */
    fun prepareViewType(): ContentViewType {
        var viewType = ContentViewType.DEFAULT_PHONE

        if (Device.isTablet(context) || Device.isKindleFire()) {
            viewType = ContentViewType.DEFAULT_TABLET
        }

        savedViewType?.let {
            viewType = ContentViewType.valueOf(it)
        }

        return viewType
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Rebuilds the layout so the column counts match the new orientation.
        updateRecyclerLayoutManager(prepareViewType())
    }
}
