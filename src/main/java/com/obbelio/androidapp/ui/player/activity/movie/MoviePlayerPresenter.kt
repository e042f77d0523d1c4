/*
 * Loads a movie by its origin id for the player screen and tells the view when it can be played.
 * loadMovie clears the previous result and subscribes to the interactor inside the block given to
 * requestSession. onNext turns the movie into a content item, and onCompleted checks that both the
 * item and the session exist before calling the view. Any other outcome goes to onLoadingError.
 */
package com.obbelio.androidapp.ui.player.activity.movie

import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.data.api.model.Movie
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator
import com.obbelio.androidapp.ui.player.activity.BasePlayerPresenter
import rx.Observer
import timber.log.Timber

class MoviePlayerPresenter(private val view: MovieView?,
                                    private val movieByOriginIdInteractor: GetMovieByOriginIdInteractor,
                                    private val contentItemCreator: ULContentItemCreator,
                                    sessionInteractor: GetSessionInteractor)
    : BasePlayerPresenter<MoviePlayerPresenter.MovieView>(view, sessionInteractor) {

    /**
     * Null until onNext delivers a movie. It is cleared at the start of each loadMovie call, so
     * the completion check only sees an item from the current request.
     */
    internal var movieContentItem: ULContentItem? = null

    interface MovieView : PresenterView {

        /**
         * Called only when autoPlay was true and both the content item and the session are
         * present.
         */
        fun onMovieLoaded(session: Session)

    }

    internal fun loadMovie(movieOriginId: String, autoPlay: Boolean) {

        Timber.d("loadMovie: $autoPlay")
        // Runs before the item is cleared, so a result from an earlier request is not taken as the
        // result of this one.
        unsubscribe()
        movieContentItem = null

        // When autoPlay is false the view gets neither startLoad nor onMovieLoaded. The item is
        // still stored in movieContentItem.
        if (autoPlay) {
            view?.startLoad()
        }

        requestSession {

            addSubscription(
                    movieByOriginIdInteractor.interact(movieOriginId,
                            object : Observer<Movie> {

                                override fun onError(e: Throwable) {
                                    onLoadingError(e)
                                }

                                override fun onCompleted() {
                                    // A stream that completes without calling onNext leaves the
                                    // item null. That case is reported the same way as a missing
                                    // session: onLoadingError with no throwable.
                                    if (movieContentItem != null && session !== null) {

                                        if (autoPlay) {
                                            view?.onMovieLoaded(session!!)
                                        }

                                    } else {
                                        onLoadingError(null)
                                    }
                                }

                                // If several movies are emitted, the last one replaces the earlier
                                // items.
                                override fun onNext(movie: Movie) {
                                    movieContentItem = contentItemCreator.create(
                                            movie) as ULContentItem
                                }
                            })
            )
        }
    }
}
