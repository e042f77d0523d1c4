/*
 * Fills the player's info tab with the current content item's details and its channel card, and
 * turns clicks on like, watch later, share and follow into controller or activity calls. The
 * presenter loads the data and calls back onContentLoaded and onChannelLoaded, and the fragment
 * then reads presenter.contentItem and presenter.channel. The like, follow and watch-later
 * controllers report state changes through the UiClient callbacks, but only while this tab is
 * registered with them. Registration happens in onPageVisible and is undone in onPageHidden, and
 * the presenter is resumed and paused in step with those two calls.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.info

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.FOLLOWERS_FORMATTING_START
import com.obbelio.android.common.utils.formatAmount
import com.obbelio.android.data.api.model.LanguageSet
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment

import java.util.Calendar

import javax.inject.Inject

import timber.log.Timber

/**
 * Acts as the presenter's View and as a UI client of three controllers, so the same instance
 * receives both the loaded data and later state changes.
 */
class PlayerInfoFragment : PlayerTabFragment(), FollowUiClient, LikeUiClient, WatchLaterUiClient, PlayerInfoFragmentPresenter.View {

    @Inject lateinit var presenter: PlayerInfoFragmentPresenter
    @Inject lateinit var likeController: LikeController
    @Inject lateinit var followController: FollowController
    @Inject lateinit var watchlaterController: WatchLaterController

    /**
     * The module is built around this fragment instance, and the injected fields are resolved
     * through it.
     */
    override fun getModules(): List<Any> {
        return listOf(PlayerInfoFragmentModule(this))
    }

    /**
     * Passing false for attachToRoot returns the inflated tab layout without adding it to the
     * container.
     */
    override fun createTabContentView(inflater: LayoutInflater, container: FrameLayout): View? {
        return inflater?.inflate(R.layout.act_player_tab_frg_info, container, false)
    }

