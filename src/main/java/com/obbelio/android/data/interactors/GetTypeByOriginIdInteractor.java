/*
 * Looks up a single VideoAsset by original id through SearchService, using the caller's token. The
 * service observable is returned unchanged, so any error reaches the subscriber. The base class is
 * told to use ONCE_CACHED_MODE.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.api.services.SearchService;

import rx.Observable;

public class GetTypeByOriginIdInteractor extends BaseBackendInteractor<String, VideoAsset> {

    private SearchService mSearchService;

    protected GetTypeByOriginIdInteractor(SearchService aSearchService) {
        mSearchService = aSearchService;
    }

    @Override
    protected Observable<VideoAsset> getInteractorObservable(String aToken, String aOriginalId) {
        return mSearchService.getContentByOriginalId(aToken, aOriginalId);
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.ONCE_CACHED_MODE;
    }
}
