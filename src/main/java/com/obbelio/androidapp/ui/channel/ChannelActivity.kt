/*
 * Shows one channel's page: a header artwork, title, follower count and follow toggle, plus a
 * tabbed pager whose tabs depend on the channel's content. The channel id comes from saved state
 * or the launching intent as a serialized ChannelPageInitInfo. onCreate finishes at once if the id
 * is missing; otherwise initUi fills the header from any statistics that were passed and asks the
 * presenter for the full channel. The presenter calls back into updateChannelInfo, which replaces
 * initInfo and rebuilds the pager. While resumed, FollowController keeps the follow button in
 * step, and results from AuthActivity replay the follow, like or watch-later action that needed
 * sign-in.
 */
package com.obbelio.androidapp.ui.channel

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import com.bumptech.glide.Glide
import com.obbelio.android.common.di.InjectionCompatActivity
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.FOLLOWERS_FORMATTING_START
import com.obbelio.android.common.utils.formatAmount
import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.autorization.ui.auth.AuthActivity
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.manager.CastVideoManager
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.UiUtil
import com.obbelio.androidapp.ui.channel.ChannelPagerAdapter.ChannelPageType
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient
import com.obbelio.androidapp.ui.common.list.cards.sendChannelFollowEvent
import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity

import java.io.Serializable
import java.util.LinkedList

import javax.inject.Inject

import timber.log.Timber

class ChannelActivity : InjectionCompatActivity(), ScreenOpenEvent.ScreenOpenEventClient, ChannelActivityPresenter.View, FollowUiClient {

    /**
     * The channel being shown. It stays null until it is read from saved state or the intent, and
     * updateChannelInfo replaces it once the presenter supplies the full Channel. Most other
     * methods read the channel id and title from here.
     */
    private var initInfo: ChannelPageInitInfo? = null
    private var logoIv: ImageView? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var viewPagerAdapter: PagerAdapter? = null
    private var followBtn: ToggleButton? = null

    @Inject lateinit var presenter: ChannelActivityPresenter
    @Inject lateinit var tracker: Tracker
    @Inject lateinit var castManager: CastVideoManager
    @Inject lateinit var followController: FollowController
    @Inject lateinit var likeController: LikeController
    @Inject lateinit var watchLaterController: WatchLaterController

    /**
     * Adds this activity's UI module to a copy of the inherited module list, so the injected
     * fields below can be resolved.
     */
    override fun getModules() = ArrayList<Any>(super.getModules()).apply { add(ChannelActivityUiModule(this@ChannelActivity)) }

    companion object {
        const val EXTRA_CHANNEL_PAGE_INIT_INFO = "EXTRA_CHANNEL_PAGE_INIT_INFO"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done before initUi, which calls presenter.findChannel.
        registerViewPresenter(presenter)

        ActivityUtils.lockOrientationIfNeeded(this)
        Timber.i("Start %s", this.javaClass.simpleName)

        setContentView(R.layout.act_channel)

        // A null or empty id leaves nothing to show, so the activity closes without building any
        // UI.
        val channelId = grabInitialInfo(savedInstanceState)
        if (TextUtils.isEmpty(channelId)) {
            finish()
        } else {
            initUi()
        }
    }

    /**
     * Returns the channel id, or null. The key is checked again on the chosen bundle because
     * intent.extras may lack it too; in that case initInfo stays null.
     */
    private fun grabInitialInfo(savedInstanceState: Bundle?): String? {
        // A saved state takes precedence. When it lacks the key, intent extras are read instead.
        val bundle = savedInstanceState?.takeIf { it.containsKey(EXTRA_CHANNEL_PAGE_INIT_INFO) } ?: intent.extras

        if (bundle != null && bundle.containsKey(EXTRA_CHANNEL_PAGE_INIT_INFO)) {
            initInfo = bundle.getSerializable(EXTRA_CHANNEL_PAGE_INIT_INFO) as ChannelPageInitInfo
        }

        return initInfo?.channelId
    }

