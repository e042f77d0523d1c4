/*
 * Loads a channel list for a tab through ChannelsListInteractor and shows it in the View. It also
 * handles Otto events for following a channel, opening a channel page and opening a video asset.
 * loadChannels builds the request parameters, calls startLoad and subscribes an Observer. That
 * Observer wraps each emission in a ContentList and, on completion, hands the last one to the
 * view. Every event handler first checks isLive, which the later Activity casts rely on.
 */
package com.obbelio.androidapp.ui.channels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.squareup.otto.Subscribe
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.model.ChannelsSortOrder
import com.obbelio.android.data.interactors.ChannelsListInteractor
import com.obbelio.android.data.interactors.request.ChannelsRequestParams
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.ChannelFollowEvent
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.ChannelVideoAssetSelectEvent
import com.obbelio.androidapp.ui.channel.ChannelActivity
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.list.ChannelsConversionsProvider
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import rx.Observer

class ChannelsTabFragmentPresenter(private val view: View?,
                                   private val followController: FollowController,
                                   private val channelsInteractor: ChannelsListInteractor) : ViewPresenter<ChannelsTabFragmentPresenter.View>(view) {

    /**
     * Implemented by the tab UI; getContext may return null, and isLive treats that as not live.
     */
    interface View : PresenterView {
        fun updateChannels(contentList: ContentList<Channel, ULItem>)
        fun getContext(): Context?
    }

    @JvmOverloads
    fun loadChannels(type: ChannelsPagerAdapter.ChannelsPageType?, genreId: Int?, sortOrder: ChannelsSortOrder? = null) {

        // A null page type reports an error and starts no request.
        if (type == null) {
            mView?.onError("")
            return
        } else {

            // Runs before the new subscription is added, so whatever it releases cannot include
            // the request made below.
            unsubscribe()

            // Only sort order, VIDEO_ASSET_COUNT and genreId are filled; the remaining slots are
            // null.
            val params = ChannelsRequestParams(sortOrder
                    ?: type.sortOrder, VIDEO_ASSET_COUNT, null, genreId, null)

            view?.startLoad()

            addSubscription(channelsInteractor.interact(params, object : Observer<UpdatableContentList<Channel>> {

                // A failed request goes to the view's error path without finishLoad.
                override fun onError(e: Throwable) {
                    view?.onError("")
                }

                // A non-empty list is handed over before finishLoad is called; an empty one is
                // reported as an error instead.
                override fun onCompleted() {
                    if (contentList.size() > 0) {
                        view?.updateChannels(contentList)
                        view?.finishLoad()
                    } else {
                        view?.onError("")
                    }
                }

                // Set in onNext and read in onCompleted, so at least one emission must precede
                // completion.
                lateinit var contentList: ContentList<Channel, ULItem>

                // Each emission replaces the previous list rather than appending to it.
                override fun onNext(items: UpdatableContentList<Channel>) {
                    contentList = ContentList(items, ChannelsConversionsProvider.conversions)
                }
            }))
        }
    }

    /**
     * Otto calls this for each ChannelFollowEvent posted while the presenter is registered; the
     * event's isFollowed flag goes straight to FollowController.
     */
    @Subscribe
    fun onFollowChannelEvent(event: ChannelFollowEvent) {
        if (isLive()) {
            followController.followChannel(event.channelId, event.channelTitle, event.isFollowed)
        }
    }

    @Subscribe
    fun onChannelSelectedEvent(event: ChannelSelectEvent) {
        // Events with a null or empty channel id are ignored.
        if (isLive() && !TextUtils.isEmpty(event.channelId)) {
            val intent = Intent(this.view?.getContext(), ChannelActivity::class.java)
            intent.putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO",
                    ChannelActivity.ChannelPageInitInfo(event.channelId,
                            event.channelTitle,
                            event.channelDescriptionShort,
                            event.channelDescriptionDetailed,
                            event.channelStatistics))

            // The parent screen name comes from the hosting context when it is a
            // ScreenOpenEventClient; any other context falls back to "ChannelsRecent".
            val sourceScreen = if (this.view?.getContext() is ScreenOpenEvent.ScreenOpenEventClient) {
                (this.view.getContext() as ScreenOpenEvent.ScreenOpenEventClient).screenName
            } else "ChannelsRecent"
            intent.putExtra("extra_parent_screen_name", sourceScreen)

            // The cast holds because isLive already confirmed the context is an Activity.
            ActivityUtils.startActivitiesSafe(this.view?.getContext() as Activity, intent)
        }
    }
    @Subscribe
    fun onVideoAssetSelectedEvent(event: ChannelVideoAssetSelectEvent) {
        if (isLive()) {
            val intent = NavigationUtil.getContentNavIntent(view?.getContext(),
                    event.videoAssetMetadata.originId,
                    event.videoAssetMetadata.type,
                    event.videoAssetMetadata.title
            )

            ActivityUtils.startActivitiesSafe(this.view?.getContext() as Activity, intent)
        }
    }

    /**
     * True only when the view exists and its context is an Activity that is not finishing.
     */
    private fun isLive(): Boolean {
        return (this.view != null && this.view.getContext() is Activity && !(this.view.getContext() as Activity).isFinishing)
    }

    companion object {
        /**
         * Sent as the second argument of ChannelsRequestParams on every channel request.
         */
        val VIDEO_ASSET_COUNT = 11
    }
}
