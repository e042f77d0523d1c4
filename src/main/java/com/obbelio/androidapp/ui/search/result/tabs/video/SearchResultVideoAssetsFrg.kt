/*
 * Shows one tab of search results as video assets, switching a RecyclerView between list and grid
 * layouts and a view animator between progress, content and error children. create() packs the
 * page type and navigation item into arguments that onCreate reads back. onPageVisible registers
 * with the like and watch-later controllers, resumes the presenter and searches when nothing is
 * loaded; onPageHidden undoes those steps and remembers the first visible row. The presenter
 * answers through startLoad, updateContent and onError. The chosen layout is kept in shared
 * preferences under one fixed key, and the scroll position is kept per page type across page
 * switches and saved state.
 */
package com.obbelio.androidapp.ui.search.result.tabs.video

import android.content.SharedPreferences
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
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.SearchEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.ContentULAdapter
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.presenters.SharePresenter
import com.obbelio.androidapp.ui.genre.ContentViewType
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import com.obbelio.androidapp.ui.search.result.SearchResultPagerAdapter
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultFilterableFrg

import javax.inject.Inject

/**
 * Serves as the view for its own presenter, as a like and watch-later UI client and as the share
 * view, while filterContent lets the enclosing search screen push a new navigation item.
 */
class SearchResultVideoAssetsFrg : InjectionTabFragment(), LikeUiClient, WatchLaterUiClient,
        SharePresenter.View, SearchResultFilterableFrg, SearchResultVideoAssetsFrgPresenter.View {

    companion object {
        /**
         * Argument keys written by create() and read in onCreate; the page type travels as its
         * enum name.
         */
        private var EXTRA_KEY_PAGE_TYPE = "page_type"
        private var EXTRA_KEY_NAV_ITEM = "nav_item"

        @JvmStatic
        val PREF_KEY_CONTENT_VIEW_TYPE = "search_result_saved_content_view_type"

        /**
         * The page type name is appended to this prefix, so the ALL page saves under the key
         * ending in ":saved_scroll_position:ALL".
         */
        private val SAVED_SCROLL_POS = SearchResultVideoAssetsFrg::class.java.simpleName + ":saved_scroll_position:"

        /**
         * List-mode column counts for tablets: 2 in portrait and 3 in landscape; phones use a
         * single-column LinearLayoutManager instead.
         */
        private var COLUMNS_PORT_LIST = 2
        private var COLUMNS_LAND_LIST = 3

        /**
         * Grid-mode column counts: phones use 4 in any orientation, and tablets use 5 in portrait
         * and 8 in landscape.
         */
        private var COLUMNS_PHONE_PORT_GRID = 4
        private var COLUMNS_TABLET_PORT_GRID = 5
        private var COLUMNS_TABLET_LAND_GRID = 8

        /**
         * Builds a fragment whose arguments carry the page type name and the serializable
         * navigation item; onCreate expects both keys.
         */
        fun create(type: SearchResultPagerAdapter.PageType, navItem: SearchNavigationItem): SearchResultVideoAssetsFrg {
            val args = Bundle()
            args.putString(EXTRA_KEY_PAGE_TYPE, type.name)
            args.putSerializable(EXTRA_KEY_NAV_ITEM, navItem)
            val fragment = SearchResultVideoAssetsFrg()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: SearchResultVideoAssetsFrgPresenter

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var likeController: LikeController

    @Inject
    lateinit var watchLaterController: WatchLaterController

    private var rootView: BetterViewAnimator? = null

    private var errorTv: TextView? = null
    private var contentList: RecyclerView? = null

    private var viewTypeListRb: RadioButton? = null
    private var viewTypeGridRb: RadioButton? = null

    private var contentAdapter: ContentULAdapter? = null

    private var pageType: SearchResultPagerAdapter.PageType? = null
    private var navItem: SearchNavigationItem? = null

    /**
     * Keyed by each presenter's runtime class, so registering a second presenter of the same class
     * replaces the first; share() looks up SharePresenter here.
     */
    private val viewPresenters = HashMap<Class<out Any>, ViewPresenter<*>>()

    /**
     * -1 means there is nothing to restore; otherwise this is the first visible row, set on hide
     * or save and read on show or on the first results.
     */
    private var savedScrollPosition = -1

    override fun getModules(): List<Any> = listOf(SearchResultVideoAssetsFrgModule(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // valueOf throws if the stored name matches no PageType, so the arguments need to come
            // from create().
            pageType = SearchResultPagerAdapter.PageType.valueOf(arguments!!.getString(EXTRA_KEY_PAGE_TYPE)!!)
            navItem = arguments!!.getSerializable(EXTRA_KEY_NAV_ITEM) as SearchNavigationItem?
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onCreate has already set pageType, so this key matches the one onSaveInstanceState
        // wrote.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVED_SCROLL_POS + pageType?.name)) {
                savedScrollPosition = savedInstanceState.getInt(SAVED_SCROLL_POS + pageType?.name, -1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater?.inflate(R.layout.frg_search_result_list, container, false)

        initUi(v)

        return v
    }

    private fun initUi(v: View?) {
        if (v != null) {
            rootView = v.findViewById<View>(R.id.frg_search_result_list__root) as BetterViewAnimator

            errorTv = v.findViewById<View>(R.id.frg_search_result_list__error) as TextView

            contentList = v.findViewById<View>(R.id.frg_search_result_list__recycler) as RecyclerView
            // Starts as a vertical list; onPageVisible and updateContent later swap in the layout
            // manager for the saved view type.
            contentList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            viewTypeListRb = v.findViewById<View>(R.id.tab_view_controls__list_rb) as RadioButton
            // Each toggle applies its layout at once and persists the choice, which
            // getSavedViewType reads on later visits and rotations.
            viewTypeListRb?.setOnClickListener {
                setListLayoutManager()
                preferences.edit().putString(SearchResultVideoAssetsFrg.PREF_KEY_CONTENT_VIEW_TYPE, ContentViewType.LIST.name).apply()
            }

            viewTypeGridRb = v.findViewById<View>(R.id.tab_view_controls__grid_rb) as RadioButton
            viewTypeGridRb?.setOnClickListener {
                setGridLayoutManager()
                preferences.edit().putString(SearchResultVideoAssetsFrg.PREF_KEY_CONTENT_VIEW_TYPE, ContentViewType.GRID.name).apply()
            }

            // The sort spinner is shown but disabled and has a single relevance entry, so it only
            // labels the current order.
            val spinner = v.findViewById<View>(R.id.tab_view_controls__sort_spinner) as Spinner?
            spinner?.visibility = View.VISIBLE
            spinner?.isEnabled = false
            spinner?.isClickable = false
            spinner?.adapter =
                    object : ArrayAdapter<String>(context!!, R.layout.spinner_selected_item, android.R.id.text1, arrayOf(resources.getString(R.string.txt_sort_by_relevant))) {
                        // Reuses the shared selected-item layout but hides its icon and zeroes the
                        // title margins, so the title sits flush without the image.
                        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                            val view = super.getView(position, convertView, parent)
                            view?.findViewById<View>(R.id.filter_spinner_selected_item__img)?.visibility = View.GONE
                            val params = view?.findViewById<View>(R.id.filter_spinner_selected_item__title)?.layoutParams as RelativeLayout.LayoutParams?
                            params?.setMargins(0, 0, 0, 0)
                            view?.findViewById<View>(R.id.filter_spinner_selected_item__title)?.layoutParams = params

                            return view
                        }
                    }


            // Until this runs, share() finds no SharePresenter and does nothing.
            registerViewPresenter(SharePresenter(this))
        }
    }

    private fun registerViewPresenter(viewPresenter: ViewPresenter<*>) {
        viewPresenters.put(viewPresenter.javaClass, viewPresenter)
    }

    override fun filterContent(filteredNavItem: SearchNavigationItem) {
        navItem = filteredNavItem
        // The new item is always kept, but a search runs right away only when the tab is visible
        // to the user and its view exists.
        if (userVisibleHint && view != null) {
            if (navItem != null && pageType != null) {
                presenter.search(navItem!!, pageType?.contentType)
            }
        }
    }

    override fun getEventsTracker(): Tracker {
        return tracker
    }

    override fun share(event: SharingEvent) {
        if (viewPresenters.containsKey(SharePresenter::class.java)) {
            (viewPresenters[SharePresenter::class.java] as SharePresenter).handleShareEvent(event)
        }
    }

    override fun onPageVisible() {
        try {
            presenter.resume()

            // Registering lets onUpdateLike and onUpdateWatchLater reach this page while it is
            // shown; onPageHidden removes both registrations.
            likeController.addUiClient(this)
            watchLaterController.addUiClient(this)

            if (view != null && navItem != null && pageType != null) {

                updateRecyclerLayoutManager(getSavedViewType())

                // Existing results are reused, so switching tabs does not refetch; a search runs
                // only when there is no adapter or it holds no items.
                if ((contentAdapter == null) || (contentAdapter!!.itemCount == 0)) {
                    // perform search
                    presenter.search(navItem!!, pageType?.contentType)
                } else {
                    // The range check skips a stale position: a saved row of 15 with 10 items is
                    // ignored instead of scrolling past the end.
                    if (savedScrollPosition != -1 && contentAdapter != null && savedScrollPosition in 0 until contentAdapter!!.itemCount) {
                        contentList?.layoutManager?.scrollToPosition(savedScrollPosition)
                    }
                }
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    override fun onPageHidden() {
        try {
            likeController.removeUiClient(this)
            watchLaterController.removeUiClient(this)

            presenter.pause()

            // GridLayoutManager extends LinearLayoutManager, so this cast covers both list and
            // grid modes.
            savedScrollPosition = (contentList?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        } catch (e: Exception) {
            // ignored
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The position is recomputed at save time, so the bundle holds the current scroll and not
        // the one from the last hide.
        savedScrollPosition = (contentList?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        outState?.putInt(SAVED_SCROLL_POS + pageType?.name, savedScrollPosition)

        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun startLoad() {
        rootView?.displayedChildId = R.id.frg_search_result_list__progress
    }

    override fun updateContent(contentList: ContentList<VideoAsset, ULItem>) {
        val activity = activity
        // Results that arrive after the activity is gone or finishing are dropped.
        if (activity != null && !activity.isFinishing) {

            rootView?.displayedChildId = R.id.frg_search_result_list__content

            val type = getSavedViewType()
            // True only while this fragment has no adapter yet; every delivery builds a fresh
            // adapter with the saved binding strategy.
            val firstResults = contentAdapter == null
            contentAdapter = ContentULAdapter(contentList, type.bindingStrategy)
            this.contentList?.adapter = contentAdapter

            // The tab label shows the result count, so a page titled "Video" with 12 results reads
            // "Video (12)".
            updatePageTitle(contentList.size())

            // This runs after the new adapter is attached, so the binding-strategy change in the
            // layout setters applies to it.
            updateRecyclerLayoutManager(type)
            // The first results of a re-created page go back to the scroll position it saved.
            if (firstResults && savedScrollPosition in 0 until contentList.size()) {
                this.contentList?.layoutManager?.scrollToPosition(savedScrollPosition)
            }

            // One search event is tracked per delivered result set, carrying the query, the page
            // type name and the count.
            getEventsTracker().track(SearchEvent(getSearchQuery(), pageType?.name, contentList.size()))
        }
    }

    override fun onUpdateWatchLater(originId: String, isInWatchLater: Boolean) {
        // Nothing happens when there is no adapter or no item has this origin id; a match rebinds
        // the whole list through notifyDataSetChanged.
        val item = contentAdapter?.findItemByOriginId(originId)
        if (item != null) {
            item.updateWatchLater(isInWatchLater)
            contentAdapter?.notifyDataSetChanged()
        }
    }

    override fun onUpdateLike(originId: String, isLiked: Boolean) {
        val item = contentAdapter?.findItemByOriginId(originId)
        if (item != null) {
            item.updateLike(isLiked)
            contentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Setting isChecked does not fire the buttons' click listeners, so the preference is not
     * rewritten here.
     */
    private fun updateRecyclerLayoutManager(type: ContentViewType) {
        when (type) {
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

    override fun onError(errorMsg: String?) {
        // Text choice: a non-empty message wins; otherwise the ALL page names the query, and other
        // pages show a generic no-content text.
        rootView?.displayedChildId = R.id.frg_search_result_list__error

        if (!TextUtils.isEmpty(errorMsg)) {
            errorTv?.text = errorMsg
        } else if (pageType == SearchResultPagerAdapter.PageType.ALL) {
            errorTv?.text = getString(R.string.no_results_for, getSearchQuery())
        } else {
            errorTv?.text = getString(R.string.no_content_of_type)
        }
    }

    /**
     * Returns an empty string when there is no navigation item or its query is null or empty.
     */
    private fun getSearchQuery(): String
            = if (navItem != null && !TextUtils.isEmpty(navItem!!.query)) navItem!!.query!! else ""

    private fun updatePageTitle(itemsAmount: Int) {
        if (pageType != null) {
            // The tab index is the page type's ordinal, so the tab order in the layout has to
            // match PageType's declaration order.
            val layout = activity?.findViewById<View>(R.id.act_search_result__tab_layout) as TabLayout
            val tab = layout?.getTabAt(pageType!!.ordinal)
            if (tab != null) {
                tab.text = String.format("%s (%s)", pageType!!.title, itemsAmount)
            }
        }
    }

    private fun setListLayoutManager() {
        contentAdapter?.changeBindingStrategy(ContentViewType.LIST.bindingStrategy)

        // Phones get a one-column list; tablets, and devices where either Device check is true,
        // pick 2 or 3 columns by orientation.
        if (!Device.isTablet(context) && !Device.isKindleFire()) {
            contentList?.layoutManager = LinearLayoutManager(context)
        } else {
            val orientation = resources.configuration.orientation
            contentList?.layoutManager = GridLayoutManager(context,
                    if (orientation == Configuration.ORIENTATION_PORTRAIT)
                        COLUMNS_PORT_LIST else COLUMNS_LAND_LIST)
        }
    }

    private fun setGridLayoutManager() {
        contentAdapter?.changeBindingStrategy(ContentViewType.GRID.bindingStrategy)

        // Phone grids use 4 columns whatever the orientation; only the other devices read the
        // orientation.
        if (!Device.isTablet(context) && !Device.isKindleFire()) {
            contentList?.layoutManager = GridLayoutManager(context, COLUMNS_PHONE_PORT_GRID)
        } else {
            val orientation = resources.configuration.orientation
            contentList?.layoutManager = GridLayoutManager(context,
                    if (orientation == Configuration.ORIENTATION_PORTRAIT)
                        COLUMNS_TABLET_PORT_GRID else COLUMNS_TABLET_LAND_GRID)
        }
    }

    fun getSavedViewType(): ContentViewType {
        // The default depends on the device class; a stored name overrides it, and valueOf throws
        // if the stored text is not a ContentViewType name.
        var defaultType = if (Device.isTablet(context) || Device.isKindleFire())
            ContentViewType.DEFAULT_TABLET
        else
            ContentViewType.DEFAULT_PHONE

        if (preferences.contains(PREF_KEY_CONTENT_VIEW_TYPE)) {
            defaultType = ContentViewType.valueOf(preferences.getString(PREF_KEY_CONTENT_VIEW_TYPE, defaultType.toString())!!)
        }

        return defaultType
    }

    /**
     * Column counts depend on orientation, so the layout manager is rebuilt from the saved type
     * when the fragment handles a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateRecyclerLayoutManager(getSavedViewType())
    }
}
