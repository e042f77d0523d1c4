/*
 * Loads a series' upcoming episodes for a series origin id and marks each one as upcoming. The
 * service's list is split into single items, each is flagged, and the items are collected back
 * into a list. Any error produces an empty list.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.services.SeriesService;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetUpcomingEpisodesInteractor extends BaseBackendInteractor<String, List<Episode>> {

    private SeriesService mSeriesService;

    protected GetUpcomingEpisodesInteractor(SeriesService aSeriesService) {
        mSeriesService = aSeriesService;
    }

    @Override
    protected Observable<List<Episode>> getInteractorObservable(String aToken, String aSerieOriginId) {

        // toList emits once, when the source completes, so an empty service list also yields an
        // empty list.
        return mSeriesService.getUpcomingEpisodes(aToken, aSerieOriginId)
                .flatMap(episodesToObservable())
                .map(setUpcomingToEpisode())
                .toList()
                .onErrorReturn(new Func1<Throwable, List<Episode>>() {
                    @Override
                    public List<Episode> call(Throwable throwable) {
                        // Errors are swallowed here, so a subscriber sees the same empty list for
                        // a failure as for a series with no upcoming episodes.
                        return Collections.emptyList();
                    }
                });
    }

    private Func1<List<Episode>, Observable<Episode>> episodesToObservable() {
        return new Func1<List<Episode>, Observable<Episode>>() {
            @Override
            public Observable<Episode> call(List<Episode> aEpisodes) {
                return Observable.from(aEpisodes);
            }
        };
    }

    private Func1<Episode, Episode> setUpcomingToEpisode() {
        return new Func1<Episode, Episode>() {
            @Override
            public Episode call(Episode aEpisode) {
                // Sets the flag on the service's own Episode object and returns that same
                // instance.
                aEpisode.setUpcoming(true);
                return aEpisode;
            }
        };
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
