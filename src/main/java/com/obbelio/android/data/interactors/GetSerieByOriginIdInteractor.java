/*
 * Requests a single Serie by origin id from SeriesService with the base class's token and returns
 * the service observable unchanged; NOT_CACHED_MODE is its cache mode.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.api.services.SeriesService;

import rx.Observable;

public class GetSerieByOriginIdInteractor extends BaseBackendInteractor<String, Serie> {
    private SeriesService mSeriesService;

    protected GetSerieByOriginIdInteractor(SeriesService aSeriesService) {
        mSeriesService = aSeriesService;
    }

    @Override
    protected Observable<Serie> getInteractorObservable(String aToken, String originId) {
        return mSeriesService.getSerieByOriginId(aToken, originId);
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
