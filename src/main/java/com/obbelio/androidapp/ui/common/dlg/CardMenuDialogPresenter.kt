/*
 * Looks up the content a card menu refers to and keeps it as a list item for the dialog.
 * loadContent first drops any earlier subscription. It then picks the interactor that matches the
 * event's content type and looks the content up by origin id. Each result is turned into
 * contentItem through ULContentItemCreator. For an episode the view is also told the episode
 * number, and for a series the episode count. contentItem keeps its earlier value, or null, until
 * a result arrives.
 */
package com.obbelio.androidapp.ui.common.dlg

import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.Episode
import com.obbelio.android.data.api.model.Movie
import com.obbelio.android.data.api.model.Serie
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor
import com.obbelio.androidapp.ui.ShowCardDlgEvent
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator

/**
 * The view may be null; then the number updates are dropped, but contentItem is still set.
 */
class CardMenuDialogPresenter(private val view: View?,
                              private val contentItemCreator: ULContentItemCreator,
                              private val getEpisodeByOriginIdInteractor: GetEpisodeByOriginIdInteractor,
                              private val getSeriesByOriginIdInteractor: GetSerieByOriginIdInteractor,
                              private val getMovieByOriginIdInteractor: GetMovieByOriginIdInteractor,
                              private val getVideoAssetByOriginIdInteractor: GetTypeByOriginIdInteractor) : ViewPresenter<CardMenuDialogPresenter.View>(view) {

    /**
     * Set by the lookup callbacks in loadContent; it stays null until the first non-null result
     * arrives.
     */
    internal var contentItem: ULContentItem? = null

    fun loadContent(showCardDlgEvent: ShowCardDlgEvent) {
        // Unsubscribing first stops a slower lookup for an earlier event from overwriting
        // contentItem after a newer one.
        unsubscribe()
        // A content type outside these four branches starts no lookup and leaves contentItem as it
        // was.
        when (showCardDlgEvent.contentType) {
            ContentType.Episode -> addSubscription(getEpisodeByOriginIdInteractor.interact(showCardDlgEvent.originId, object : RxStubObserver<Episode?>() {
                override fun onNext(t: Episode?) {
                    // A null episode is ignored, so both contentItem and the view stay unchanged.
                    t?.let {
                        this@CardMenuDialogPresenter.contentItem = contentItemCreator.create(it)
                        this@CardMenuDialogPresenter.view?.showEpisodeNumber(it.episodeNumber)
                    }
                }
            }))
            // Movies only set contentItem; the view gets no number.
            ContentType.Movie -> addSubscription(getMovieByOriginIdInteractor.interact(showCardDlgEvent.originId, object : RxStubObserver<Movie>() {
                override fun onNext(t: Movie) {
                    this@CardMenuDialogPresenter.contentItem = contentItemCreator.create(t)
                }
            }))
            // A null video asset is skipped in the same way as a null episode.
            ContentType.VideoAssets -> addSubscription(getVideoAssetByOriginIdInteractor.interact(showCardDlgEvent.originId, object : RxStubObserver<VideoAsset?>() {
                override fun onNext(t: VideoAsset?) {
                    t?.let{
                        this@CardMenuDialogPresenter.contentItem = contentItemCreator.create(it)
                    }
                }
            }))
            ContentType.Serie -> addSubscription(getSeriesByOriginIdInteractor.interact(showCardDlgEvent.originId, object : RxStubObserver<Serie>() {
                override fun onNext(t: Serie) {
                    this@CardMenuDialogPresenter.contentItem = contentItemCreator.create(t)
                    // A series reports its total episode count, while an episode reports its own
                    // number through showEpisodeNumber.
                    this@CardMenuDialogPresenter.view?.showEpisodesNumber(t.episodesNumber)
                }
            }))
        }
    }

    interface View : PresenterView {
        fun showEpisodesNumber(episodesNumber: Int)
        fun showEpisodeNumber(episodeNumber: Int)
    }
}
