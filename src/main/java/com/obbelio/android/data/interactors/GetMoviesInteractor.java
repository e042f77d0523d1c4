/*
 * Fetches a filtered page of movies from MoviesService and wraps each response as a
 * PaginationResult holding the requested page, the total and the items. Filter fields and page
 * values go straight into the service call, and TIMED_CACHED_MODE is reported as the cache mode.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.api.model.MoviesPage;
import com.obbelio.android.data.api.services.MoviesService;
import com.obbelio.android.data.interactors.request.MoviesFilterParams;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.results.PaginationResult;

import rx.Observable;
import rx.functions.Func1;

public class GetMoviesInteractor extends BaseBackendInteractor<PaginationRequest<MoviesFilterParams>, PaginationResult<Movie>> {
    private MoviesService mMoviesService;

    protected GetMoviesInteractor(MoviesService aMoviesService) {
        mMoviesService = aMoviesService;
    }

    @Override
    protected Observable<PaginationResult<Movie>> getInteractorObservable(String aToken, PaginationRequest<MoviesFilterParams> aRequest) {
        // The request must carry a filter and a page; both are dereferenced without null checks.
        final MoviesFilterParams filterParams = aRequest.getFilter();
        final Page page = aRequest.getPage();
        // Arguments are positional and must keep the order of MoviesService.getMovies; page index
        // and size are sent as strings, for example index 0 as "0".
        return mMoviesService.getMovies(aToken,
                filterParams.getGenreIds(),
                filterParams.getExcludeGenreIds(),
                filterParams.getLanguage(),
                filterParams.getSortOrder(),
                filterParams.getVodTypes(),
                filterParams.getChannelId(),
                String.valueOf(page.getPageIndex()),
                String.valueOf(page.getPageSize()))
                .map(new Func1<MoviesPage, PaginationResult<Movie>>() {
                    @Override
                    public PaginationResult<Movie> call(MoviesPage aMoviesPage) {
                        // The total comes from the response, not from the number of items in this
                        // page.
                        return new PaginationResult<>(page, aMoviesPage.getTotal(), aMoviesPage.getItems());
                    }
                });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.TIMED_CACHED_MODE;
    }
}
