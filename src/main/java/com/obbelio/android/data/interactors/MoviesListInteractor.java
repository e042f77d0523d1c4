/*
 * Loads the first page of movies for a filter and turns it into an UpdatableContentList that can
 * fetch more pages on demand. getInteractorObservable asks GetMoviesInteractor for page 1
 * directly. The map step then wraps the content and total with a MoviesPaginationProvider holding
 * the same filter, and later pages go through GetMoviesInteractor.interact. A one-shot flag set by
 * setUpdateCache switches the cache mode for the next request.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.interactors.request.MoviesFilterParams;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.results.PaginationContentList;
import com.obbelio.android.data.interactors.results.PaginationResult;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class MoviesListInteractor
        extends BaseBackendInteractor<MoviesFilterParams, UpdatableContentList<Movie>> {

    private final GetMoviesInteractor mGetMoviesInteractor;

    private boolean mUpdateCache;

    public MoviesListInteractor(GetMoviesInteractor aGetMoviesInteractor) {
        mGetMoviesInteractor = aGetMoviesInteractor;
    }

    @Override
    protected Observable<UpdatableContentList<Movie>> getInteractorObservable(String aToken, final MoviesFilterParams aParam) {
        // Page indexes start at 1 here; later page indexes come from whatever calls the provider's
        // requestNext.
        PaginationRequest<MoviesFilterParams> request = new PaginationRequest<>(aParam, new Page(1, PAGE_SIZE));
        return mGetMoviesInteractor.getInteractorObservable(aToken, request).map(new Func1<PaginationResult<Movie>, UpdatableContentList<Movie>>() {
            @Override
            public UpdatableContentList<Movie> call(PaginationResult<Movie> aMoviePaginationResult) {
                List<Movie> data = aMoviePaginationResult.getContent();
                int total = aMoviePaginationResult.getTotal();

                // A new provider is made for each first-page result and captures the original
                // filter, so every later page uses the same criteria.
                final PaginationProvider<Movie> paginationProvider = new MoviesPaginationProvider(aParam, mGetMoviesInteractor);

                // PAGE_SIZE repeats the size given to Page above.
                return PaginationContentList.create(data, total, PAGE_SIZE, UNLIMITED_MAX_SIZE, paginationProvider);
            }
        });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        CacheProcessingMode mode;
        // The flag is cleared as soon as it is read, so setUpdateCache(true) affects just one
        // call: that call gets UPDATING_CACHE_MODE and the next one gets TIMED_CACHED_MODE.
        if (mUpdateCache) {
            mUpdateCache = false;
            mode = CacheProcessingMode.UPDATING_CACHE_MODE;
        } else {
            mode = CacheProcessingMode.TIMED_CACHED_MODE;
        }
        return mode;
    }


    void setUpdateCache(boolean aUpdateCache) {
        mUpdateCache = aUpdateCache;
    }


    /**
     * Static, so it keeps no reference to the outer interactor, only to the filter and
     * GetMoviesInteractor.
     */
    private static final class MoviesPaginationProvider implements PaginationProvider<Movie> {
        private final GetMoviesInteractor mGetMoviesInteractor;
        private final MoviesFilterParams mMoviesFilterParams;

        public MoviesPaginationProvider(MoviesFilterParams aParam, GetMoviesInteractor aGetMoviesInteractor) {
            mGetMoviesInteractor = aGetMoviesInteractor;
            mMoviesFilterParams = aParam;
        }

        @Override
        public void requestNext(Page aPage, Observer<PaginationResult<Movie>> aObserver) {
            final PaginationRequest<MoviesFilterParams> request
                    = new PaginationRequest<MoviesFilterParams>(mMoviesFilterParams, aPage);
            mGetMoviesInteractor.interact(request, aObserver);
        }
    }
}
