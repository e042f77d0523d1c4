/*
 * Fetches one page of the current customer's watch-later list from CustomerService. Only the
 * request's Page is read, and its index and size are sent as strings. The response becomes a
 * PaginationResult holding that page, the server total and the items. The base class is told not
 * to cache results.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.api.model.VideoAssetsPage;
import com.obbelio.android.data.api.services.CustomerService;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.results.PaginationResult;

import rx.Observable;
import rx.functions.Func1;

public class GetWatchLaterVideoAssetsInteractor extends BaseBackendInteractor<PaginationRequest<Object>, PaginationResult<VideoAsset>> {

    private CustomerService mService;

    protected GetWatchLaterVideoAssetsInteractor(CustomerService aService) {
        mService = aService;
    }

    @Override
    protected Observable<PaginationResult<VideoAsset>> getInteractorObservable(String aToken, PaginationRequest<Object> aRequest) {

        // Final so the mapper below can capture it. The request's filter part is not passed to the
        // service.
        final Page page = aRequest.getPage();
        return mService.getWatchLaterVideoAssetsList(
                aToken,
                String.valueOf(page.getPageIndex()),
                String.valueOf(page.getPageSize()))
                .map(new Func1<VideoAssetsPage, PaginationResult<VideoAsset>>() {
                    @Override
                    public PaginationResult<VideoAsset> call(VideoAssetsPage aPage) {
                        return new PaginationResult<>(page, aPage.getTotal(), aPage.getItems());
                    }
                });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
