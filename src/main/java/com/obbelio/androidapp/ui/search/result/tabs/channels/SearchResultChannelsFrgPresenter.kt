/*
 * Runs channel searches for one results tab and reacts to bus events from its list items.
 * getSubscription builds a SearchRequestParams from the navigation item and the optional content
 * type, starts the interactor, and pushes each resulting content list to the view. The row
 * conversions come from ChannelsConversionsProvider. The two @Subscribe handlers receive Otto
 * events, so they fire only while this presenter is registered on a bus, and both do nothing
 * unless the view's context is an Activity that is not finishing.
 */
package com.obbelio.androidapp.ui.search.result.tabs.channels

import android.app.Activity
import android.content.Intent
import com.squareup.otto.Subscribe
import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.interactors.ChannelsListSearchInteractor
import com.obbelio.android.data.interactors.request.SearchRequestParams
import com.obbelio.androidapp.ui.ChannelFollowEvent
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.channel.ChannelActivity
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.list.ChannelsConversionsProvider
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.ContentListItemConversion
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultPresenter
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultView
import rx.Subscription

class SearchResultChannelsFrgPresenter(private val view: SearchResultChannelsPresenterView?,
                                        val channelSearchInteractor: ChannelsListSearchInteractor,
                                        val followController: FollowController) : SearchResultPresenter<Channel>(view) {


    override fun getSubscription(navItem: SearchNavigationItem, contentType: ContentType?): Subscription {
        // A null query becomes an empty string and a null content type sends a null type name. The
        // callback given to getObserver forwards each list to updateContent, and the returned
        // Subscription lets the caller stop the search.
        return channelSearchInteractor.interact(SearchRequestParams(navItem.query ?: "", contentType?.name, navItem.language), getObserver { contentList -> view?.updateContent(contentList) })
    }

    override val conversions: List<ContentListItemConversion<*, *>>
        get() = ChannelsConversionsProvider.conversions


    @Subscribe
    fun onChannelSelectedEvent(event: ChannelSelectEvent) {
        // The guard skips navigation when the view is null, its context is not an Activity, or
        // that Activity is finishing.
        if (view != null && view.getContext() is Activity && !(view.getContext() as Activity).isFinishing) {
            val channelIntent = Intent(view.getContext(), ChannelActivity::class.java)
            // The five event fields travel together as one ChannelPageInitInfo extra under this
            // literal key.
            channelIntent.putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO", ChannelActivity.ChannelPageInitInfo(
                    event.channelId,
                    event.channelTitle,
                    event.channelDescriptionShort,
                    event.channelDescriptionDetailed,
                    event.channelStatistics))
            ActivityUtils.startActivitiesSafe(view.getContext() as Activity, channelIntent)
        }
    }

    @Subscribe
    fun onFollowEvent(event: ChannelFollowEvent) {
        if (view != null && view.getContext() is Activity && !(view.getContext() as Activity).isFinishing) {
            // The follow state from the event is forwarded unchanged, and events arriving while
            // the Activity is finishing are dropped by the guard above.
            followController.followChannel(event.channelId, event.channelTitle, event.isFollowed)
        }
    }


    /**
     * Extends the shared search-result view with updateContent, which takes channel lists paired
     * with ULItem rows.
     */
    interface SearchResultChannelsPresenterView : SearchResultView<Channel> {
        fun updateContent(contentList: ContentList<Channel, ULItem>)
    }
}
