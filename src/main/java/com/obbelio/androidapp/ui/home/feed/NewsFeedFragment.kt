/*
 * Shows a scrolling news feed in a home tab and starts video playback for the item nearest a
 * central zone of the screen. The presenter is driven from the lifecycle and tab callbacks, and it
 * reports back through the view methods (updateAllItems, insertNewestItems, insertOldestItems and
 * the rest). Those methods change the shared newsFeedItems list, which NewsFeedAdapter reads by
 * position, so each change is followed by an adapter notify call. The scroll listener and the
 * layout-manager hook both pass the visible range to NewsFeedVideoController, and the scroll
 * listener also asks for older pages. Account and follow changes clear the list and reload it from
 * scratch, and the scroll position is kept in savedScrollPosition across rotation, state saving
 * and hidden pages.
 */
package com.obbelio.androidapp.ui.home.feed

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.android.data.api.model.NewsFeedItem
import com.obbelio.android.data.api.model.NewsItemType
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.auth.User
import com.obbelio.android.data.interactors.GetEpisodesByIdInteractor
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.AccountControllerObserver
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.NewsfeedSelectedEvent
import com.obbelio.androidapp.ui.BlogPostSelectEvent
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.NewsfeedChannelSelectEvent
import com.obbelio.androidapp.ui.NewsfeedContentSelectEvent
import com.obbelio.androidapp.ui.NewsfeedVideoSelectEvent
import com.obbelio.androidapp.ui.blogs.data.BlogsInteractor
import com.obbelio.androidapp.ui.blogs.ui.BlogDetailsActivity
import com.obbelio.androidapp.ui.channel.ChannelActivity
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.player.controller.VideoProvider

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class NewsFeedFragment : InjectionTabFragment(), AccountControllerObserver, FollowUiClient, NewsFeedPresenter.NewsFeedPresenterView {

    override fun getModules(): List<Any> = listOf(NewsFeedUiModule(this))

    /**
     * The injected fields are filled by NewsFeedFragment$$InjectAdapter.injectMembers, and reading
     * any of them before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: NewsFeedPresenter
    @Inject
    lateinit var accountController: AccountController
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var followController: FollowController
    @Inject
    lateinit var videoProvider: VideoProvider
    @Inject
    lateinit var historyController: HistoryController
    @Inject
    lateinit var preferences: SharedPreferences
    @Inject
    lateinit var episodesByIdInteractor: GetEpisodesByIdInteractor

    /**
     * Bound in initUi from onCreateView, so view callbacks that arrive before that would throw on
     * these lateinit fields.
     */
    private lateinit var rootView: BetterViewAnimator
    private lateinit var errorTv: TextView
    private lateinit var centralView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var newContent: View
    private lateinit var progressBarOlderItems: ProgressBar

    /**
     * Grid column counts used on tablets: 2 in portrait and 3 in any other orientation.
     */
    private val COLUMNS_TAB_PORT = 2
    private val COLUMNS_TAB_LAND = 3

    /**
     * Lets the scroll listener request only one older page at a time; it is set just before
     * loadOldestNews and cleared only in insertOldestItems.
     */
    private var loadingOldestNews = false
    /**
     * Number of items last prepended by insertNewestItems. Example: after 5 new items, scrolling
     * up until the first fully visible position is 4 or less hides the new-content label and
     * resets this to 0.
     */
    private var newestItemCount = 0
    /**
     * The adapter reads this list by position, so every add or clear must be followed by a notify
     * call with a matching range.
     */
    private var newsFeedItems = ArrayList<NewsFeedItem>()

    /**
     * One controller per fragment; it outlives layout-manager swaps, so its playback state carries
     * across rotation.
     */
    private var videoController = NewsFeedVideoController()

    /**
     * -1 means there is no position to restore; any other value is a first-visible item index.
     */
    private var savedScrollPosition = -1

    /**
     * Routes volume keys to the music stream, shows the progress child and starts a full load;
     * results arrive in updateAllItems or onError.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.volumeControlStream = AudioManager.STREAM_MUSIC

        val v = inflater.inflate(R.layout.frg_news, container, false)
        initUi(v)
        rootView.displayedChildId = R.id.frg_news__progress
        presenter.loadNewsFromScratch()
        return v
    }

    /**
     * Only stores the saved position; the scroll itself happens once the next updateAllItems
     * delivers items.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            if (it.containsKey(SAVED_SCROLL_POSITION)) {
                savedScrollPosition = it.getInt(SAVED_SCROLL_POSITION, -1)
            }
        }
    }

    /**
     * Looks up and casts each view, so a layout without these ids or types fails here with an
     * exception.
     */
    fun initUi(view: View) {
        rootView = view.findViewById<View>(R.id.frg_news__root) as BetterViewAnimator
        errorTv = view.findViewById<View>(R.id.frg_news__error_tv) as TextView
        centralView = view.findViewById<View>(R.id.frg_news__central_zone)!!
        recyclerView = view.findViewById<View>(R.id.frg_news__rv) as RecyclerView
        swipeContainer = view.findViewById<View>(R.id.frg_news__swipe_container) as SwipeRefreshLayout
        newContent = view.findViewById<View>(R.id.frg_news__new_content_label)!!
        progressBarOlderItems = view.findViewById<View>(R.id.frg_news__progress_older_items) as ProgressBar

        recyclerView.itemAnimator = DefaultItemAnimator()
        // The layout manager is set before the scroll listener is added; the listener returns
        // early for any manager that is neither linear nor staggered.
        setupLayoutManager()
        recyclerView.addOnScrollListener(NewsFeedScrollListener())

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // The pull-to-refresh spinner is stopped by insertNewestItems or notNewestItems.
        swipeContainer.setOnRefreshListener { presenter.loadNewestNews() }

        // New items are prepended at position 0, so tapping the label scrolls up to them.
        newContent.setOnClickListener {
            newContent.visibility = View.GONE
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Tablets and Kindle Fire get a vertical staggered grid, phones a vertical list. Both
     * subclasses call the video hook after every layout pass. A new LayoutManagerVideoController
     * is made on each call, so its found flag starts over whenever the manager is replaced.
     */
    private fun setupLayoutManager() {
        val lmVideoController = LayoutManagerVideoController()

        if (Device.isTablet(context) || Device.isKindleFire()) {
            val numColumns = when (resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> COLUMNS_TAB_PORT
                else -> COLUMNS_TAB_LAND
            }
            recyclerView.layoutManager = object : StaggeredGridLayoutManager(numColumns, StaggeredGridLayoutManager.VERTICAL) {
                override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                    super.onLayoutChildren(recycler, state)
                    lmVideoController.onLayoutRecyclerChildren(this)
                }
            }
        } else {
            recyclerView.layoutManager = object : LinearLayoutManager(context) {
                override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                    super.onLayoutChildren(recycler, state)
                    lmVideoController.onLayoutRecyclerChildren(this)
                }
            }
        }
    }

    /**
     * The position is read from the old manager before it is replaced. Video is stopped and its
     * rect cleared because item geometry changes. A new adapter for the presenter's session
     * rebinds from newsFeedItems; with no session nothing is rebuilt or scrolled. The position is
     * not reset here, so a later updateAllItems scrolls to it again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        savedScrollPosition = firstVisibleRecyclerItemPos(recyclerView.layoutManager)
        videoController.videoPlayingRect = null
        videoController.stopCurrentVideo()
        setupLayoutManager()
        presenter.session?.let {
            recyclerView.adapter = NewsFeedAdapter(it)
            if (savedScrollPosition != -1) {
                recyclerView.layoutManager?.let {
                    it.scrollToPosition(savedScrollPosition)
                }
            }
        }
    }

    /**
     * The first visible index is stored under SAVED_SCROLL_POSITION and read back in
     * onActivityCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        savedScrollPosition = firstVisibleRecyclerItemPos(recyclerView.layoutManager)
        outState?.apply {
            putInt(SAVED_SCROLL_POSITION, savedScrollPosition)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("NewsFeedFragment resume")
    }

    /**
     * Observers removed here are added back only in onPageVisible.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("NewsFeedFragment pause")
        accountController.unregisterObserver(this)
        followController.removeUiClient(this)
    }

    /**
     * Errors from presenter.destroy are swallowed so that super.onDestroyView always runs.
     */
    override fun onDestroyView() {
        try {
            presenter.destroy()
        } catch(e: Exception) { }
        super.onDestroyView()
    }

    /**
     * Resumes the presenter. An empty or missing adapter triggers a full load, and otherwise
     * playback is attempted. Any exception, including lateinit access before views are bound, is
     * swallowed, and the observer registration that follows is then skipped.
     */
    override fun onPageVisible() {
        Timber.d("onPageVisible")
        try {
            presenter.resume()
            if (recyclerView.adapter == null || recyclerView.adapter!!.itemCount == 0)
                presenter.loadNewsFromScratch()
            else
                startAnyPossible()

            accountController.registerObserver(this)
            followController.addUiClient(this)
        } catch (e: Exception) { }
    }

    /**
     * The controller's startAnyPossible flag is true only during this one findCentralItem call, so
     * scroll-driven searches run with it off. Nothing happens if no layout manager is set.
     */
    private fun startAnyPossible() {
        recyclerView.layoutManager?.let {
            videoController.isFragmentForeground = true
            videoController.startAnyPossible = true
            videoController.findCentralItem(
                    firstVisibleRecyclerItemPos(it),
                    lastVisibleRecyclerItemPos(it), recyclerView, centralView)
            videoController.startAnyPossible = false
        }
    }

    companion object {
        /**
         * Grids report span 0's first visible position. A LinearLayoutManager with nothing visible
         * returns RecyclerView.NO_POSITION (-1), and a null or other manager gives 0.
         */
        fun firstVisibleRecyclerItemPos(lm: RecyclerView.LayoutManager?): Int {
            return when (lm) {
                is LinearLayoutManager -> lm.findFirstVisibleItemPosition()
                is StaggeredGridLayoutManager -> lm.findFirstVisibleItemPositions(null)[0]
                else -> 0
            }
        }

        /**
         * For grids this is span 0's last visible item, which need not be the last visible item
         * overall.
         */
        fun lastVisibleRecyclerItemPos(lm: RecyclerView.LayoutManager?): Int {
            return when (lm) {
                is LinearLayoutManager -> lm.findLastVisibleItemPosition()
                is StaggeredGridLayoutManager -> lm.findLastVisibleItemPositions(null)[0]
                else -> 0
            }
        }
        /**
         * Bundle key for the saved first-visible index.
         */
        private val SAVED_SCROLL_POSITION = "saved_news_feed_list_position"
    }

    /**
     * Stops playback, stops later autostarts, pauses the presenter and stores the position for the
     * next updateAllItems. Exceptions are swallowed.
     */
    override fun onPageHidden() {
        Timber.d("onPageHidden")
        try {
            videoController.isFragmentForeground = false
            videoController.startAnyPossible = false
            videoController.stopCurrentVideo()
            presenter.pause()
            savedScrollPosition = firstVisibleRecyclerItemPos(recyclerView.layoutManager)
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces the adapter and the list contents, then scrolls once to any saved position and
     * clears it. The delayed block runs one second later on the Handler's looper (the calling
     * thread's) to refresh all rows and try playback.
     */
    override fun updateAllItems(items: List<NewsFeedItem>, session: Session) {
        Timber.d("updateAllItems")
        rootView.displayedChildId = R.id.frg_news__content
        recyclerView.adapter = NewsFeedAdapter(session)
        newsFeedItems.clear()
        newsFeedItems.addAll(items)
        if (savedScrollPosition != -1) {
            recyclerView.layoutManager?.scrollToPosition(savedScrollPosition)
            savedScrollPosition = -1
        }
        // Refresh the list after a short delay, then try to start playback
        Handler().postDelayed({
            recyclerView.adapter?.apply {
                notifyDataSetChanged()
            }
            startAnyPossible()
        }, TimeUnit.SECONDS.toMillis(1))
    }

    /**
     * Items are prepended, so the existing rows shift down. Example: with 10 items and 3 new, rows
     * 0 to 2 are new and the old rows move to 3 to 12.
     */
    override fun insertNewestItems(items: List<NewsFeedItem>) {
        Timber.d("insertNewestItems")
        swipeContainer.isRefreshing = false
        newestItemCount = items.size
        newsFeedItems.addAll(0, items)
        recyclerView.adapter?.apply {
            notifyItemRangeInserted(0, items.size)
        }
    }

    /**
     * prevCount is read before addAll so that the range starts at the old end. Example: 20 items
     * plus 10 gives notifyItemRangeInserted(20, 10). Clearing the flag allows the next page
     * request.
     */
    override fun insertOldestItems(items: List<NewsFeedItem>) {
        Timber.d("insertOldestItems")
        loadingOldestNews = false
        val prevCount = newsFeedItems.size
        newsFeedItems.addAll(items)
        recyclerView.adapter?.apply {
            notifyItemRangeInserted(prevCount, items.size)
        }
    }

    /**
     * Nothing new arrived, so only the refresh spinner is stopped.
     */
    override fun notNewestItems() {
        Timber.d("notNewestItems")
        swipeContainer.isRefreshing = false
    }

    /**
     * The label stays until it is tapped or the user scrolls up into the prepended block.
     */
    override fun newestItemsPresented() {
        Timber.d("newestItemsPresented")
        newContent.visibility = View.VISIBLE
    }

    override fun startLoadingOldestNews() {
        Timber.d("startLoadingOldestNews")
        progressBarOlderItems.visibility = View.VISIBLE
    }

    override fun finishLoadingOldestNews() {
        Timber.d("finishLoadingOldestNews")
        progressBarOlderItems.visibility = View.GONE
    }

    /**
     * Logout, registration, login and follow changes all end in refreshContent.
     */
    override fun onLogout(user: User?) {
        refreshContent()
    }

    override fun onUserRegister(user: User) {
        refreshContent()
    }

    override fun onUserLogin(user: User) {
        refreshContent()
    }

    override fun onUpdateChannelFollow(channelId: String, isFollowed: Boolean) {
        refreshContent()
    }

    /**
     * Forgets the position and empties the list, notifying so the adapter's count matches zero
     * items. It then reloads, and updateAllItems later installs a new adapter.
     */
    private fun refreshContent() {
        savedScrollPosition = -1
        newsFeedItems.clear()
        recyclerView.adapter?.apply {
            notifyDataSetChanged()
        }
        presenter.loadNewsFromScratch()
    }

    /**
     * Shows the progress child; updateAllItems or onError replaces it.
     */
    override fun startLoad() {
        rootView.displayedChildId = R.id.frg_news__progress
    }

    override fun finishLoad() {
    }

    /**
     * The error child is shown in every case, but its text changes only for a non-null, non-empty
     * message; otherwise it keeps its earlier text.
     */
    override fun onError(errorMsg: String?) {
        rootView.displayedChildId = R.id.frg_news__error_tv
        if (errorMsg?.isNotEmpty() == true) {
            errorTv.text = errorMsg
        }
    }

    /**
     * Runs only while the activity exists and is not finishing. The selection is tracked even when
     * getContentNavIntent returns null, and in that case nothing is started.
     */
    override fun onNewsfeedContentSelected(event: NewsfeedContentSelectEvent) {
        if (activity != null && !activity!!.isFinishing) {
            tracker.track(NewsfeedSelectedEvent(
                    event.originId,
                    accountController.isUserAuthorized,
                    event.title, event.itemType.name))
            NavigationUtil.getContentNavIntent(activity, event.originId, event.contentType, event.title)?.apply {
                putExtra("extra_parent_screen_name", "HomeNewsfeed")
                ActivityUtils.startActivitiesSafe(activity, this)
            }
        }
    }

    /**
     * A null start position is passed as -1; the parent screen name differs from the content
     * handler.
     */
    override fun onNewsfeedVideoSelected(event: NewsfeedVideoSelectEvent) {
        if (activity != null && !activity!!.isFinishing) {
            tracker.track(NewsfeedSelectedEvent(
                    event.originId,
                    accountController.isUserAuthorized,
                    event.title, event.itemType.name))
            NavigationUtil.getContentNavIntent(activity, event.originId, event.contentType, event.title,
                    event.startPosSec?:-1, -1)?.apply {
                putExtra("extra_parent_screen_name", "FeedPlayer")
                ActivityUtils.startActivitiesSafe(activity, this)
            }
        }
    }

    /**
     * The channel id is converted to a string both for tracking and for the page info.
     */
    override fun onNewsfeedChannelSelected(event: NewsfeedChannelSelectEvent) {
        if (activity != null && !activity!!.isFinishing) {
            tracker.track(NewsfeedSelectedEvent(
                    event.channelMetadata.id.toString(),
                    accountController.isUserAuthorized,
                    event.channelMetadata.name,
                    event.itemType.name))
            Intent(activity, ChannelActivity::class.java).apply {
                putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO", ChannelActivity.ChannelPageInitInfo(
                        event.channelMetadata.id.toString(),
                        event.channelMetadata.name))
                putExtra("extra_parent_screen_name", "HomeNewsfeed")
                ActivityUtils.startActivitiesSafe(activity, this)
            }
        }
    }

    /**
     * Tracks the selection with type Blog, then opens blog details with a PostItem built from the
     * selected post.
     */
    override fun onNewsfeedBlogSelected(event: BlogPostSelectEvent) {
        tracker.track(NewsfeedSelectedEvent(
                event.blogPost.id.toString(),
                accountController.isUserAuthorized,
                event.blogPost.title,
                NewsItemType.Blog.name))
        Intent(activity, BlogDetailsActivity::class.java).apply {
            putExtra(BlogDetailsActivity.POST_ITEM_PARAM, BlogsInteractor.PostItem.createFromBlogPost(event.blogPost))
            putExtra("extra_parent_screen_name", "HomeNewsfeed")
            ActivityUtils.startActivitiesSafe(activity, this)
        }
    }

    /**
     * Opens the channel page with its full details; this handler does not track.
     */
    override fun onChannelSelected(event: ChannelSelectEvent) {
        if (activity != null && !activity!!.isFinishing) {
            Intent(activity, ChannelActivity::class.java).apply {
                putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO", ChannelActivity.ChannelPageInitInfo(
                        event.channelId,
                        event.channelTitle,
                        event.channelDescriptionShort,
                        event.channelDescriptionDetailed,
                        event.channelStatistics))
                putExtra("extra_parent_screen_name", "HomeNewsfeed")
                ActivityUtils.startActivitiesSafe(activity, this)
            }
        }
    }

    /**
     * Inner class reading the outer newsFeedItems, so it needs no copy of its own. Each view
     * holder gets the session, the injected services and a view type that
     * NewsFeedItemViewHolderType picks from the item.
     */
    inner class NewsFeedAdapter(val session: Session) : RecyclerView.Adapter<BaseNewsFeedItemViewHolder<out Any>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNewsFeedItemViewHolder<out Any> {
            return NewsFeedItemViewHolderType.createViewHolderByType(parent, viewType,
                    videoProvider, historyController, episodesByIdInteractor, preferences, tracker, session)
        }

        override fun onBindViewHolder(holder: BaseNewsFeedItemViewHolder<out Any>, position: Int) {
            holder.bind(newsFeedItems[position])
        }

        override fun getItemCount(): Int {
            return newsFeedItems.size
        }

        override fun getItemViewType(position: Int): Int =
            NewsFeedItemViewHolderType.getTypeByItem(newsFeedItems[position])


        /**
         * Pairs with bind in onBindViewHolder: each holder is unbound when RecyclerView recycles
         * it.
         */
        override fun onViewRecycled(holder: BaseNewsFeedItemViewHolder<out Any>) {
            holder?.unBind()
        }
    }

    inner class NewsFeedScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            Timber.d("onScrolled: $dx")

            var firstCompletelyVisiblePosition: Int
            var findFirstVisibleItemPosition: Int
            var firstVisiblePos: Int
            var lastVisiblePos: Int

            // For grids every position comes from span 0; any other manager ends the handler
            // before the checks below.
            val lm = recyclerView?.layoutManager
            when (lm) {
                is LinearLayoutManager -> {
                    firstCompletelyVisiblePosition = lm.findFirstCompletelyVisibleItemPosition()
                    findFirstVisibleItemPosition = lm.findFirstVisibleItemPosition()
                    firstVisiblePos = lm.findFirstVisibleItemPosition()
                    lastVisiblePos = lm.findLastVisibleItemPosition()
                }
                is StaggeredGridLayoutManager -> {
                    firstCompletelyVisiblePosition = lm.findFirstCompletelyVisibleItemPositions(null)[0]
                    findFirstVisibleItemPosition = lm.findFirstVisibleItemPositions(null)[0]
                    firstVisiblePos = lm.findFirstVisibleItemPositions(null)[0]
                    lastVisiblePos = lm.findLastVisibleItemPositions(null)[0]
                }
                else -> return
            }

            // Scrolling up with the first fully visible row inside the prepended block hides the
            // label. Example: newestItemCount 3 and position 2 fully visible.
            if ((dy < 0) && (firstCompletelyVisiblePosition < newestItemCount)) {
                newestItemCount = 0
                newContent.visibility = View.GONE
            } else if (dy > 0) {
                val visibleItemCount = lm.childCount
                val totalItemCount = lm.itemCount

                if (!loadingOldestNews) {
                    if ((visibleItemCount + findFirstVisibleItemPosition) >= totalItemCount) {
                        loadingOldestNews = true
                        presenter.loadOldestNews()
                    }
                }
            }

            // Runs on every scroll event, in either direction, to pick the item to play.
            videoController.findCentralItem(firstVisiblePos, lastVisiblePos, recyclerView, centralView)
        }
    }

    /**
     * Called after each layout pass until findCentralItem reports success once, after which it
     * does nothing for this manager.
     */
    private inner class LayoutManagerVideoController {
        private var foundCentralItem = false

        fun onLayoutRecyclerChildren(lm: RecyclerView.LayoutManager) {
            if (!foundCentralItem) {
                val firstVisibleItemPosition = firstVisibleRecyclerItemPos(lm)
                // Skips layouts with no visible first position (-1), such as an empty list.
                if (firstVisibleItemPosition == 0 || firstVisibleItemPosition!=-1){
                    val itemsShown = lastVisibleRecyclerItemPos(lm) - firstVisibleItemPosition + 1
                    Timber.d("itemsShow: $itemsShown")
                    val itemsCount = recyclerView.adapter?.itemCount?:0
                    // Searches only when the adapter has more items than are shown. Example:
                    // positions 0 to 3 visible gives 4 shown, so a search runs with 10 items but
                    // not with 4.
                    if (itemsCount > itemsShown) {
                        foundCentralItem = videoController.findCentralItem(
                                firstVisibleItemPosition,
                                lastVisibleRecyclerItemPos(lm), recyclerView, centralView)
                    }
                }
            }
        }

    }
}
