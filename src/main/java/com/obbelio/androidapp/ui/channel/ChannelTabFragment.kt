/*
 * Shows one tab of a channel page. Series and movie tabs load a sortable list of video assets
 * through the injected presenter. Any other page type shows the channel's description text, or an
 * error if there is none. The tab resumes or pauses its presenters and joins or leaves the like
 * and watch-later controllers whenever it becomes visible or hidden, through onResume, onPause or
 * the user-visible hint. The loaded flag and savedScrollPosition carry state across those changes,
 * and shared preferences hold the list/grid choice and sort order so layouts can be rebuilt on
 * configuration changes.
 */
package com.obbelio.androidapp.ui.channel

import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.obbelio.android.common.di.InjectionFragment
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.SortOrder
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.OneChannelPage
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.UiUtil
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.adapter.ContentULAdapter
import com.obbelio.androidapp.ui.common.presenters.SharePresenter
import com.obbelio.androidapp.ui.genre.ContentViewType
import java.util.HashMap
import javax.inject.Inject

/**
 * Implements the presenter's view callbacks and the like, watch-later and share client interfaces,
 * so the presenter and controllers push results straight into this fragment's adapter and views.
 */
class ChannelTabFragment : InjectionFragment(), ChannelTabFragmentPresenter.View,
		LikeUiClient, WatchLaterUiClient, SharePresenter.View {

	@Inject
	lateinit var presenter: ChannelTabFragmentPresenter
	@Inject
	internal lateinit var conversionsProvider: ContentItemConversionsProvider
	@Inject
	lateinit var preferences: SharedPreferences
	@Inject
	lateinit var tracker: Tracker
	@Inject
	lateinit var likeController: LikeController
	@Inject
	lateinit var watchLaterController: WatchLaterController

	lateinit var rootView: BetterViewAnimator
	lateinit var contentList: RecyclerView
	lateinit var errorTv: TextView
	lateinit var aboutTv: TextView
	lateinit var viewTypeListRb: RadioButton
	lateinit var viewTypeGridRb: RadioButton

	/**
	 * First visible item to scroll back to; -1 means nothing to restore. It is captured when the
	 * page is hidden or state is saved, and updateContent resets it to -1 after using it.
	 */
	private var savedScrollPosition = -1
	/**
	 * Stays null when the argument is missing or of another type, because onCreate checks the type
	 * before casting.
	 */
	private var initInfo: ChannelActivity.ChannelPageInitInfo? = null
	/**
	 * Null until onCreate parses the arguments; setUserVisibleHint does nothing while it is null.
	 */
	private var pageType: ChannelPagerAdapter.ChannelPageType? = null

	/**
	 * Null until the first updateContent, so layout switches and like or watch-later updates leave
	 * the adapter alone before then.
	 */
	private var contentAdapter: ContentULAdapter? = null

	/**
	 * Keyed by each presenter's runtime class, so registering a second presenter of the same class
	 * replaces the first; share looks up SharePresenter by this key.
	 */
	private val viewPresenters: MutableMap<Class<*>, ViewPresenter<*>> = HashMap()

	/**
	 * True once content or a description has been shown. onPause and onError clear it, so the next
	 * visible pass loads again instead of only restoring the scroll position.
	 */
	private var loaded = false

	override fun getModules(): List<Any>? {
		return listOf(ChannelTabFragmentModule(this))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		arguments?.run {
			if (containsKey(EXTRA_KEY_CHANNEL_PAGE_INIT_INFO) && getSerializable(EXTRA_KEY_CHANNEL_PAGE_INIT_INFO) is ChannelActivity.ChannelPageInitInfo) {
				initInfo = getSerializable(EXTRA_KEY_CHANNEL_PAGE_INIT_INFO) as ChannelActivity.ChannelPageInitInfo
			}
			// The page type string is required: a missing argument throws at !!, and a name
			// outside the enum throws from valueOf. Arguments built by create always hold a valid
			// enum name.
			pageType = ChannelPagerAdapter.ChannelPageType.valueOf(getString(EXTRA_KEY_PAGE_TYPE)!!)
		}

	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// After recreation, restores the position stored by onSaveInstanceState, with -1 meaning
		// none.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(SAVED_SCROLL_POS)) {
				savedScrollPosition = savedInstanceState.getInt(SAVED_SCROLL_POS, -1)
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		val root = inflater?.run {
			inflate(R.layout.frg_channel_list, container, false)
		}

		initUi(root)

		return root
	}

	private fun initUi(root: View?) {
		root?.apply {
			this@ChannelTabFragment.rootView = root.findViewById<View>(R.id.frg_channel_list__root) as BetterViewAnimator

			contentList = (root.findViewById<View>(R.id.frg_channel_list__recycler) as RecyclerView).apply {
				// Starts as a vertical list; onPageVisible later replaces it with the saved list
				// or grid layout manager.
				layoutManager = LinearLayoutManager(this@ChannelTabFragment.context, LinearLayoutManager.VERTICAL, false)
			}

			aboutTv = root.findViewById<View>(R.id.frg_channel_list__about_tv) as TextView
			errorTv = root.findViewById<View>(R.id.frg_channel_list__error) as TextView

			viewTypeListRb = root.findViewById<View>(R.id.tab_view_controls__list_rb) as RadioButton
			// The layout is rebuilt at once and the choice is stored under one key shared by every
			// channel tab, so other tabs adopt it the next time they become visible.
			viewTypeListRb.setOnClickListener({
				                                  setListLayoutManager()

				                                  preferences
						                                  .edit()
						                                  .putString(PREF_KEY_CONTENT_VIEW_TYPE, ContentViewType.LIST.name)
						                                  .apply()
			                                  })

			viewTypeGridRb = root.findViewById<View>(R.id.tab_view_controls__grid_rb) as RadioButton
			viewTypeGridRb.setOnClickListener({
				                                  setGridLayoutManager()

				                                  preferences
						                                  .edit()
						                                  .putString(PREF_KEY_CONTENT_VIEW_TYPE, ContentViewType.GRID.name)
						                                  .apply()
			                                  })

			val activity = activity

			UiUtil.setupAppbarOffsetListeners(
					activity,
					activity?.findViewById<View>(R.id.act_channel__appbar_layout) as AppBarLayout?,
					root.findViewById<View>(R.id.frg_channel_list__progress) as ProgressBar?,
					root.findViewById<View>(R.id.frg_channel_list__error) as TextView?,
					this@ChannelTabFragment)

			// SharePresenter exists only from here until onDestroyView clears the map, which
			// limits when share can act.
			registerViewPresenter(SharePresenter(this@ChannelTabFragment))
		}
	}

	override fun onResume() {
		super.onResume()

		// Only the tab whose user-visible hint is set runs onPageVisible on resume; tabs selected
		// later are handled by setUserVisibleHint.
		if (userVisibleHint) {
			onPageVisible()
		}
	}

	override fun onPause() {
		super.onPause()

		// Clearing loaded makes the return from pause reload the content and track the page again.
		loaded = false

		onPageHidden()
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)

		if (pageType != null) {
			if (isVisibleToUser) {
				onPageVisible()
			}
			else {
				onPageHidden()
			}
		}
	}

	/**
	 * Resumes the presenters and applies the saved list/grid layout. It then either starts loading
	 * (first pass, or after a pause or error) or restores the scroll position, and finally
	 * registers with the like and watch-later controllers. All view work waits until a view
	 * exists.
	 */
	private fun onPageVisible() {

		try {
			presenter.resume()
			for (viewPresenter in viewPresenters.values) {
				viewPresenter.resume()
			}

			if (view != null) {

				// Reapplied on every visible pass so a view-type change made in another tab shows
				// here too.
				updateRecyclerLayoutManager(getSavedViewType())

				if (!loaded) {

					// Series and movies are fetched and get a sort spinner; other page types show
					// text from initInfo and mark loaded at once because nothing is fetched.
					if (pageType == ChannelPagerAdapter.ChannelPageType.SERIES || pageType == ChannelPagerAdapter.ChannelPageType.MOVIES) {
						setupSortSpinner(view!!)
						presenter.loadContent(initInfo?.channelId, pageType)
					}
					else {
						loaded = true

						// Uses the detailed description first and falls back to the short one. If
						// both are null or empty, onError with no message shows the generic
						// no-content text and clears loaded again.
						if (!TextUtils.isEmpty(initInfo?.channelDescrDetailed)) {
							aboutTv.text = initInfo?.channelDescrDetailed
							rootView.displayedChildId = R.id.frg_channel_list__about_tv
						}
						else if (!TextUtils.isEmpty(initInfo?.channelDescrShort)) {
							aboutTv.text = initInfo?.channelDescrShort
							rootView.displayedChildId = R.id.frg_channel_list__about_tv
						}
						else {
							onError("")
						}
					}

					// Runs on every loading pass, so the page view is tracked again each time the
					// tab returns after a pause.
					if (initInfo != null && pageType != null) {
						getEventsTracker().track(
								OneChannelPage(
										initInfo?.channelId!!, initInfo?.channelTitle!!,
										initInfo?.channelStatistics?.isFollowed ?: false, pageType?.name!!))
					}

				}
				else if (savedScrollPosition != -1 && contentAdapter != null) {
					val totalItemsCount = (contentAdapter?.itemCount ?: 0)
					// Scrolls only to an existing item: position 12 with 10 items is skipped, and
					// so is the -1 default.
					if (savedScrollPosition in 0 until totalItemsCount) {
						contentList.layoutManager?.scrollToPosition(savedScrollPosition)
					}
				}

				likeController.addUiClient(this@ChannelTabFragment)
				watchLaterController.addUiClient(this@ChannelTabFragment)
			}

		}
		catch (ex: Exception) {
			// failures are ignored
		}

	}

	private fun onPageHidden() {

		try {

			// Unregisters before pausing so a hidden tab receives no further like or watch-later
			// updates.
			likeController.removeUiClient(this@ChannelTabFragment)
			watchLaterController.removeUiClient(this@ChannelTabFragment)

			presenter.pause()
			for (viewPresenter in viewPresenters.values) {
				viewPresenter.pause()
			}

			// The cast also covers GridLayoutManager, a subclass of LinearLayoutManager, so it
			// holds in both list and grid modes.
			savedScrollPosition = (contentList.layoutManager as LinearLayoutManager)
					.findFirstVisibleItemPosition()
		}
		catch (ex: Exception) {
			// failures are ignored
		}

	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Captured again here because the page may still be visible when state is saved.
		savedScrollPosition = (contentList.layoutManager as LinearLayoutManager)
				.findFirstVisibleItemPosition()

		outState?.run {
			putInt(SAVED_SCROLL_POS, savedScrollPosition)
		}

		super.onSaveInstanceState(outState)
	}

	override fun onDestroyView() {
		// Destroys every presenter and empties the registry, so a recreated view registers new
		// ones in initUi.
		presenter.destroy()
		for (viewPresenter in viewPresenters.values) {
			viewPresenter.destroy()
		}
		viewPresenters.clear()

		super.onDestroyView()
	}

	override fun startLoad() {
		rootView.displayedChildId = R.id.frg_channel_list__progress
	}

	override fun finishLoad() {

	}

	/**
	 * Wraps the items with the provider's conversions and builds a new adapter using the binding
	 * strategy of the saved view type. The matching layout manager is applied first, so that
	 * layout and binding agree. A pending scroll position is used once, if it is in range, and
	 * then cleared.
	 */
	override fun updateContent(items: UpdatableContentList<VideoAsset>) {
		val conversions = conversionsProvider.conversions
		val contentItems = ContentList<VideoAsset, ULItem>(items, conversions)

		val viewType = getSavedViewType()
		updateRecyclerLayoutManager(viewType)
		val bindingStrategy = viewType.bindingStrategy

		contentAdapter = ContentULAdapter(contentItems, bindingStrategy).apply {
			contentList.adapter = this
		}
		if (savedScrollPosition in 0 until (contentAdapter?.itemCount ?: 0)) {
			contentList.layoutManager?.scrollToPosition(savedScrollPosition)
			savedScrollPosition = -1
		}

		rootView.displayedChildId = R.id.frg_channel_list__content

		loaded = true
	}

	/**
	 * Shows the error child and clears loaded so the next visible pass retries. A null or empty
	 * message falls back to the generic no-content string.
	 */
	override fun onError(errorMsg: String?) {
		loaded = false

		rootView.displayedChildId = R.id.frg_channel_list__error

		if (!TextUtils.isEmpty(errorMsg)) {
			errorTv.text = errorMsg
		}
		else {
			errorTv.text = getString(R.string.no_content_of_type)
		}
	}

	override fun getEventsTracker(): Tracker {
		return tracker
	}

	override fun onUpdateWatchLater(originId: String, isInWatchLater: Boolean) {

		// Only series and movie tabs hold a video adapter. The item is found by origin id and the
		// whole list is redrawn; ids not in the list are ignored.
		if (pageType == ChannelPagerAdapter.ChannelPageType.SERIES || pageType == ChannelPagerAdapter.ChannelPageType.MOVIES) {
			val itemToUpdate = contentAdapter?.findItemByOriginId(originId)
			if (itemToUpdate != null) {
				itemToUpdate.updateWatchLater(isInWatchLater)
				contentAdapter?.notifyDataSetChanged()
			}
		}
	}

	override fun onClearWatchLater() {

	}

	override fun onUpdateLike(originId: String, isLiked: Boolean) {

		// Same lookup and full redraw as onUpdateWatchLater, applied to the like state.
		if (pageType == ChannelPagerAdapter.ChannelPageType.SERIES || pageType == ChannelPagerAdapter.ChannelPageType.MOVIES) {
			val itemToUpdate = contentAdapter?.findItemByOriginId(originId)
			if (itemToUpdate != null) {
				itemToUpdate.updateLike(isLiked)
				contentAdapter?.notifyDataSetChanged()
			}
		}
	}

	override fun share(event: SharingEvent) {
		// Before initUi or after onDestroyView no SharePresenter is registered, and the event is
		// dropped.
		if (viewPresenters.containsKey(SharePresenter::class.java)) {
			(viewPresenters[SharePresenter::class.java] as SharePresenter).handleShareEvent(event)
		}
	}

	private fun registerViewPresenter(viewPresenter: ViewPresenter<*>) {
		viewPresenters.put(viewPresenter.javaClass, viewPresenter)
	}

	/**
	 * Reveals the controls row and the sort spinner, fills the spinner with four labels whose
	 * positions map to sort orders in the listener, and selects the stored position.
	 */
	private fun setupSortSpinner(contentView: android.view.View) {
		contentView
				.findViewById<View>(R.id.frg_channel_list__controls)
				?.visibility = android.view.View.VISIBLE

		(contentView
				.findViewById<View>(R.id.tab_view_controls__sort_spinner) as Spinner?)
				?.let { spinner ->
					spinner.visibility = android.view.View.VISIBLE

					val spinnerItems = arrayOf(
							resources.getString(R.string.txt_sort_by_most_viewed),
							resources.getString(R.string.txt_sort_by_last_additions),
							resources.getString(R.string.txt_sort_by_alphabetic),
							resources.getString(R.string.txt_sort_by_alphabetic_reverse))
					val spinnerAdapter = ArrayAdapter<String>(context!!, R.layout.spinner_selected_item,
					                                          android.R.id.text1, spinnerItems)
					spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
					spinner.adapter = spinnerAdapter

					spinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
						// The first selection callback is skipped so setting the spinner from
						// preferences does not reload content; only later changes persist the
						// order and reload.
						private var firstSelection = true

						override fun onItemSelected(parent: android.widget.AdapterView<*>, view: android.view.View?, position: Int, id: Long) {

							if (firstSelection) {
								firstSelection = false
							}
							else {
								// The sort-order key is the same for every channel, so the choice
								// applies to all series and movie tabs.
								preferences.edit()
										.putInt(SAVED_SORT_ORDER, position)
										.apply()

								// Spinner position maps to order: 0 most viewed, 1 latest
								// additions, 2 alphabetical, 3 reverse alphabetical, matching the
								// label array.
								when (position) {
									0 -> {
										presenter.loadContent(initInfo?.channelId, pageType,
										                      SortOrder.MostViewed)
									}

									1 -> {
										presenter.loadContent(initInfo?.channelId, pageType,
										                      SortOrder.LatestAdditions)
									}

									2 -> {
										presenter.loadContent(initInfo?.channelId, pageType,
										                      SortOrder.Alphabetical)
									}
									3 -> {
										presenter.loadContent(initInfo?.channelId, pageType,
										                      SortOrder.ReverseAlphabetical)
									}
								}
							}

						}

						override fun onNothingSelected(aAdapterView: android.widget.AdapterView<*>) {

						}

					}

					// With nothing stored, position 0 (most viewed) is selected.
					spinner.setSelection(preferences.getInt(SAVED_SORT_ORDER, 0))
				}
	}

	/**
	 * Phones get a single-column LinearLayoutManager. Tablets and Kindle Fire get a grid of 2
	 * columns in portrait or 3 in landscape. The adapter, if one exists, switches to the list
	 * binding strategy first.
	 */
	private fun setListLayoutManager() {
		contentAdapter?.changeBindingStrategy(ContentViewType.LIST.bindingStrategy)

		contentList.layoutManager = if (!Device.isTablet(context) && !Device.isKindleFire()) {
			LinearLayoutManager(context)
		}
		else {
			val columns = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
				COLUMNS_PORT_LIST
			else
				COLUMNS_LAND_LIST
			GridLayoutManager(context, columns)
		}
	}

	/**
	 * Checks the matching radio button so the controls reflect the layout applied.
	 */
	private fun updateRecyclerLayoutManager(viewType: ContentViewType) {
		when (viewType) {
			ContentViewType.LIST -> {
				viewTypeListRb.isChecked = true
				setListLayoutManager()
			}
			ContentViewType.GRID -> {
				viewTypeGridRb.isChecked = true
				setGridLayoutManager()
			}
		}
	}

	/**
	 * Phones get 4 grid columns, tablets and Kindle Fire 5 in portrait or 8 in landscape, and any
	 * existing adapter switches to the grid binding strategy.
	 */
	private fun setGridLayoutManager() {
		contentAdapter?.changeBindingStrategy(ContentViewType.GRID.bindingStrategy)

		contentList.layoutManager = if (!Device.isTablet(context) && !Device.isKindleFire()) {
			GridLayoutManager(context, COLUMNS_PHONE_PORT_GRID)
		}
		else {
			val columns = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
				COLUMNS_TABLET_PORT_GRID
			else
				COLUMNS_TABLET_LAND_GRID
			GridLayoutManager(context, columns)
		}
	}

	/**
	 * Defaults depend on device class, and a stored name overrides them. valueOf throws if the
	 * stored string is not a ContentViewType name.
	 */
	fun getSavedViewType(): ContentViewType {
		var defaultViewType = ContentViewType.DEFAULT_PHONE
		if (Device.isTablet(context!!.applicationContext) || Device.isKindleFire())
			defaultViewType = ContentViewType.DEFAULT_TABLET

		var viewType = defaultViewType

		if (preferences.contains(PREF_KEY_CONTENT_VIEW_TYPE)) {
			viewType = ContentViewType.valueOf(preferences.getString(PREF_KEY_CONTENT_VIEW_TYPE, defaultViewType.toString())!!)
		}

		return viewType
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)

		// Rebuilding the layout manager picks the column count for the new orientation.
		updateRecyclerLayoutManager(getSavedViewType())
	}

	companion object {
		private val EXTRA_KEY_CHANNEL_PAGE_INIT_INFO = "EXTRA_CHANNEL_PAGE_INIT_INFO"
		private val EXTRA_KEY_PAGE_TYPE = "page_type"

		/**
		 * Builds the only argument set onCreate reads: the serializable init info and the page
		 * type's enum name.
		 */
		fun create(pageInfo: ChannelActivity.ChannelPageInitInfo, pageType: ChannelPagerAdapter.ChannelPageType): ChannelTabFragment {
			val args = Bundle()
			args.putSerializable(EXTRA_KEY_CHANNEL_PAGE_INIT_INFO, pageInfo)
			args.putString(EXTRA_KEY_PAGE_TYPE, pageType.name)

			val frg = ChannelTabFragment()
			frg.arguments = args

			return frg
		}

		/**
		 * SAVED_SCROLL_POS is a bundle key, while SAVED_SORT_ORDER is a shared-preferences key.
		 */
		private val SAVED_SCROLL_POS = "saved_scroll_position"
		private val SAVED_SORT_ORDER = "saved_sort_order"

		// shared prefs values
		private val PREF_KEY_CONTENT_VIEW_TYPE = "channel_saved_content_view_type"

		// default columns
		private val COLUMNS_PORT_LIST = 2
		private val COLUMNS_LAND_LIST = 3
		private val COLUMNS_PHONE_PORT_GRID = 4
		private val COLUMNS_TABLET_PORT_GRID = 5
		private val COLUMNS_TABLET_LAND_GRID = 8
	}
}