    /**
     * Content is requested only when the origin id and content type are both set and nothing has
     * been loaded yet, so returning to the tab does not fetch again. Because all steps share one
     * try block, an exception in an earlier step skips the remaining steps.
     */
    override fun onPageVisible() {
        try {
            presenter.resume()
            if (originId != null && contentType != null && !isContentLoaded) {
                presenter.loadContentInfo(originId!!, contentType!!)
            }

            likeController.addUiClient(this)
            followController.addUiClient(this)
            watchlaterController.addUiClient(this)
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Unregisters from the controllers, so like, follow and watch-later changes made while the tab
     * is hidden do not reach this view.
     */
    override fun onPageHidden() {
        try {
            presenter.pause()
            likeController.removeUiClient(this)
            followController.removeUiClient(this)
            watchlaterController.removeUiClient(this)
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Unlike onPageVisible, this ignores isContentLoaded and always reloads when the ids are
     * present.
     */
    override fun updateContent() {
        if (originId != null && contentType != null) {
            presenter.loadContentInfo(originId!!, contentType!!)
        }
    }

    /**
     * Does nothing when the presenter has no item. The click listeners set below capture this
     * item, so a later load replaces them with listeners for the new item.
     */
    override fun onContentLoaded() {
        val contentItem = presenter.contentItem

        Timber.d("onContentLoaded: " + contentItem?.title)

        if (contentItem != null) {
            view!!.findViewById<TextView>(R.id.content_layout__main_info_title_tv)?.text = contentItem!!.title
            view!!.findViewById<TextView>(R.id.content_layout__main_info_subtitle_tv)?.text = createSubtitle(contentItem!!)
            view!!.findViewById<LinearLayout>(R.id.content_layout__description_hiding_container)?.visibility = View.VISIBLE
            // An earlier item's channel stays hidden until this item's channel is loaded.
            if (presenter.channel == null) {
                view!!.findViewById<View>(R.id.act_player_info_frg_channel_container)?.visibility = View.GONE
            }

            // A null result from getLanguages counts as empty and hides the whole language row.
            val languages = getLanguages(contentItem.languageSets)
            if (!TextUtils.isEmpty(languages)) {
                view!!.findViewById<TextView>(R.id.content_layout__description_language)?.text = languages
            } else {
                view!!.findViewById<LinearLayout>(R.id.content_layout__language_container)?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(contentItem.directors)) {
                view!!.findViewById<TextView>(R.id.content_layout__description_director)?.text = contentItem.directors
            } else {
                view!!.findViewById<LinearLayout>(R.id.content_layout__director_container)?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(contentItem.actors)) {
                view!!.findViewById<TextView>(R.id.content_layout__description_cast)?.text = contentItem.actors
            } else {
                view!!.findViewById<LinearLayout>(R.id.content_layout__cast_container)?.visibility = View.GONE
            }

            // A missing synopsis, or a missing detailed text, shows as an empty string.
            view!!.findViewById<TextView>(R.id.content_layout__description_details)?.text = contentItem.synopsis?.Detailed.orEmpty()

            view!!.findViewById<ImageButton>(R.id.content_layout__main_info_like_btn)?.setImageResource(if (contentItem.isLiked) R.drawable.ic_favorite_active else R.drawable.ic_favorite)
            // isLiked is read when the button is clicked, not when the listener is set.
            // onUpdateLike refreshes that flag, so each click requests the opposite of the last
            // reported state.
            view!!.findViewById<ImageButton>(R.id.content_layout__main_info_like_btn)?.setOnClickListener { likeController.setLike(contentItem, !contentItem.isLiked) }

            view!!.findViewById<ImageButton>(R.id.content_layout__main_info_watch_later_btn)?.setImageResource(if (contentItem.isInWatchLater) R.drawable.ic_playlist_added else R.drawable.ic_playlist)
            // Reads isInWatchLater at click time, so the request follows the latest flag set by
            // onUpdateWatchLater or onClearWatchLater.
            view!!.findViewById<ImageButton>(R.id.content_layout__main_info_watch_later_btn)?.setOnClickListener { watchlaterController.setWatchLater(contentItem, !contentItem.isInWatchLater) }

            view!!.findViewById<ImageButton>(R.id.content_layout__main_info_share_btn)?.setOnClickListener { getBasePlayerActivity()?.share((SharingEvent.ShareContent(contentItem))) }
        }
    }

    /**
     * Builds the subtitle from up to three pieces. The first genre is used only if it has a name.
     * The release year is always included. The duration is added only when it is positive, divided
     * by 60 with integer division. Example: genre "Drama", a 2015 release date and a duration of
     * 5430 give "Drama | 2015 | 90" followed by the minutes label.
     */
    fun createSubtitle(item: ULContentItem): String {
        val subtitle = StringBuilder()

        val genres = item.genres
        if (genres != null && genres.size > 0) {
            val name = genres[0]?.name
            if (!TextUtils.isEmpty(name)) {
                subtitle.append(name).append(" | ")
            }
        }

        val cal = Calendar.getInstance()
        cal.time = item.releaseDate
        val year = cal.get(Calendar.YEAR)
        subtitle.append(year)

        if (item.duration > 0) {
            subtitle.append(" | ").append(item.duration / 60).append(" ").append(getString(R.string.n_movie_player__min))
        }

        return subtitle.toString()
    }

    /**
     * Joins the language sets with ", ", upper-casing the audio code and adding the subtitle code
     * with its label in parentheses. Example: (en, de) and (fr, no subtitle) give "EN(DE <label>),
     * FR". A null or empty list returns null, and a null audio code throws.
     */
    fun getLanguages(langList: List<LanguageSet>?): String? {
        if (langList != null && langList.isNotEmpty()) {
            val builder = StringBuilder()

            val langSetIterator = langList.iterator()
            while (langSetIterator.hasNext()) {
                val langSet = langSetIterator.next()
                builder.append(langSet.audio!!.toUpperCase())
                if (!TextUtils.isEmpty(langSet.subtitle)) {
                    builder.append("(").append(langSet.subtitle!!.toUpperCase()).append(" ").append(getString(R.string.content_info_subtitle_txt)).append(")")
                }
                if (langSetIterator.hasNext()) {
                    builder.append(", ")
                }
            }

            return builder.toString()
        } else {
            return null
        }
    }

    /**
     * Updates for other items are ignored. When no item is loaded, nothing is compared, and only
     * the button icon is set.
     */
    override fun onUpdateLike(originId: String, isLiked: Boolean) {
        val item = presenter.contentItem
        if (item != null && item.originId != originId) return
        item?.updateLike(isLiked)
        view!!.findViewById<ImageButton>(R.id.content_layout__main_info_like_btn)?.setImageResource(if (isLiked) R.drawable.ic_favorite_active else R.drawable.ic_favorite)
    }

    /**
     * Shows the channel container that onContentLoaded hides while the channel is still missing.
     * The video count is movies plus episodes, formatted with the same threshold as the follower
     * count.
     */
    override fun onChannelLoaded() {
        val channel = presenter.channel

        Timber.d("onChannelLoaded: " + channel?.name)
        if (channel != null) {
            view!!.findViewById<View>(R.id.act_player_info_frg_channel_container)?.visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.act_player_info_frg_channel_container)?.setOnClickListener {
                getBasePlayerActivity()?.selectChannel(ChannelSelectEvent(channel.id.toString(), channel.name, channel.descriptionShort, channel.descriptionDetailed, channel.statistics))
            }

            view!!.findViewById<ImageView>(R.id.content_layout__channel_iv)?.let {
                Glide.with(this)
                        .load(ArtworkUrlCreator.createChannelArtworkUrl(channel.id.toString(),
                                ArtworkUrlCreator.ChannelsArtworkType.POSTER, ArtworkUrlCreator.Size.SQUARE_100x100))
                        .crossFade()
                        .placeholder(ArtworkUrlCreator.Size.SQUARE_100x100.artworkId)
                        .into(it)
            }

            view!!.findViewById<TextView>(R.id.content_layout__channel_title_tv)?.text = channel.name
            view!!.findViewById<TextView>(R.id.content_layout__channel_subtitle_tv)?.text = getString(R.string.channel_followers_and_videos,
                    channel.statistics.followerCount.formatAmount(FOLLOWERS_FORMATTING_START),
                    (channel.contentCount.movies + channel.contentCount.episodes).formatAmount(FOLLOWERS_FORMATTING_START))

            // A missing statistics object or follow flag shows the toggle as unfollowed.
            view!!.findViewById<ToggleButton>(R.id.content_layout__channel_follow_btn)?.isChecked = presenter.channel?.statistics?.isFollowed ?: false

            // The toggle has already flipped on click; restore it and let the controller report the new state
            view!!.findViewById<ToggleButton>(R.id.content_layout__channel_follow_btn)?.setOnClickListener {
                // The value read here is the state after the click flipped it, which is the state
                // the user asked for, so it is passed as the requested follow state. The toggle
                // changes only when onUpdateChannelFollow reports back.
                val isFollowed = view!!.findViewById<ToggleButton>(R.id.content_layout__channel_follow_btn)!!.isChecked
                view!!.findViewById<ToggleButton>(R.id.content_layout__channel_follow_btn)!!.isChecked = !isFollowed
                followController.followChannel(channel.id.toString(), channel.name, isFollowed)
            }
        }
    }

    /**
     * Writes the flag into the cached channel statistics as well as the toggle, so a later
     * onChannelLoaded for the same channel object shows the reported state.
     */
    override fun onUpdateChannelFollow(channelId: String, isFollowed: Boolean) {
        presenter.channel?.let {
            it.statistics?.isFollowed = isFollowed
        }
        view!!.findViewById<ToggleButton>(R.id.content_layout__channel_follow_btn)?.isChecked = isFollowed
    }

    /**
     * Icon and cached flag change only for the item currently shown.
     */
    override fun onUpdateWatchLater(originId: String, isInWatchLater: Boolean) {
        presenter.contentItem?.let {
            if (it.originId == originId) {
                view!!.findViewById<ImageButton>(R.id.content_layout__main_info_watch_later_btn)?.setImageResource(if (isInWatchLater) R.drawable.ic_playlist_added else R.drawable.ic_playlist)
                presenter.contentItem?.updateWatchLater(isInWatchLater)
            }
        }
    }

    /**
     * Only the cached flag is reset. The next watch-later click therefore requests adding the
     * item, because the listener negates false.
     */
    override fun onClearWatchLater() {
        presenter.contentItem?.updateWatchLater(false)
    }

    /**
     * The presenter is destroyed before the base class tears down the view.
     */
    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }
}
