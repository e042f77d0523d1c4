/*
 * Runs a paged video-asset search through SearchService and converts each VideoAssetsPage into a
 * PaginationResult for the requested page. The asset type decides which of two service overloads
 * is called, and both send page index and size as strings.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.api.model.VideoAssetsPage;
import com.obbelio.android.data.api.services.SearchService;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.request.SearchRequestParams;
import com.obbelio.android.data.interactors.results.PaginationResult;

import rx.Observable;
import rx.functions.Func1;

public class SearchInteractor extends BaseBackendInteractor<PaginationRequest<SearchRequestParams>, PaginationResult<VideoAsset>> {

    private SearchService mSearchService;

    /**
     * The constructor is protected; InteractorModule builds this class from the same package.
     */
    protected SearchInteractor(SearchService aSearchService) {
        mSearchService = aSearchService;
    }

    @Override
    protected Observable<PaginationResult<VideoAsset>> getInteractorObservable(final String aToken, PaginationRequest<SearchRequestParams> aRequest) {
        final Page page = aRequest.getPage();
        // The filter is dereferenced without a check, so every request must carry one.
        final SearchRequestParams filter = aRequest.getFilter();

        // When an asset type is set, it is passed between the query and the vod types; when it is
        // null, the shorter overload leaves it out entirely.
        if (filter.getAssetType() != null) {
            return mSearchService.search(aToken, filter.getQuery(),
                    filter.getAssetType(), filter.getVodTypes(),
                    String.valueOf(page.getPageIndex()), String.valueOf(page.getPageSize()),
                    filter.getLanguage()).map(new Func1<VideoAssetsPage, PaginationResult<VideoAsset>>() {
                @Override
                public PaginationResult<VideoAsset> call(VideoAssetsPage aVideoAssetsPage) {
                    // The result reuses the request's page, so the caller sees the same index and
                    // size it asked for, plus the server's total and items.
                    return new PaginationResult<VideoAsset>(page, aVideoAssetsPage.getTotal(), aVideoAssetsPage.getItems());
                }
            });
        } else {
            return mSearchService.search(aToken, filter.getQuery(), filter.getVodTypes(),
                    String.valueOf(page.getPageIndex()), String.valueOf(page.getPageSize()),
                    filter.getLanguage()).map(new Func1<VideoAssetsPage, PaginationResult<VideoAsset>>() {
                @Override
                public PaginationResult<VideoAsset> call(VideoAssetsPage aVideoAssetsPage) {
                    return new PaginationResult<VideoAsset>(page, aVideoAssetsPage.getTotal(), aVideoAssetsPage.getItems());
                }
            });
        }

    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // Uses the same timed mode as the normal case of MoviesListInteractor.
        return CacheProcessingMode.TIMED_CACHED_MODE;
    }


}
