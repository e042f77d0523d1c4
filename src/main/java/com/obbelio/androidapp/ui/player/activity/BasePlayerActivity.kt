/*
 * Runs a content player screen. It reads a ContentNavigationItem from the saved state or the
 * launch extras, builds the toolbar, tab pager and player container, and lets subclasses start
 * playback through play(), which adds a PlayerFragment under a fixed tag or reuses the one already
 * there. The fragment is looked up by that tag each time it is needed rather than kept in a field,
 * and the activity's observer is attached when the fragment is added and on resume, and detached
 * on pause. Fullscreen layout goes through positionElements, which configuration changes,
 * requestFullScreen and initUi all call, and a Handler message turns sensor rotation back on after
 * a delay. Cast button state, event bus registration, sharing and auth results that complete a
 * follow, like or watch-later action are handled here too.
 */
package com.obbelio.androidapp.ui.player.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.obbelio.android.common.di.InjectionCompatActivity
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.LanguageSet
import com.obbelio.android.data.api.model.Session
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.ui.auth.AuthActivity
import com.obbelio.androidapp.ccast.manager.CastVideoManager
import com.obbelio.androidapp.ccast.widgets.CastBtnController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.ViewPagerWithoutSliding
import com.obbelio.androidapp.ui.channel.ChannelActivity
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.common.presenters.SharePresenter
import com.obbelio.androidapp.ui.navigation.ContentNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerPagerAdapter
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabPage
import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.event.PlayerEvent
import com.obbelio.androidapp.ui.player.event.PlayerEventData
import com.obbelio.androidapp.ui.player.event.PlayerEventObserver
import com.obbelio.androidapp.ui.player.state.PlayerState
import kotlinx.android.synthetic.main.act_player.*
import javax.inject.Inject

/**
 * Abstract base. Subclasses choose what to play and call play(). The overrides requestFullScreen,
 * showActionBar, hideActionBar and hidePlayerFragment are how code outside the activity changes
 * its layout or removes the player.
 */
abstract class BasePlayerActivity : InjectionCompatActivity(), ScreenOpenEvent.ScreenOpenEventClient, SharePresenter.View, PlayerContainer {

    /**
     * Set by the members-injection binding in BasePlayerActivity$$InjectAdapter. Reading any of
     * these lateinit fields before injection has run throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var tracker: Tracker
    @Inject lateinit var accountController: AccountController
    @Inject lateinit var castManager: CastVideoManager
    @Inject lateinit var commentsController: CommentsController
    @Inject lateinit var reactionsController: ReactionsController
    @Inject lateinit var likeController: LikeController
    @Inject lateinit var watchLaterController: WatchLaterController
    @Inject lateinit var followController: FollowController

    /**
     * Created in initUi and stays null if onCreate finishes early.
     */
    protected var viewPagerAdapter: PlayerPagerAdapter? = null

    /**
     * Read from the saved state or the intent extras in onCreate, and written back in
     * onSaveInstanceState. It is false when neither has the key.
     */
    protected var similarContentRequested: Boolean = false
    protected var similarContentShown: Boolean = false
    /**
     * Created in onCreate only after the navigation item check passes. Until then unlockRotation
     * schedules nothing.
     */
    private var handler: Handler? = null
    /**
     * A null item after onCreate's lookup finishes the activity. initUi and play depend on it
     * being non-null.
     */
    var navigationItem: ContentNavigationItem? = null
    /**
     * When non-null, this language is copied into every PlayItem passed to play(). It is kept
     * across recreation under "mInitialLanguageSet".
     */
    protected var initialLanguage: LanguageSet? = null
    /**
     * True on a fresh instance and set to false by every onSaveInstanceState, so a restored
     * instance always reads false here.
     */
    protected var firstStart = true

    /**
     * Exists only once onCreateOptionsMenu finds the chromecast item. Before that it is null
     * everywhere it is passed or called.
     */
    protected var castBtnController: CastBtnController? = null
    /**
     * Set in initUi. showPlayerFragment does nothing while this is null.
     */
    protected var playerContainer: ViewGroup? = null

