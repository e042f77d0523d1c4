/*
 * Fetches a filtered page of series from SeriesService and maps each response to a
 * PaginationResult with the requested page, the server total and the items. The request follows
 * the movies request but adds a finished flag, and TIMED_CACHED_MODE is reported as the cache
 * mode.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.api.model.SeriesPage;
import com.obbelio.android.data.api.services.SeriesService;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.request.SeriesFilterParams;
import com.obbelio.android.data.interactors.results.PaginationResult;

import rx.Observable;
import rx.functions.Func1;

public class GetSeriesInteractor extends BaseBackendInteractor<PaginationRequest<SeriesFilterParams>, PaginationResult<Serie>> {
    private SeriesService mSeriesService;

    protected GetSeriesInteractor(SeriesService aSeriesService) {
        mSeriesService = aSeriesService;
    }

    @Override
    protected Observable<PaginationResult<Serie>> getInteractorObservable(String aToken, PaginationRequest<SeriesFilterParams> aRequest) {
        // Filter and page must be present; neither is null-checked before use.
        final SeriesFilterParams filterParams = aRequest.getFilter();
        final Page page = aRequest.getPage();
        // isFinished is a nullable Boolean: null sends no value, otherwise "true" or "false" is
        // sent. Page index and size also go as strings; for example, index 0 becomes "0".
        return mSeriesService.getSeries(aToken,
                filterParams.getGenreIds(),
                filterParams.getExcludeGenreIds(),
                filterParams.getLanguage(),
                filterParams.getSortOrder(),
                filterParams.isFinished() != null ? filterParams.isFinished().toString() : null,
                filterParams.getVodTypes(),
                filterParams.getChannelId(),
                String.valueOf(page.getPageIndex()),
                String.valueOf(page.getPageSize()))
                .map(new Func1<SeriesPage, PaginationResult<Serie>>() {
                    @Override
                    public PaginationResult<Serie> call(SeriesPage aSeriesPage) {
                        // The total comes from the response body, while the page is the one
                        // requested.
                        return new PaginationResult<>(page, aSeriesPage.getTotal(), aSeriesPage.getItems());
                    }
                });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.TIMED_CACHED_MODE;
    }
}
