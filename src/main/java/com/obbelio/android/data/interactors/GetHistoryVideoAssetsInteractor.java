/*
 * Fetches one page of history video assets from CustomerService and converts the response into a
 * PaginationResult. That result carries the requested page, the server total and the items, and
 * NOT_CACHED_MODE is reported as the cache mode.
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

public class GetHistoryVideoAssetsInteractor extends BaseBackendInteractor<PaginationRequest<Object>, PaginationResult<VideoAsset>> {
    private CustomerService mService;

    protected GetHistoryVideoAssetsInteractor(CustomerService aService) {
        mService = aService;
    }

    @Override
    protected Observable<PaginationResult<VideoAsset>> getInteractorObservable(String aToken, PaginationRequest<Object> aRequest) {
        // Kept final so the mapper below can pair the response with the same Page that was
        // requested.
        final Page page = aRequest.getPage();
        // Index and size are sent as decimal strings; for example, page index 2 and size 20 become
        // "2" and "20".
        return mService.getHistoryVideoAssetsList(
                aToken, String.valueOf(page.getPageIndex()), String.valueOf(page.getPageSize()))
                .map(new Func1<VideoAssetsPage, PaginationResult<VideoAsset>>() {
                    @Override
                    public PaginationResult<VideoAsset> call(VideoAssetsPage aPage) {
                        // The total is taken from the response, not counted from the items of this
                        // page.
                        return new PaginationResult<>(page, aPage.getTotal(), aPage.getItems());
                    }
                });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
