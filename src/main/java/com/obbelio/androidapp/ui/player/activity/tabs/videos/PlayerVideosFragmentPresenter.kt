/*
 * Loads two content lists for one origin, related and may-like, and hands each to the view as a
 * section. loadSections drops earlier subscriptions, zeroes the counter, calls startLoad, and then
 * starts both requests. Each request counts itself in before subscribing and out on completion or
 * error, so finishLoad runs when the count falls to zero. Each observer keeps only the last list
 * it gets from onNext and delivers it on completion. Otto @Subscribe handlers pass selection
 * events on to the player activity.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.videos

import android.content.Context

import com.squareup.otto.Subscribe
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.GetRelatedContentListInteractor
import com.obbelio.android.data.interactors.SimilarListInteractor
import com.obbelio.android.data.interactors.request.SimilarQueryParam
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.MetadataContentConversionsProvider
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity

import java.util.concurrent.atomic.AtomicInteger

import rx.Observer

import timber.log.Timber

class PlayerVideosFragmentPresenter (
        private val view: PlayerVideosFragmentPresenter.View?,
        private val similarListInteractor: SimilarListInteractor,
        private val relatedListInteractor: GetRelatedContentListInteractor,
        private val contentItemConversionsProvider: ContentItemConversionsProvider
): ViewPresenter<PlayerVideosFragmentPresenter.View>(view) {

    /**
     * The number of requests still in flight. An AtomicInteger keeps increments and decrements
     * from being lost, whatever thread the observers call from.
     */
    private val loadingItems = AtomicInteger(0)

    interface View: PresenterView {
        fun updateMayLikeSection(section: VideosSection.VideosMayLikeSection)

        fun updateRelatedSection(section: VideosSection.VideosRelatedSection)

        val parentContext: Context
    }

    /**
     * Trace: after both requests start the count is 2. Related completes and it drops to 1, so
     * nothing more happens. May-like errors and it drops to 0, so finishLoad runs.
     */
    internal fun loadSections(originId: String) {
        Timber.d("loadSections: $originId")
        // The counter is reset only after earlier subscriptions are dropped.
        unsubscribe()
        loadingItems.set(0)
        view?.startLoad()
        loadRelatedContent(originId)
        loadYouMayLikeContent(originId)
    }

    private fun loadRelatedContent(originId: String) {
        Timber.d("loadRelatedContent")
        // The request is counted before interact subscribes, so its own completion cannot push the
        // count below zero.
        loadingItems.incrementAndGet()
        addSubscription(relatedListInteractor.interact(originId, object : Observer<UpdatableContentList<MetadataContent>> {

            // Each onNext replaces this, so only the last list is shown.
            private var contentList: ContentList<MetadataContent, ULItem>? = null
            override fun onCompleted() {
                // The related section is shown only when the list has at least one item.
                if (contentList != null && (contentList as ContentList<MetadataContent, ULItem>).size() > 0) {
                    view?.updateRelatedSection(VideosSection.VideosRelatedSection(contentList!!))
                }
                if (loadingItems.decrementAndGet() == 0) {
                    view?.finishLoad()
                }
            }

            // On error no section is added, but the count still goes down so the load can finish.
            override fun onError(e: Throwable) {
                if (loadingItems.decrementAndGet() == 0) {
                    view?.finishLoad()
                }
            }

            override fun onNext(items: UpdatableContentList<MetadataContent>) {
                Timber.d("loadRelatedContent: onNext")
                // The related list uses the shared MetadataContent conversions, while may-like
                // uses the injected provider.
                contentList = ContentList(items, MetadataContentConversionsProvider.conversions)
            }
        }))
    }

    private fun loadYouMayLikeContent(originId: String) {
        Timber.d("loadYouMayLikeContent")
        loadingItems.incrementAndGet()
        addSubscription(similarListInteractor.interact(SimilarQueryParam(originId, null), object : Observer<UpdatableContentList<VideoAsset>> {

            private var contentList: ContentList<VideoAsset, ULItem>? = null
            override fun onCompleted() {
                // Unlike related, the may-like section is shown even when its list is empty.
                if (contentList != null) {
                    view?.updateMayLikeSection(VideosSection.VideosMayLikeSection(contentList!!))
                }
                if (loadingItems.decrementAndGet() == 0) {
                    view?.finishLoad()
                }
            }

            override fun onError(e: Throwable) {
                if (loadingItems.decrementAndGet() == 0) {
                    view?.finishLoad()
                }
            }

            override fun onNext(items: UpdatableContentList<VideoAsset>) {
                Timber.d("loadYouMayLikeContent: onNext")
                contentList = ContentList(items, contentItemConversionsProvider.conversions)
            }
        }))
    }

    @Subscribe
    fun selectContent(event: SelectContentEvent) {
        // Otto calls this for each posted SelectContentEvent. The event is passed on only when the
        // view's parentContext is a BasePlayerActivity, and reading parentContext on the fragment
        // throws if no activity is attached.
        view?.let {
            val context = it.parentContext
            if(context is BasePlayerActivity) { context.selectContent(event) }
        }
    }

    /**
     * The channel tile of the related list: forwarded like selectContent.
     */
    @Subscribe
    fun selectChannel(event: ChannelSelectEvent) {
        view?.let {
            val context = it.parentContext
            if(context is BasePlayerActivity) { context.selectChannel(event) }
        }
    }
}