    override fun getEventsTracker(): Tracker? = tracker

    /**
     * Forwards every event from the player fragment to handlePlayerEvent. The same instance is
     * registered and unregistered, so repeated resume and pause cycles pair up.
     */
    private val playerObserver = object : PlayerEventObserver {
        override fun getPriority(): Int = 8

        override fun onEvent(playerEvent: PlayerEvent, playerEventData: PlayerEventData, playerState: PlayerState) = handlePlayerEvent(playerEvent, playerEventData, playerState)
    }

    override fun getActivity(): FragmentActivity? = this

    /**
     * The qualified super calls SharePresenter.View's own implementation. The same pattern is used
     * for onError and startLoad.
     */
    override fun finishLoad() = super<SharePresenter.View>.finishLoad()

    override fun onError(errorMsg: String?) = super<SharePresenter.View>.onError(errorMsg)

    override fun startLoad() = super<SharePresenter.View>.startLoad()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerViewPresenter(SharePresenter(this))

        // Saved state takes priority over the launch extras, so after recreation the flags and
        // language come from onSaveInstanceState. The cast throws if the stored item is a
        // different navigation type.
        val state = savedInstanceState ?: intent.extras
        navigationItem = NavigationUtil.getNavigationItem(state) as ContentNavigationItem?

        if (navigationItem == null) {
            // Returning here skips the Handler and the UI setup, so no views or adapter exist for
            // this instance.
            finish()
            return
        }

        // A null state bundle yields false.
        similarContentRequested = state?.getBoolean(EXTRA_SIMILAR_CONTENT_REQUESTED, false) ?: false
        initialLanguage = state?.getSerializable("mInitialLanguageSet") as LanguageSet?

        handler = Handler(InternalCallback())

