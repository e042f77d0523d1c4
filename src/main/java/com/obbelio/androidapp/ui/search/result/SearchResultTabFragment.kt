/*
 * Shows one tab of search results: the page type and filter item come from the fragment arguments,
 * the injected presenter runs the search, and the results are shown in a RecyclerView as a list or
 * a grid. Both onResume and setUserVisibleHint lead to onPageVisible or onPageHidden, which resume
 * or pause the presenter, attach or detach the like and watch-later controllers, and save or
 * restore the scroll position. The presenter answers through startLoad, updateContent and onError,
 * which switch the child shown by the root animator. The loaded flag and savedScrollPosition are
 * shared by these paths and decide whether a visible tab searches again or only scrolls back.
 * Instances built with create carry the arguments; without them no search is started.
 */
package com.obbelio.androidapp.ui.search.result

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
import com.obbelio.android.common.di.InjectionFragment
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.SearchEvent
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient
import com.obbelio.androidapp.ui.common.list.ContentItems
import com.obbelio.androidapp.ui.common.list.ContentUpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.ShareContentEvent
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.presenters.SharePresenter
import com.obbelio.androidapp.ui.genre.ContentViewType
import com.obbelio.androidapp.ui.navigation.FilterNavigationItem
import java.util.HashMap
import javax.inject.Inject

class SearchResultTabFragment : InjectionFragment(), LikeUiClient, WatchLaterUiClient, SharePresenter.View, SearchResultTabFragmentPresenter.View {

    @Inject
    lateinit var presenter: SearchResultTabFragmentPresenter

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var likeController: LikeController

    @Inject
    lateinit var watchLaterController: WatchLaterController

    /**
     * Both are set only from the arguments in onCreate and stay null when the arguments are
     * absent; while null, visibility changes are ignored and no search runs.
     */
    private var pageType: SearchResultPagerAdapter.PageType? = null
    private var navItem: FilterNavigationItem? = null

    /**
     * Set to true only after updateContent has shown results, and cleared on pause and on error.
     * While true, becoming visible restores the scroll position instead of searching again.
     */
    private var loaded = false

    private var rootView: BetterViewAnimator? = null
    private var errorTv: TextView? = null
    private var contentList: RecyclerView? = null
    private var contentAdapter: ContentUpdatableListAdapter? = null

    private var viewTypeListRb: RadioButton? = null
    private var viewTypeGridRb: RadioButton? = null

    /**
     * Keyed by the presenter's runtime class, so registering a second presenter of the same class
     * replaces the first.
     */
    private val viewPresenters = HashMap<Class<*>, ViewPresenter<*>>()

    /**
     * -1 means nothing saved. The value is the first visible adapter position, taken when the page
     * is hidden or state is saved, and read back from the bundle in onActivityCreated.
     */
    private var savedScrollPosition = -1