    private fun initUi() {
        val toolbar = findViewById<View>(R.id.act_channel__toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        logoIv = findViewById<View>(R.id.act_channel__logo_iv) as ImageView
        // Sets the logo's layout size from the screen and orientation; onConfigurationChanged
        // repeats this.
        updateLogoSize()

        // Loads the channel's feed artwork at the larger landscape size, cropped to fill the view,
        // and shows the smaller size's artwork id as a placeholder while it loads.
        Glide.with(this)
                .load(ArtworkUrlCreator.createChannelArtworkUrl(initInfo?.channelId, ArtworkUrlCreator.ChannelsArtworkType.FEED, ArtworkUrlCreator.Size.LANDSCAPE_714x402))
                .centerCrop()
                .placeholder(ArtworkUrlCreator.Size.LANDSCAPE_476x268.artworkId)
                .into(logoIv)

        viewPager = findViewById<View>(R.id.act_channel__view_pager) as ViewPager
        // The adapter gets at most three pages (series, movies, about), so a limit of three keeps
        // every page alive while the user swipes.
        viewPager?.offscreenPageLimit = 3

        tabLayout = findViewById<View>(R.id.act_channel__tab_layout) as TabLayout
        tabLayout?.setupWithViewPager(viewPager)

        // Tablets and Kindle Fire devices use scrollable tabs in landscape and fixed tabs in
        // portrait; phones always use fixed tabs. The mode is chosen only here, so a later
        // rotation does not change it.
        if (Device.isTablet(applicationContext) || Device.isKindleFire()) {
            // set mode depending on orientation
            val orientation = resources.configuration.orientation
            tabLayout?.tabMode = if (orientation == Configuration.ORIENTATION_LANDSCAPE) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
        } else {
            // set mode as fixed
            tabLayout?.tabMode = TabLayout.MODE_FIXED
        }

        followBtn = findViewById<View>(R.id.act_channel__follow_btn) as ToggleButton
        // By the time onClick runs, the ToggleButton has already flipped, so isChecked holds the
        // requested new state that goes with the follow event.
        followBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@ChannelActivity.followBtn?.let { btn ->
                    sendChannelFollowEvent(initInfo?.channelId, initInfo?.channelTitle ?: null, btn.isChecked)
                    // undo the automatic toggle; onUpdateChannelFollow sets the final state
                    btn.isChecked = !btn.isChecked
                }
            }
        })

        // Statistics are present only when the launcher passed them; without them, the header is
        // filled later by updateChannelInfo.
        if (initInfo?.channelStatistics != null) {
            updateMetadata()
        }

        // initInfo is not null here, because onCreate reaches initUi only when a non-empty channel
        // id was found.
        presenter.findChannel(initInfo!!.channelId)
    }

    /**
     * Missing statistics show as not followed with a follower count of zero, and a null title
     * shows as empty text.
     */
    private fun updateMetadata() {
        this@ChannelActivity.followBtn?.isChecked = initInfo?.channelStatistics?.isFollowed ?: false
        (findViewById<View>(R.id.act_channel__title_tv) as TextView).text = initInfo?.channelTitle ?: ""
        (findViewById<View>(R.id.act_channel__subtitle_tv) as TextView).text = getString(R.string.channel_followers, formatAmount(initInfo?.channelStatistics?.followerCount?.toDouble() ?: 0.0, FOLLOWERS_FORMATTING_START))
    }

    /**
     * Called by the presenter with the loaded channel. Pages are added in a fixed order with ABOUT
     * always last. For example, 4 series and 0 movies give [SERIES, ABOUT], and both kinds of
     * content give [SERIES, MOVIES, ABOUT]. Each call creates a new adapter that replaces the
     * previous one.
     */
    override fun updateChannelInfo(channel: Channel) {
        initInfo = ChannelPageInitInfo(channel)

        updateMetadata()

        if (initInfo != null && !TextUtils.isEmpty(initInfo!!.channelId)) {
            val pages = LinkedList<ChannelPageType>()
            if (channel.contentCount.series > 0) {
                pages.add(ChannelPageType.SERIES)
            }
            if (channel.contentCount.movies > 0) {
                pages.add(ChannelPageType.MOVIES)
            }
            pages.add(ChannelPageType.ABOUT)

            viewPagerAdapter = ChannelPagerAdapter(initInfo!!, pages.toTypedArray(), supportFragmentManager)
            viewPager?.adapter = viewPagerAdapter
        }
    }

    /**
     * Registering here and unregistering in onPause ties the cast UI counter and the follow
     * listener to the time the screen is visible. The screen-open event is tracked on every
     * resume, not only on the first open.
     */
    override fun onResume() {
        super.onResume()
        registerChromecast()
        followController.addUiClient(this)

        tracker.track(prepareScreenOpenEvent())
    }

    override fun onPause() {
        unregisterChromecast()
        followController.removeUiClient(this)
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLogoSize()
    }

    private fun registerChromecast() {
        castManager.uiVisibilityController.incrementUiCounter()
    }

    private fun unregisterChromecast() {
        // Leaving the screen also marks the local player as inactive.
        castManager.uiVisibilityController.decrementUiCounter()
        castManager.setLocalPlayerActive(false)
    }


    /**
     * Serializable so that it can travel as an intent extra or in a saved Bundle under
     * EXTRA_CHANNEL_PAGE_INIT_INFO. Only channelId is required; callers may add a title and
     * statistics so the header can be filled before the presenter responds.
     */
    data class ChannelPageInitInfo(
            val channelId: String,
            val channelTitle: String?,
            val channelDescrShort: String? = null,
            val channelDescrDetailed: String? = null,
            val channelStatistics: Channel.Statistics? = null) : Serializable {
        /**
         * Builds the full info from a loaded Channel, converting its id to a string with toString.
         */
        constructor(channel: Channel): this(channel.id.toString(),
                channel.name,
                channel.descriptionShort,
                channel.descriptionDetailed,
                channel.statistics)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation simply closes this activity; the item is still passed on to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getActivity(): FragmentActivity = this

    /**
     * The presenter's loading and error callbacks have no visible effect on this screen.
     */
    override fun startLoad() {
    }

    override fun finishLoad() {
    }

    override fun onError(errorMsg: String?) {
    }

    /**
     * FollowController reports follow changes for any channel; only changes for the channel shown
     * here update the button.
     */
    override fun onUpdateChannelFollow(channelId: String, isFollowed: Boolean) {
        if (channelId == initInfo?.channelId) {
            followBtn?.isChecked = isFollowed
        }
    }

    /**
     * Handles the return from AuthActivity after sign-in. The extras are checked in a fixed order
     * (channel follow, then like, then watch later), and the first pending action found is
     * replayed. Any other request code, a failed sign-in, or extras with none of these keys go to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            AuthActivity.AUTH_REQUEST_CODE -> {
                if (resultCode == AuthActivity.AUTH_RESULT_CODE_SUCCESSFUL && data != null && data.extras != null) {
                    if (data.extras!!.containsKey("AUTH_KEY_CHANNEL_ID")) { // channels
                        val channelId = data.getStringExtra("AUTH_KEY_CHANNEL_ID")
                        val channelTitle = data.getStringExtra("AUTH_KEY_CHANNEL_TITLE")
                        val followChannel: Boolean = data.getBooleanExtra("AUTH_KEY_CHANNEL_IS_FOLLOWED", false)
                        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelTitle)) {
                            // Registers as a follow client before following so the result can
                            // update the button, because onActivityResult runs before onResume
                            // registers it.
                            followController.addUiClient(this);
                            // The !! operators cannot throw here, because TextUtils.isEmpty
                            // returns true for null and both values passed that check.
                            followController.followChannel(channelId!!, channelTitle!!, followChannel)
                        }
                    } else if (data.extras!!.containsKey("AUTH_KEY_LIKE_ORIGIN_ID")) { // like
                        val originId = data.getStringExtra("AUTH_KEY_LIKE_ORIGIN_ID")
                        val likeState = data.getBooleanExtra("AUTH_KEY_LIKE_STATUS", false)
                        if (!TextUtils.isEmpty(originId)) {
                            likeController.setLike(originId!!, likeState)
                        }
                    } else if (data.extras!!.containsKey("AUTH_WATCH_LATER_KEY_ORIGIN_ID")) { //watch later
                        val originId = data.getStringExtra("AUTH_WATCH_LATER_KEY_ORIGIN_ID")
                        val watchLaterState = data.getBooleanExtra("AUTH_KEY_WATCH_LATER_STATUS", false)
                        if (!TextUtils.isEmpty(originId)) {
                            // A true state adds the item to watch later; false removes it.
                            if (watchLaterState) {
                                watchLaterController.addWatchLater(originId!!);
                            } else {
                                watchLaterController.removeWatchLater(originId!!);
                            }
                        }
                    } else {
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getScreenName() = "Channel"

    override fun prepareScreenOpenEvent() : ScreenOpenEvent {
        // The parent screen name comes from the launching intent; when it is absent, the open is
        // reported as coming from "DeepLink".
        return ScreenOpenEvent("channel / ${initInfo?.channelTitle}", getScreenName(), intent.getStringExtra("extra_parent_screen_name") ?: "DeepLink")
    }

    /**
     * On a tablet in landscape, the logo is sized like the player: its height is the screen height
     * times PLAYER_HEIGHT_PERCENTAGE_ON_TABLETS, and its width is that height times
     * PLAYER_SIZE_ASPECT_RATIO. Otherwise it spans the full width, and its height is the width
     * divided by the ratio. For example, with a ratio of 2.0, a 1080 px wide screen gives a 540 px
     * tall logo.
     */
    private fun updateLogoSize() {
        if (UiUtil.isTablet(this) && UiUtil.isLandscapeMode(resources)) {
            // when we're on tablet in landscape mode
            val size = Math.round(resources.displayMetrics.heightPixels * BasePlayerActivity.PLAYER_HEIGHT_PERCENTAGE_ON_TABLETS).toInt()
            logoIv?.layoutParams?.width = (size * BasePlayerActivity.PLAYER_SIZE_ASPECT_RATIO).toInt()
            logoIv?.layoutParams?.height = size
        } else {
            // otherwise
            logoIv?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            logoIv?.layoutParams?.height = Math.round(resources.displayMetrics.widthPixels / BasePlayerActivity.PLAYER_SIZE_ASPECT_RATIO).toInt()
        }
        // The layoutParams were changed in place, so a new layout pass is requested for the new
        // size to take effect.
        logoIv?.requestLayout()
    }
}
