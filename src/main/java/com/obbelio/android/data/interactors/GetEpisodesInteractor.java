/*
 * Loads a series' episodes through SeriesService and turns them into an unmodifiable
 * UpdatableContentList. A finished series needs only the released-episode request. An unfinished
 * one zips that request with the upcoming-episode request, marks each upcoming episode with
 * setUpcoming(true), and sorts the merged list. The token supplied by the base class is forwarded
 * to each service call, and getCacheMode reports UPDATING_CACHE_MODE.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.api.services.SeriesService;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class GetEpisodesInteractor extends BaseBackendInteractor<Serie, UpdatableContentList<Episode>> {
    private SeriesService mSeriesService;

    /**
     * Protected, so instances come from this package or subclasses; the service is held for every
     * later request.
     */
    protected GetEpisodesInteractor(SeriesService aSeriesService) {
        mSeriesService = aSeriesService;
    }

    @Override
    protected Observable<UpdatableContentList<Episode>> getInteractorObservable(String aToken, final Serie serie) {
        Observable<UpdatableContentList<Episode>> result;
        // Only an unfinished series triggers the extra upcoming-episode call; a finished one maps
        // the single response straight into the result.
        if (serie.isFinished()) {
            result = mSeriesService.getEpisodes(aToken, serie.getId())
                    .map(new Func1<List<Episode>, UpdatableContentList<Episode>>() {
                        @Override
                        public UpdatableContentList<Episode> call(List<Episode> aEpisodes) {
                            return new UpdatableContentList<Episode>(Collections.unmodifiableList(aEpisodes));
                        }
                    });
        } else {
            // Merge released and upcoming episodes; upcoming ones are optional
            result = Observable.zip(mSeriesService.getEpisodes(aToken, serie.getId()),
                    mSeriesService.getUpcomingEpisodes(aToken, serie.getId())
                            .flatMap(episodesToObsarable())
                            .map(setUpcomingToEpisode())
                            .toList()
                            .onErrorReturn(new Func1<Throwable, List<Episode>>() {
                                @Override
                                public List<Episode> call(Throwable t1) {
                                    // An error from the upcoming request becomes an empty list, so
                                    // zip still emits the released episodes. An error from
                                    // getEpisodes is not caught and reaches the subscriber.
                                    return Collections.emptyList();
                                }
                            }),
                    new Func2<List<Episode>, List<Episode>, UpdatableContentList<Episode>>() {
                        @Override
                        public UpdatableContentList<Episode> call(List<Episode> aEpisodes, List<Episode> aUpcomingEpisodes) {
                            // Appends into the list emitted by getEpisodes, so that list must be
                            // mutable. With no upcoming episodes, the list changes only by the
                            // sort below.
                            aEpisodes.addAll(aUpcomingEpisodes);
                            // Reversing Episode.EpisodeComparator puts released and upcoming
                            // episodes alike in the opposite of that comparator's order.
                            Collections.sort(aEpisodes, Collections.reverseOrder(new Episode.EpisodeComparator()));
                            return new UpdatableContentList<Episode>(Collections.unmodifiableList(aEpisodes));
                        }
                    });
        }
        return result;
    }

    /**
     * Splits the upcoming list into single episodes so each can be flagged before toList gathers
     * them again; an empty list yields an empty list.
     */
    private Func1<List<Episode>, Observable<Episode>> episodesToObsarable() {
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
                // Sets the flag on the emitted episode object itself and passes that same object
                // on.
                aEpisode.setUpcoming(true);
                return aEpisode;
            }
        };
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.UPDATING_CACHE_MODE;
    }
}