    override fun getModules(): List<Any> {
        return listOf<Any>(SearchResultTabFragmentModule(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // Throws if the page type key is missing or its name is not a PageType constant.
            pageType = SearchResultPagerAdapter.PageType.valueOf(args.getString(EXTRA_KEY_PAGE_TYPE)!!)
            navItem = args.getSerializable(EXTRA_KEY_NAV_ITEM) as FilterNavigationItem?
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The field keeps -1 unless the bundle holds a saved position.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVED_SCROLL_POS)) {
                savedScrollPosition = savedInstanceState.getInt(SAVED_SCROLL_POS, -1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater?.inflate(R.layout.frg_search_result_list, container, false)
        initUi(root)
        return root
    }

    private fun initUi(view: View?) {
        if (view == null) {
            return
        }
        rootView = view.findViewById<View>(R.id.frg_search_result_list__root) as BetterViewAnimator

        errorTv = view.findViewById<View>(R.id.frg_search_result_list__error) as TextView

        contentList = view.findViewById<View>(R.id.frg_search_result_list__recycler) as RecyclerView
        // This linear manager is only a placeholder; onPageVisible replaces it with the one for
        // the saved view type.
        contentList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        viewTypeListRb = view.findViewById<View>(R.id.tab_view_controls__list_rb) as RadioButton
        // A click switches the layout at once and stores the choice, so later reads of
        // savedViewType return LIST.
        viewTypeListRb
                ?.setOnClickListener({
                    setListLayoutManager()
                    preferences.edit().putString(PREF_KEY_CONTENT_VIEW_TYPE, ContentViewType.LIST.name).apply()
                })

        viewTypeGridRb = view.findViewById<View>(R.id.tab_view_controls__grid_rb) as RadioButton
        viewTypeGridRb
                ?.setOnClickListener({
                    setGridLayoutManager()
                    preferences.edit().putString(PREF_KEY_CONTENT_VIEW_TYPE, ContentViewType.GRID.name).apply()
                })

        // The sort control is shown but disabled, with "relevant" as its only entry.
        val sortSpinner = view.findViewById<View>(R.id.tab_view_controls__sort_spinner) as Spinner?
        sortSpinner?.visibility = View.VISIBLE
        sortSpinner?.isEnabled = false
        sortSpinner?.isClickable = false
        val sortSpinnerTexts = arrayOf(resources.getString(R.string.txt_sort_by_relevant))
        sortSpinner?.adapter = object : ArrayAdapter<String>(context!!, R.layout.spinner_selected_item, android.R.id.text1, sortSpinnerTexts) {
            // Hides the image of the selected-item layout and clears the title's margins so the
            // text sits flush.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val root = super.getView(position, convertView, parent)
                val imageView = root?.findViewById<View>(R.id.filter_spinner_selected_item__img)
                imageView?.visibility = View.GONE

                val textView = root?.findViewById<View>(R.id.filter_spinner_selected_item__title)
                val textViewLp = textView?.layoutParams as RelativeLayout.LayoutParams?
                textViewLp?.setMargins(0, 0, 0, 0)
                textView?.layoutParams = textViewLp
                return root
            }
        }

        // This runs on each view creation, so the share presenter is replaced rather than added
        // twice.
        registerViewPresenter(SharePresenter(this))
    }

    private fun registerViewPresenter(viewPresenter: ViewPresenter<*>) {
        viewPresenters.put(viewPresenter.javaClass, viewPresenter)
    }

    override fun onResume() {
        super.onResume()
        // Only the tab the user is looking at starts loading on resume; the others wait for
        // setUserVisibleHint.
        if (userVisibleHint) {
            onPageVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag first makes the tab search again when it is next shown.
        loaded = false
        onPageHidden()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Ignored until onCreate has read pageType, so hint changes that arrive earlier do
        // nothing.
        if (pageType != null) {
            if (isVisibleToUser) {
                onPageVisible()
            } else {
                onPageHidden()
            }
        }
    }

    override fun getEventsTracker(): Tracker {
        return tracker
    }

    override fun share(event: ShareContentEvent) {
        // Does nothing when no SharePresenter has been registered, for example before the view
        // exists.
        if (viewPresenters.containsKey(SharePresenter::class.java)) {
            (viewPresenters[SharePresenter::class.java] as SharePresenter).handleShareEvent(event)
        }
    }

    private fun onPageVisible() {
        try {
            presenter.resume()

            // The layout is reapplied from the stored view type on every show, so a choice made in
            // another tab takes effect here.
            if (view != null && navItem != null && pageType != null) {
                updateRecyclerLayoutManager(savedViewType)

                // For example, if savedScrollPosition is 12 and the adapter holds 10 items, the
                // bounds check skips the scroll.
                if (!loaded) {
                    presenter.search(navItem!!, pageType?.contentType)
                } else if (savedScrollPosition != -1 && contentAdapter != null) {
                    val pos = savedScrollPosition
                    if (pos >= 0 && pos < (contentAdapter?.itemCount ?: 0)) {
                        contentList?.layoutManager?.scrollToPosition(pos)
                    }
                }
                // The controllers notify this fragment only while it is visible; onPageHidden
                // removes it again.
                likeController.addUiClient(this)
                watchLaterController.addUiClient(this)
            }
        } catch (e: Exception) {
        }

    }

    private fun onPageHidden() {
        try {
            likeController.removeUiClient(this)
            watchLaterController.removeUiClient(this)

            presenter.pause()

            // The cast also covers grids, because GridLayoutManager extends LinearLayoutManager.
            // An empty list yields RecyclerView.NO_POSITION (-1), which counts as nothing saved.
            val layoutManager = contentList?.layoutManager as LinearLayoutManager
            savedScrollPosition = layoutManager.findFirstVisibleItemPosition()
        } catch (e: Exception) {
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        val layoutManager = contentList?.layoutManager as LinearLayoutManager
        savedScrollPosition = layoutManager.findFirstVisibleItemPosition()

        outState?.putInt(SAVED_SCROLL_POS, savedScrollPosition)

        super.onSaveInstanceState(outState)

    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun startLoad() {
        rootView?.displayedChildId = R.id.frg_search_result_list__progress
    }

    override fun finishLoad() {
    }

    override fun updateContent(contentItems: ContentItems<VideoAsset, BaseListItem<*>>) {
        // Results that arrive after the activity started finishing are dropped.
        if (activity!!.isFinishing) {
            return
        }

        rootView?.displayedChildId = R.id.frg_search_result_list__content
        val viewType = savedViewType
        // A new adapter is built for every result set, using the binding strategy of the stored
        // view type.
        contentAdapter = ContentUpdatableListAdapter(contentItems, viewType.bindingStrategy)
        contentList?.adapter = contentAdapter

        updatePageTitle(contentItems.size())
        updateRecyclerLayoutManager(viewType)
        // For example, a saved position of 5 with 20 results scrolls to item 5; a position outside
        // the results is ignored.
        if (savedScrollPosition >= 0 && savedScrollPosition < (contentAdapter?.itemCount ?: 0)) {
            contentList?.layoutManager?.scrollToPosition(savedScrollPosition)
        }

        loaded = true

        // Each successful load is tracked with the query, the page type name (or null) and the
        // number of results.
        eventsTracker.track(SearchEvent(searchQuery, if (pageType != null) pageType!!.name else null, contentItems.size()))
    }

    override fun onUpdateWatchLater(originId: String, isInWatchLater: Boolean) {
        // Only an item already in the adapter is updated; the whole list is then rebound.
        val item = contentAdapter?.findItemByOriginId(originId)
        if (item != null) {
            item.updateWatchLater(isInWatchLater)
            contentAdapter?.notifyDataSetChanged()
        }
    }

    override fun onClearWatchLater() {}

    override fun onUpdateLike(originId: String, isLiked: Boolean) {
        val item = contentAdapter?.findItemByOriginId(originId)
        if (item != null) {
            item.updateLike(isLiked)
            contentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * View types other than LIST and GRID leave both the radio buttons and the layout manager
     * unchanged.
     */
    private fun updateRecyclerLayoutManager(viewType: ContentViewType) {
        when (viewType) {
            ContentViewType.LIST -> {
                viewTypeListRb?.isChecked = true
                setListLayoutManager()
            }
            ContentViewType.GRID -> {
                viewTypeGridRb?.isChecked = true
                setGridLayoutManager()
            }
            else -> {
            }
        }
    }

    /**
     * The text is chosen in this order: a non-empty message from the presenter; for the ALL page,
     * "no results" with the query; otherwise the message for no content of this type.
     */
    override fun onError(errorMsg: String?) {
        loaded = false
        rootView?.displayedChildId = R.id.frg_search_result_list__error
        if (!TextUtils.isEmpty(errorMsg)) {
            errorTv?.text = errorMsg
        } else if (pageType == SearchResultPagerAdapter.PageType.ALL) {
            errorTv?.text = getString(R.string.no_results_for, searchQuery)
        } else {
            errorTv?.text = getString(R.string.no_content_of_type)
        }
    }

    /**
     * Empty when there is no nav item or its title is empty.
     */
    private val searchQuery: String
        get() = if (navItem != null && !TextUtils.isEmpty(navItem!!.title)) {
            navItem!!.title!!
        } else {
            ""
        }

    private fun updatePageTitle(itemsAmount: Int) {
        if (pageType != null) {
            // Assumes the tab index in the activity's TabLayout equals the PageType ordinal. A
            // page titled "X" with 12 results gets the label "X (12)".
            val tabLayout = activity!!.findViewById<View>(R.id.act_search_result__tab_layout) as TabLayout
            val tabAt = tabLayout.getTabAt(pageType!!.ordinal)
            tabAt?.text = String.format("%s (%s)", pageType!!.title, itemsAmount)
        }
    }

    private fun setListLayoutManager() {
        contentAdapter?.changeBindingStrategy(ContentViewType.LIST.bindingStrategy)
        // When the Device checks report a tablet, even the list view uses a grid: 2 columns in
        // portrait and 3 in landscape. Other devices get a single-column linear list.
        if (Device.isTablet(context) || Device.isKindleFire()) {
            val columns: Int
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                columns = COLUMNS_PORT_LIST
            } else {
                columns = COLUMNS_LAND_LIST
            }
            contentList?.layoutManager = GridLayoutManager(context, columns)
        } else {
            contentList?.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setGridLayoutManager() {
        contentAdapter?.changeBindingStrategy(ContentViewType.GRID.bindingStrategy)
        // Tablets get 5 columns in portrait and 8 in landscape; other devices always get 4
        // columns, whatever the orientation.
        if (Device.isTablet(context) || Device.isKindleFire()) {
            val columns: Int
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                columns = COLUMNS_TABLET_PORT_GRID
            } else {
                columns = COLUMNS_TABLET_LAND_GRID
            }
            contentList?.layoutManager = GridLayoutManager(context, columns)
        } else {
            contentList?.layoutManager = GridLayoutManager(context, COLUMNS_PHONE_PORT_GRID)
        }
    }

    /**
     * The stored name wins over the device default. A stored name that is not a ContentViewType
     * constant makes valueOf throw.
     */
    val savedViewType: ContentViewType
        get() {
            var defaultType = ContentViewType.DEFAULT_PHONE
            if (Device.isTablet(context) || Device.isKindleFire()) {
                defaultType = ContentViewType.DEFAULT_TABLET
            }
            if (preferences.contains(PREF_KEY_CONTENT_VIEW_TYPE)) {
                return ContentViewType.valueOf(preferences.getString(PREF_KEY_CONTENT_VIEW_TYPE, defaultType.toString())!!)
            }
            return defaultType
        }

    /**
     * The column counts depend on orientation, so the layout manager is rebuilt after each
     * configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateRecyclerLayoutManager(savedViewType)
    }

    companion object {

        private val EXTRA_KEY_PAGE_TYPE = "page_type"
        private val EXTRA_KEY_NAV_ITEM = "nav_item"

        private val PREF_KEY_CONTENT_VIEW_TYPE = "search_result_saved_content_view_type"

        private val SAVED_SCROLL_POS = "saved_scroll_position"

        private val COLUMNS_PORT_LIST = 2
        private val COLUMNS_LAND_LIST = 3

        private val COLUMNS_PHONE_PORT_GRID = 4
        private val COLUMNS_TABLET_PORT_GRID = 5
        private val COLUMNS_TABLET_LAND_GRID = 8

        /**
         * The page type is stored by name and the nav item as Serializable; onCreate reads both
         * back with the same keys.
         */
        fun create(type: SearchResultPagerAdapter.PageType, navItem: FilterNavigationItem): SearchResultTabFragment {
            val args = Bundle()
            args.putString(EXTRA_KEY_PAGE_TYPE, type.name)
            args.putSerializable(EXTRA_KEY_NAV_ITEM, navItem)
            val frg = SearchResultTabFragment()
            frg.arguments = args
            return frg
        }
    }
}
