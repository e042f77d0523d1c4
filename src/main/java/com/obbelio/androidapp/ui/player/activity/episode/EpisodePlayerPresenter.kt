/*
 * Turns an episode origin id into a playable episode. The serie is found from the id prefix, then
 * a session is requested, and then the serie's episode list is loaded. Each episode item in that
 * list is marked with whether the serie is finished, and the item matching the origin id is found.
 * The fields serie, episodes and episodeContentItem carry the results from one callback to the
 * next. The view is only told about the episode when autoplay was requested; every failure goes to
 * onLoadingError.
 */
package com.obbelio.androidapp.ui.player.activity.episode

import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.data.api.model.Episode
import com.obbelio.android.data.api.model.Serie
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.interactors.GetEpisodesInteractor
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULEpisodeItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.player.activity.BasePlayerPresenter
import com.obbelio.androidapp.ui.player.entities.PlayItem

import rx.Observer

import timber.log.Timber

class EpisodePlayerPresenter(private val view: EpisodeView?,
                             private val serieByOriginIdInteractor: GetSerieByOriginIdInteractor,
                             private val episodesInteractor: GetEpisodesInteractor,
                             private val contentItemConversionsProvider: ContentItemConversionsProvider,
                             sessionInteractor: GetSessionInteractor) : BasePlayerPresenter<EpisodePlayerPresenter.EpisodeView>(view, sessionInteractor) {

    /**
     * Cleared at the start of each loadSerie and set by onNext of the serie lookup. applySerieInfo
     * reads it, and a null value marks items as not finished.
     */
    internal var serie: Serie? = null
    internal var episodeContentItem: ULEpisodeItem? = null
    /**
     * Stays null until the first episodes emission, and handleNewPlayItem checks for that null.
     */
    internal var episodes: ContentList<Episode, ULItem>? = null

    internal fun loadSerie(episodeOriginId: String, autoPlay: Boolean) {
        Timber.d("loadEpisode: $episodeOriginId $autoPlay")
        unsubscribe()

        if (autoPlay) {
            view?.startLoad()
        }
        // The serie origin id is the episode origin id prefix followed by "000"
        val serieOriginId = episodeOriginId.substring(0, SERIE_ORIGIN_ID_LENGTH) + "000"
        // Reset so that onCompleted only sees a serie from this lookup. A lookup that completes
        // without emitting ends in onLoadingError(null).
        serie = null
        addSubscription(serieByOriginIdInteractor.interact(serieOriginId, object : Observer<Serie> {
            override fun onNext(serie: Serie?) {
                this@EpisodePlayerPresenter.serie = serie
            }

            override fun onCompleted() {
                if (serie != null) {
                    loadEpisodes(serie!!, episodeOriginId, autoPlay)
                } else {
                    onLoadingError(null)
                }
            }

            override fun onError(e: Throwable?) {
                onLoadingError(e)
            }
        }))

    }

    internal fun handleNewPlayItem(playItem: PlayItem) {
        Timber.d("handleNewPlayItem: $playItem")

        // A play item only triggers loading, always with autoplay, while no episode list is held;
        // once episodes exist, new play items do not reload.
        if (this.episodes == null) {
            val episodeOriginId = playItem.originId
            val serieOriginId = episodeOriginId.substring(0, SERIE_ORIGIN_ID_LENGTH) + "000"

            loadSerie(episodeOriginId, true)
        }
    }

    private fun loadEpisodes(serie: Serie, episodeOriginId: String, autoPlay: Boolean) {
        // The episodes request is made inside the requestSession callback, so it starts only after
        // that callback runs; onCompleted still checks that session is non-null.
        requestSession({
            addSubscription(episodesInteractor.interact(serie, object : Observer<UpdatableContentList<Episode>> {
                override fun onNext(episodes: UpdatableContentList<Episode>) {
                    // Each emission replaces the list with a new ContentList built through the
                    // conversions, so the last emission is the one used.
                    this@EpisodePlayerPresenter.episodes = ContentList(episodes, contentItemConversionsProvider.conversions)
                }

                override fun onCompleted() {
                    // The elvis is applied before the comparison, so a null or empty list gives 0
                    // > 0, which is false. That case, or a missing session, reports a loading
                    // error.
                    if (episodes != null && this@EpisodePlayerPresenter.episodes?.size() ?: 0 > 0 && session != null) {
                        // Runs before the search so that the item found, and the list passed to
                        // the view, already carry the finished flag.
                        applySerieInfo(episodes!!)

                        val episode = prepareEpisodeContentItem(episodes!!, episodeOriginId)
                        // If no episode matches the origin id, nothing is stored or played and an
                        // autoplay load reports a loading error.
                        episode?.let { _ ->
                            episodeContentItem = episode
                            if (autoPlay) {
                                view?.onEpisodeLoaded(episodeContentItem!!, episodes!!, session!!)
                            }
                        }
                        if (episode == null && autoPlay) {
                            onLoadingError(null)
                        }
                    } else {
                        onLoadingError(null)
                    }
                }

                override fun onError(e: Throwable) {
                    onLoadingError(e)
                }
            }))
        })
    }

    /**
     * Searches the list from the last load and returns null when none is loaded or nothing
     * matches.
     */
    fun prepareEpisodeContentItem(originId: String): ULEpisodeItem? {
        return episodes?.let { prepareEpisodeContentItem(it, originId) }
    }

    /**
     * Linear scan returning the first EPISODE-type item whose originId equals the argument. Items
     * of other types are skipped, and null is returned when nothing matches.
     */
    private fun prepareEpisodeContentItem(episodes: ContentList<Episode, ULItem>, originId: String): ULEpisodeItem? {
        var episodeContentItem: ULEpisodeItem? = null

        for (i in 0 until episodes.size()) {
            val contentItem = episodes[i]

            if (contentItem.itemType === ULItem.Type.EPISODE) {
                val episodeItem = contentItem as ULEpisodeItem
                if (episodeItem.originId == originId) {
                    episodeContentItem = episodeItem
                    break
                }
            }

        }
        return episodeContentItem
    }

    private fun applySerieInfo(episodes: ContentList<Episode, ULItem>) {
        for (i in 0 until episodes.size()) {
            val contentItem = episodes[i]

            if (contentItem.itemType === ULItem.Type.EPISODE) {
                val episodeItem = contentItem as ULEpisodeItem
                episodeItem.isSerieFinished = serie?.isFinished ?: false
            }
        }
    }

    interface EpisodeView : PresenterView {
        fun onEpisodeLoaded(episode: ULEpisodeItem, episodes: ContentList<Episode, ULItem>, session: Session)
    }

    companion object {
        /**
         * Number of leading characters kept from an episode origin id. An id shorter than this
         * makes substring throw.
         */
        private val SERIE_ORIGIN_ID_LENGTH = 11
    }
}