        // onResume later calls unlockRotation(2000), which sets SCREEN_ORIENTATION_SENSOR about
        // two seconds after the screen resumes.
        ActivityUtils.lockOrientationIfNeeded(this)
        initUi()
    }

    private fun initUi() {
        setContentView(R.layout.act_player)

        setSupportActionBar(act_player__toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        playerContainer = act_player__player_container as ViewGroup

        // Keeps three pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        act_player__view_pager?.offscreenPageLimit = 3

        // These !! reads rely on onCreate having already finished the activity when the item was
        // null.
        val originalId = navigationItem!!.originalId
        val title = navigationItem!!.title
        val contentType = navigationItem!!.contentType
        val pages = PlayerTabPage.values()
        // All PlayerTabPage values are passed in declaration order, so a tab's index equals its
        // enum ordinal. Both the comments jump below and requestFullScreen depend on this.
        viewPagerAdapter = PlayerPagerAdapter(originalId, title, contentType, pages, supportFragmentManager)

        act_player__view_pager?.apply {
            adapter = viewPagerAdapter

            // A value of -1 means no comment position. The jump is posted so it runs after the
            // pager has laid out, and false means it does not animate.
            if (navigationItem!!.commentPosSec != -1) {
                post { setCurrentItem(PlayerTabPage.COMMENTS.ordinal, false) }
            }

            // Runs after the adapter is set, so the tabs are built from that adapter's pages.
            act_player__tab_layout?.setupWithViewPager(this)
        }

        // The screen always starts in the non-fullscreen layout. A restored fullscreen state is
        // applied later, through onConfigurationChanged or requestFullScreen.
        positionElements(false)
    }

    override fun onResume() {
        super.onResume()

        registerChromecast()
        EventBus.register(this)

        // On the first resume there may be no fragment yet. In that case showPlayerFragment
        // registers the observer when the fragment is added.
        playerFragment?.registerObserver(playerObserver)
        unlockRotation(2000)

        // Sends a screen-open event on every resume, not only the first.
        tracker.track(prepareScreenOpenEvent())
    }

    override fun onPause() {
        unregisterChromecast()
        playerFragment?.unregisterObserver(playerObserver)

        // Drops any pending rotation unlock, so the orientation does not change while paused.
        // onResume schedules it again.
        handler?.removeCallbacksAndMessages(null)

        EventBus.unregister(this)
        super.onPause()
    }

    /**
     * Also builds the cast button controller, because the chromecast menu item only exists after
     * inflation.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.player_menu, menu)

        val chromecastItem = menu.findItem(R.id.toolbar_menu_item__player_chromecast)
        if (null != chromecastItem) {
            val client = object : CastBtnController.CastBtnClient {
                override val activity = this@BasePlayerActivity
                override val castMenuItem = chromecastItem
                // This is a getter, so the toolbar's visibility is read each time the controller
                // asks, not captured once.
                override val isToolbarVisible get() = supportActionBar?.isShowing ?: false
            }

            castBtnController = CastBtnController(castManager, tracker, client)
            // onResume can run before the menu exists, while castBtnController is still null, so
            // the consumer is also added and the item refreshed here once the controller is created.
            castManager.addVideoCastConsumer(castBtnController)
            castBtnController?.registerMenuItem()
            castBtnController?.refreshMenuItem()
        }

        return true
    }

    /**
     * firstStart is cleared before it is written, so the saved EXTRA_FIRST_START is always false.
     */
    protected override fun onSaveInstanceState(outState: Bundle) {
        firstStart = false

        outState.putSerializable("mNavigationItem", navigationItem)
        outState.putSerializable("mInitialLanguageSet", initialLanguage)

        outState.putBoolean(EXTRA_SIMILAR_CONTENT_REQUESTED, similarContentRequested)
        outState.putBoolean(EXTRA_FIRST_START, firstStart)
        outState.putBoolean(EXTRA_SIMILAR_CONTENT_SHOWN, similarContentShown)

        super.onSaveInstanceState(outState)
    }

    /**
     * The type checks leave the current values alone if a key holds something unexpected. The
     * boolean flags default to false when missing.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState.containsKey("mNavigationItem") && savedInstanceState.getSerializable("mNavigationItem") is ContentNavigationItem) {
            navigationItem = savedInstanceState.getSerializable("mNavigationItem") as ContentNavigationItem
        }

        if (savedInstanceState.containsKey("mInitialLanguageSet") && savedInstanceState.getSerializable("mInitialLanguageSet") is LanguageSet) {
            initialLanguage = savedInstanceState.getSerializable("mInitialLanguageSet") as LanguageSet
        }

        similarContentRequested = savedInstanceState.getBoolean(EXTRA_SIMILAR_CONTENT_REQUESTED)
        firstStart = savedInstanceState.getBoolean(EXTRA_FIRST_START)
        similarContentShown = savedInstanceState.getBoolean(EXTRA_SIMILAR_CONTENT_SHOWN)
    }

    /**
     * Tablets keep the fragment's current fullscreen state. On phones the orientation decides:
     * turning to landscape sets fullscreen and schedules the unlock after 3000 ms, and turning
     * back to portrait exits fullscreen, hides the action bar and schedules the unlock after 2000
     * ms.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        castBtnController?.hideTooltip()

        playerFragment?.let {
            if (Device.isTablet(applicationContext)) {
                positionElements(it.isFullScreen)
            } else {
                val fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

                it.isFullScreen = fullScreen

                positionElements(fullScreen)
                if (!fullScreen) hideActionBar()
                unlockRotation(if (fullScreen) 3000 else 2000)
            }

            // Lets the fragment react after the activity has already resized the container.
            it.onConfigurationChanged()
        }
    }

    /**
     * Pairs with unregisterChromecast in onPause. Each resume increments the UI counter once and
     * each pause decrements it once.
     */
    private fun registerChromecast() {
        castManager.uiVisibilityController.incrementUiCounter()
        // castBtnController is null on a resume that happens before the menu is created, so the
        // consumer is then added from onCreateOptionsMenu instead.
        castManager.addVideoCastConsumer(castBtnController)
        castBtnController?.refreshMenuItem()
    }

    private fun unregisterChromecast() {
        castManager.uiVisibilityController.decrementUiCounter()

        // The local player is marked inactive on every pause. showPlayerFragment sets it back to
        // true only when a new fragment is added.
        castManager.localPlayerActive = false

        castManager.removeVideoCastConsumer(castBtnController)
        castBtnController?.hideTooltip()
    }

    /**
     * The first back press while fullscreen only leaves fullscreen. Otherwise the screen closes.
     */
    override fun onBackPressed() {
        playerFragment?.let {
            if (it.isFullScreen) {
                it.isFullScreen =  false
                return
            }
        }

        super.onBackPressed()
        finish()
    }

    /**
     * On phones this forces sensor landscape for fullscreen and sensor portrait otherwise. Tablets
     * keep their orientation. It always returns true.
     */
    override fun requestFullScreen(fullScreen: Boolean): Boolean {
        positionElements(fullScreen)

        if (!Device.isTablet(applicationContext)) {
            requestedOrientation = if (fullScreen) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // The comments summary is only updated when leaving fullscreen. It is shown when the
        // comments tab is current and hidden on any other tab.
        val viewPager = act_player__view_pager as ViewPagerWithoutSliding?
        if (null != viewPager && !fullScreen) {
            if (viewPager.currentItem == PlayerTabPage.COMMENTS.ordinal) {
                commentsController.showSummary()
            } else {
                commentsController.hideSummary()
            }
        }

        return true
    }

    /**
     * Example: a 1080-pixel-wide phone gets a player 1080 / (16/9) = 607 pixels tall. A tablet in
     * landscape that is 1600 pixels tall gets 0.45 × 1600 = 720 pixels of height and 720 × 16/9 =
     * 1280 pixels of width, centred.
     */
    open fun positionElements(fullscreen: Boolean) {
        if (!fullscreen) {
            if (!castManager.isConnected) {
                // The title is only cleared when not casting, so a casting title set by
                // showActionBar stays.
                act_player__toolbar_title?.text = ""
            }
        }

        ActivityUtils.setFullscreen(this, fullscreen)

        // These are the current display metrics, so after a rotation the width and height already
        // reflect the new orientation.
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        if (fullscreen) {
            supportActionBar?.hide()

            act_player__tabs_container?.visibility = View.GONE

            // In fullscreen both the player container and the app bar fill the parent, and the
            // tabs are removed from layout.
            playerContainer?.layoutParams = CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            act_player__appbar?.layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            supportActionBar?.show()

            act_player__tabs_container?.visibility = View.VISIBLE

            if (Device.isTablet(applicationContext)) {
                val orientation = resources.configuration.orientation

                // In tablet portrait the player fills the width at 16:9. In landscape it is
                // limited to a share of the screen height.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    val playerHeight = (width / PLAYER_SIZE_ASPECT_RATIO).toInt()

                    playerContainer?.layoutParams = CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight)
                } else {
                    val playerHeight = (height * PLAYER_HEIGHT_PERCENTAGE_ON_TABLETS).toInt()
                    val playerWidth = (playerHeight * PLAYER_SIZE_ASPECT_RATIO).toInt()

                    val playerContainerLayoutParams = CollapsingToolbarLayout.LayoutParams(playerWidth, playerHeight).apply { gravity = Gravity.CENTER_HORIZONTAL }
                    playerContainer?.layoutParams = playerContainerLayoutParams
                }
            } else {
                val playerHeight = (width / PLAYER_SIZE_ASPECT_RATIO).toInt()
                playerContainer?.layoutParams = CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight)
            }

            // Outside fullscreen the app bar wraps the player and the toolbar, so the pager below
            // gets the remaining space.
            act_player__appbar?.layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Applies the new layout params, which were replaced rather than edited in place.
        act_player__appbar?.requestLayout()
    }

    override fun showActionBar() {
        supportActionBar?.show()

        // Without a player fragment, only the action bar is shown.
        val playerFragment = playerFragment ?: return

        if (!playerFragment.isFullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Clears the system UI flags that hideActionBar set from KitKat on.
                window.decorView.systemUiVisibility = 0
            }

            act_player__toolbar_title?.text = if (castManager.isConnected) getString(R.string.ccl_casting_to_device, castManager.deviceName) else ""
        } else {
            // In fullscreen the toolbar shows the item's title. Episodes use the episode pattern
            // with the episode number and title.
            act_player__toolbar_title?.text =
                    with(playerFragment.playItem) {
                        if (contentType == ContentType.Episode) {
                            getString(R.string.player_episode_title_patter, episodeNumber, title)
                        } else {
                            title
                        }
                    }
        }
    }

    /**
     * Outside fullscreen this hides only the status bar. In fullscreen it hides the navigation
     * bar, and from KitKat on it uses immersive mode, so the bars come back only temporarily after
     * a swipe.
     */
    override fun hideActionBar() {
        castBtnController?.hideTooltip()

        supportActionBar?.hide()

        val playerFragment = playerFragment ?: return

        if (!playerFragment.isFullScreen) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } else {
            window.decorView.systemUiVisibility = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) View.SYSTEM_UI_FLAG_HIDE_NAVIGATION else View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * commitAllowingStateLoss lets this run even after state has been saved, without throwing
     * IllegalStateException.
     */
    override fun hidePlayerFragment() {
        castManager.localPlayerActive = false

        playerFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /**
     * Reuses an existing player fragment when one is found by tag. Otherwise it creates a new
     * fragment with the computed start position.
     */
    protected fun play(playItem: PlayItem, fullscreen: Boolean, autoPlay: Boolean, session: Session) {
        if (initialLanguage != null) {
            playItem.currentLanguage = initialLanguage
        }

        val playerFragment = playerFragment

        if (null == playerFragment) {
            // a comment position takes precedence over the regular start position
            val startPosSec = navigationItem?.run { if (commentPosSec != -1) commentPosSec else startPosSec } ?: -1
            val fragment = PlayerFragment.newInstance(playItem, fullscreen, autoPlay, session, startPosSec)
            showPlayerFragment(fragment)
        } else {
            playerFragment.resumePlayer(playItem, session, autoPlay, fullscreen)
        }
    }

    /**
     * The observer is registered before the commit, so events from the new fragment are not
     * missed. Plain commit() throws if it runs after state has been saved.
     */
    private fun showPlayerFragment(playerFragment: PlayerFragment) {
        playerContainer?.let {
            playerFragment.registerObserver(playerObserver)
            supportFragmentManager.beginTransaction().replace(it.id, playerFragment, PLAYER_FRAGMENT_TAG).commit()
            castManager.localPlayerActive = true
        }
    }

    /**
     * Looked up on every access. Because commits are asynchronous, a fragment that was just
     * committed is not found until its transaction executes.
     */
    val playerFragment: PlayerFragment?
        get() = supportFragmentManager.findFragmentByTag(PLAYER_FRAGMENT_TAG) as? PlayerFragment

    fun selectContent(event: SelectContentEvent) {
        // A null intent from NavigationUtil means nothing is started.
        NavigationUtil.getContentNavIntent(this, event.originId, event.contentType, event.title)?.let {
            ActivityUtils.startActivitiesSafe(this, it)
        }
    }

    fun selectChannel(event: ChannelSelectEvent) {
        ActivityUtils.startActivitiesSafe(this, Intent(this, ChannelActivity::class.java).apply {
            // The current screen name is passed as the parent screen for the channel page.
            putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO", ChannelActivity.ChannelPageInitInfo(event.channelId, event.channelTitle, event.channelDescriptionShort, event.channelDescriptionDetailed, event.channelStatistics))
            putExtra("extra_parent_screen_name", screenName)
        })
    }

    fun share(event: SharingEvent) {
        // The presenter is registered in onCreate, so this only skips sharing when onCreate
        // returned early.
        if (mViewPresenters.containsKey(SharePresenter::class.java)) {
            val presenter = mViewPresenters[SharePresenter::class.java] as SharePresenter
            presenter.handleShareEvent(event)
        }
    }

    protected fun handlePlayerEvent(playerEvent: PlayerEvent, playerEventData: PlayerEventData, playerState: PlayerState) {}

    /**
     * Returns 0 when there is no player fragment.
     */
    fun getPositionMillis(): Int = playerFragment?.currentPositionMillis ?: 0

    // Re-enables sensor rotation after the given delay unless casting
    protected fun unlockRotation(timeOut: Int) {
        if (!castManager.isConnected) {
            handler?.apply {
                // Removing the pending message first means only the latest delay counts. For
                // example, calling with 2000 and then with 3000 unlocks 3000 ms after the second
                // call.
                removeMessages(COMMAND_UNLOCK_ROTATION)
                sendEmptyMessageDelayed(COMMAND_UNLOCK_ROTATION, timeOut.toLong())
            }
        }
    }

    /**
     * Ignores messages while the activity is finishing. Returning false lets any other message
     * fall through to the Handler's default handling.
     */
    private inner class InternalCallback : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            if (!isFinishing && message.what == COMMAND_UNLOCK_ROTATION) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                return true
            }

            return false
        }
    }

    /**
     * Only a successful auth result with extras is handled here. The extras are checked in order
     * (channel follow, then like, then watch later), the first key present wins, and empty IDs are
     * ignored.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            AuthActivity.AUTH_REQUEST_CODE -> if (resultCode == AuthActivity.AUTH_RESULT_CODE_SUCCESSFUL && null != data && null != data.extras) {
                if (data.extras!!.containsKey("AUTH_KEY_CHANNEL_ID")) {
                    val channelId = data.getStringExtra("AUTH_KEY_CHANNEL_ID")
                    val channelTitle = data.getStringExtra("AUTH_KEY_CHANNEL_TITLE")
                    val isFollowed = data.getBooleanExtra("AUTH_KEY_CHANNEL_IS_FOLLOWED", false)

                    if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelTitle)) {
                        followController.followChannel(channelId!!, channelTitle!!, isFollowed)
                    }
                } else if (data.extras!!.containsKey("AUTH_KEY_LIKE_ORIGIN_ID")) {
                    val originId = data.getStringExtra("AUTH_KEY_LIKE_ORIGIN_ID")
                    val isLiked = data.getBooleanExtra("AUTH_KEY_LIKE_STATUS", false)

                    if (!TextUtils.isEmpty(originId)) {
                        likeController.setLike(originId!!, isLiked)
                    }
                } else if (data.extras!!.containsKey("AUTH_WATCH_LATER_KEY_ORIGIN_ID")) {
                    val originId = data.getStringExtra("AUTH_WATCH_LATER_KEY_ORIGIN_ID")
                    val isInWatchLater = data.getBooleanExtra("AUTH_KEY_WATCH_LATER_STATUS", false)

                    if (!TextUtils.isEmpty(originId)) {
                        // The returned status decides whether the item is added to or removed from
                        // watch later.
                        if (isInWatchLater) {
                            watchLaterController.addWatchLater(originId!!)
                        } else {
                            watchLaterController.removeWatchLater(originId!!)
                        }
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * PLAYER_FRAGMENT_TAG must stay the same for both adding and finding the fragment. The EXTRA_
     * keys must match between the save and restore code.
     */
    companion object Constants {
        private val COMMAND_UNLOCK_ROTATION = 1
        val PLAYER_FRAGMENT_TAG = "PLAYER_FRAGMENT_TAG"
        private val EXTRA_SIMILAR_CONTENT_REQUESTED = "EXTRA_SIMILAR_CONTENT_REQUESTED"
        private val EXTRA_FIRST_START = "EXTRA_FIRST_START"
        private val EXTRA_SIMILAR_CONTENT_SHOWN = "EXTRA_SIMILAR_CONTENT_SHOWN"

        val PLAYER_SIZE_ASPECT_RATIO = 16f / 9f
        /**
         * The player's share of screen height in tablet landscape.
         */
        val PLAYER_HEIGHT_PERCENTAGE_ON_TABLETS = 0.45
    }
}
