/*
 * Builds a paged list of series from filter parameters. The first page is fetched through the
 * injected GetSeriesInteractor and mapped into a PaginationContentList that holds the backend
 * total and a SeriesPaginationProvider. That provider fetches later pages with the same filters.
 * getCacheMode normally reports the timed cache mode. After setUpdateCache(true) it reports the
 * updating mode once, on its next call.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.request.SeriesFilterParams;
import com.obbelio.android.data.interactors.results.PaginationContentList;
import com.obbelio.android.data.interactors.results.PaginationResult;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class SeriesListInteractor extends BaseBackendInteractor<SeriesFilterParams, UpdatableContentList<Serie>> {

    private final GetSeriesInteractor mGetSeriesInteractor;
    /**
     * One-shot flag: setUpdateCache sets it, and getCacheMode clears it the first time it reports
     * UPDATING_CACHE_MODE.
     */
    private boolean mUpdateCache;

    public SeriesListInteractor(GetSeriesInteractor aGetSeriesInteractor) {
        mGetSeriesInteractor = aGetSeriesInteractor;
    }

    @Override
    protected Observable<UpdatableContentList<Serie>> getInteractorObservable(String aToken, final SeriesFilterParams aFilterParams) {
        // The page size here must match the one given to PaginationContentList.create.
        final PaginationRequest<SeriesFilterParams> request = new PaginationRequest<>(aFilterParams, new Page(1, PAGE_SIZE));

                return mGetSeriesInteractor.getInteractorObservable(aToken, request).map(
                        new Func1<PaginationResult<Serie>, UpdatableContentList<Serie>>() {
                            @Override
                            public UpdatableContentList<Serie> call(PaginationResult<Serie> aSeriesPaginationResult) {
                                final List<Serie> series = aSeriesPaginationResult.getContent();
                                final int count = aSeriesPaginationResult.getTotal();
                                // The provider captures aFilterParams, so later pages use the same
                                // filters as this first page.
                                final PaginationProvider<Serie> paginationProvider = new SeriesPaginationProvider(aFilterParams, mGetSeriesInteractor);
                                // The total comes from the backend, and the list gets
                                // UNLIMITED_MAX_SIZE because this class takes no per-request
                                // limit.
                                return PaginationContentList.create(series, count, PAGE_SIZE, UNLIMITED_MAX_SIZE, paginationProvider);
                            }
                        });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // Reading the flag also resets it. After setUpdateCache(true), the first getCacheMode call
        // returns UPDATING_CACHE_MODE and a second call returns TIMED_CACHED_MODE.
        if (mUpdateCache) {
            mUpdateCache = false;
            return CacheProcessingMode.UPDATING_CACHE_MODE;
        } else {
            return CacheProcessingMode.TIMED_CACHED_MODE;
        }
    }

    /**
     * Package-private, so only code in this package can force a cache update. Passing false
     * cancels a pending update that getCacheMode has not yet consumed.
     */
    void setUpdateCache(boolean aUpdateCache) {
        mUpdateCache = aUpdateCache;
    }

    /**
     * Fetches later series pages by wrapping the caller's Page and the stored filters in a new
     * request. It passes that request with the caller's observer to the delegate's interact().
     */
    private static final class SeriesPaginationProvider implements PaginationProvider<Serie> {

        private final GetSeriesInteractor  mGetSeriesInteractor;
        private final SeriesFilterParams   mSeriesFilterParams;

        public SeriesPaginationProvider(SeriesFilterParams aParam, GetSeriesInteractor aGetSeriesInteractor) {
            mGetSeriesInteractor = aGetSeriesInteractor;
            mSeriesFilterParams = aParam;
        }

        @Override
        public void requestNext(Page aPage, Observer<PaginationResult<Serie>> aObserver) {
            final PaginationRequest<SeriesFilterParams> request = new PaginationRequest<>(
                    mSeriesFilterParams, aPage);
            mGetSeriesInteractor.interact(request, aObserver);
        }


    }
}
