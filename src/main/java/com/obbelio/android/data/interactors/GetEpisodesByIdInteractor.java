/*
 * Loads the episode list for one series id with the user's token and wraps it in an
 * UpdatableContentList. UPDATING_CACHE_MODE shows the last cached list at once and then fetches a
 * fresh one.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.services.SeriesService;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetEpisodesByIdInteractor extends BaseBackendInteractor<String, UpdatableContentList<Episode>> {
    private SeriesService mSeriesService;

    protected GetEpisodesByIdInteractor(SeriesService aSeriesService) {
        mSeriesService = aSeriesService;
    }

    @Override
    protected Observable<UpdatableContentList<Episode>> getInteractorObservable(String aToken, String aId) {
        return mSeriesService.getEpisodes(aToken, aId).map(new Func1<List<Episode>, UpdatableContentList<Episode>>() {
            @Override
            public UpdatableContentList<Episode> call(List<Episode> aEpisodes) {
                // Wrapping the list as unmodifiable keeps consumers from altering the instance
                // that is stored in the cache.
                return new UpdatableContentList<Episode>(Collections.unmodifiableList(aEpisodes));
            }
        });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // For example, a second request for the same id delivers the stored list first and then
        // the new server result.
        return CacheProcessingMode.UPDATING_CACHE_MODE;
    }
}
