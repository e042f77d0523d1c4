/*
 * Requests a single Movie by origin id from MoviesService, forwarding the base class's token, and
 * returns the service observable as is with NOT_CACHED_MODE as its cache mode.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.api.services.MoviesService;

import rx.Observable;

public class GetMovieByOriginIdInteractor extends BaseBackendInteractor<String, Movie> {
    private MoviesService mMoviesService;

    protected GetMovieByOriginIdInteractor(MoviesService aMoviesService) {
        mMoviesService = aMoviesService;
    }

    @Override
    protected Observable<Movie> getInteractorObservable(String aToken, String originId) {
        return mMoviesService.getMovieByOriginId(aToken, originId);
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
