/*
 * Loads an episode or a movie by origin id, turns it into a ULContentItem, then fetches the
 * channel named in that item's metadata. loadContentInfo picks the interactor by content type and
 * stores each emitted item in contentItem. On completion it starts the channel request and reports
 * to the view. The view learns through onContentLoaded and onChannelLoaded when each result is
 * ready in the internal fields.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.info

import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.Episode
import com.obbelio.android.data.api.model.Movie
import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.android.data.interactors.request.ChannelSearchByIdRequestParams
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator

import rx.Observer

import timber.log.Timber

class PlayerInfoFragmentPresenter(
    private val view: PlayerInfoFragmentPresenter.View?,
    private val episodeByIdInteractor: GetEpisodeByOriginIdInteractor,
    private val movieByOriginIdInteractor: GetMovieByOriginIdInteractor,
    private val channelByIdInteractor: GetChannelByIdInteractor,
    private val contentItemCreator: ULContentItemCreator
) : ViewPresenter<PlayerInfoFragmentPresenter.View>(view) {

    internal var channel: Channel? = null
    /**
     * Not cleared between loads, so it keeps the previous item until the new request's onNext
     * replaces it.
     */
    internal var contentItem: ULContentItem? = null

    internal fun loadContentInfo(originId: String, contentType: ContentType) {
        Timber.d("loadContentInfo: " + originId)
        // unsubscribe() runs and channel is reset before anything else, so a new load starts
        // without the earlier item's channel. startLoad is matched by finishLoad on the completion
        // path and on the unsupported-type path.
        unsubscribe()
        channel = null
        view?.startLoad()
        when (contentType) {
            ContentType.Episode -> {
                addSubscription(episodeByIdInteractor.interact(originId, object : Observer<Episode> {
                    override fun onCompleted() {
                        // The channel of the loaded item is fetched afterwards
                        loadChannel(contentItem?.channelMetadata?.id)
                        // onContentLoaded fires right after the channel request starts, before any
                        // channel arrives. If the item or its metadata id is missing, loadChannel
                        // gets null and skips the request.
                        view?.onContentLoaded()
                        view?.finishLoad()
                    }

                    // Only the message reaches the view here; finishLoad is not called on this
                    // path.
                    override fun onError(e: Throwable?) {
                        view?.onError(e?.message)
                    }

                    override fun onNext(t: Episode) {
                        // The cast throws ClassCastException if the creator returns something
                        // other than a ULContentItem.
                        contentItem = contentItemCreator.create(t) as ULContentItem
                    }
                }))
            }
            ContentType.Movie -> {
                addSubscription(movieByOriginIdInteractor.interact(originId, object : Observer<Movie> {
                    override fun onCompleted() {
                        loadChannel(contentItem?.channelMetadata?.id)
                        view?.onContentLoaded()
                        view?.finishLoad()
                    }

                    override fun onError(e: Throwable?) {
                        view?.onError(e?.message)
                    }

                    override fun onNext(t: Movie) {
                        contentItem = contentItemCreator.create(t) as ULContentItem
                    }
                }))
            }
            else -> {
                // Other content types start no request: the view gets finishLoad but not
                // onContentLoaded.
                Timber.w("Content type is not supported for now")
                view?.finishLoad()
            }
        }
    }

    private fun loadChannel(channelId: Int?) {
        Timber.d("loadChannel: " + channelId)
        channelId?.let {
            // Registered through addSubscription like the content request; only onNext is
            // overridden, so errors and completion fall to RxStubObserver.
            addSubscription(channelByIdInteractor.interact(
                ChannelSearchByIdRequestParams(channelId, 0),
                object : RxStubObserver<Channel>() {
                    override fun onNext(t: Channel) {
                        channel = t
                        view?.onChannelLoaded()
                    }
                }))
        }
    }

    /**
     * onContentLoaded follows a completed content request; onChannelLoaded follows each channel
     * that the channel request emits.
     */
    interface View : PresenterView {
        fun onContentLoaded()

        fun onChannelLoaded()
    }
}
