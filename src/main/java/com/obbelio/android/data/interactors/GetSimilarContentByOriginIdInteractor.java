/*
 * Fetches one page of content similar to a given origin id. It passes the request's origin id, VOD
 * types and page index and size as strings to SearchService. The response is wrapped into a
 * PaginationResult that carries the requested Page, the server total and the items.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.api.model.VideoAssetsPage;
import com.obbelio.android.data.api.services.SearchService;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.request.SimilarQueryParam;
import com.obbelio.android.data.interactors.results.PaginationResult;

import rx.Observable;
import rx.functions.Func1;

public class GetSimilarContentByOriginIdInteractor extends BaseBackendInteractor<PaginationRequest<SimilarQueryParam>, PaginationResult<VideoAsset>> {

    private SearchService mSearchService;

    protected GetSimilarContentByOriginIdInteractor(SearchService aSearchService) {
        mSearchService = aSearchService;
    }

    @Override
    protected Observable<PaginationResult<VideoAsset>> getInteractorObservable(String aToken, PaginationRequest<SimilarQueryParam> aRequest) {

        // Kept final because the anonymous mapper captures it, so each result reports the page
        // that was requested.
        final Page page = aRequest.getPage();
        SimilarQueryParam similarQueryParam = aRequest.getFilter();

        return mSearchService.getSimilarContent(
                aToken,
                similarQueryParam.getOriginId(),
                similarQueryParam.getVodTypes(),
                String.valueOf(page.getPageIndex()),
                String.valueOf(page.getPageSize()))
                .map(new Func1<VideoAssetsPage, PaginationResult<VideoAsset>>() {

                    @Override
                    public PaginationResult<VideoAsset> call(VideoAssetsPage aVideoAssetsPage) {
                        // The total comes from the response, not from the item count, so callers
                        // can tell how many pages remain.
                        return new PaginationResult<>(page, aVideoAssetsPage.getTotal(), aVideoAssetsPage.getItems());
                    }
                });
    }

    /**
     * Tells the base class to use TIMED_CACHED_MODE for similar-content pages.
     */
    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.TIMED_CACHED_MODE;
    }
}
