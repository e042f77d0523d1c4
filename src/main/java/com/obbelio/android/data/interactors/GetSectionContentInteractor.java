/*
 * Loads the content of one Section by delegating to a list interactor chosen from the section type
 * and, for content lists, from the content type. getInteractorObservable wraps an
 * InnerOnSubscribe. On subscribe, it builds filter params from the section, applies the stored
 * update-cache flag to the chosen interactor, and starts that interactor with an observer that
 * forwards completion, errors and results. A result list becomes a typed SectionResult only when
 * it has more items than the section's minimum size; otherwise it becomes
 * SectionResult.EMPTY_SECTION.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.ChannelContentListSection;
import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentListSection;
import com.obbelio.android.data.api.model.HuluSeries;
import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.api.model.Section;
import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.api.model.VODType;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.interactors.request.MoviesFilterParams;
import com.obbelio.android.data.interactors.request.SeriesFilterParams;
import com.obbelio.android.data.interactors.request.VideoAssetsFilterParams;
import com.obbelio.android.data.interactors.results.SectionResult;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * Takes a Section and emits SectionResult; unlike the other interactors here, it extends
 * BaseInteractor and its observable receives no token.
 */
public class GetSectionContentInteractor extends BaseInteractor<Section, SectionResult> {

    private final SeriesListInteractor mSeriesListInteractor;
    private final MoviesListInteractor mMoviesListInteractor;
    private final VideoAssetsListInteractor mVideoAssetsListInteractor;
    private final HuluSeriesPaginationInteractor mHuluSeriesPaginationInteractor;
    /**
     * Passed only to video-asset filter params, in the channel and plain video-asset cases; series
     * and movie params get no size limit here.
     */
    private static final int MAX_SECTION_CONTENT_SIZE = 20;
    /**
     * Read when getInteractorObservable builds its InnerOnSubscribe, so setUpdateCache must be
     * called before that; later changes do not affect an observable already built.
     */
    private boolean mUpdateCache;

    public GetSectionContentInteractor(SeriesListInteractor aSeriesListInteractor,
                                       MoviesListInteractor aMoviesListInteractor,
                                       VideoAssetsListInteractor aVideoAssetsListInteractor,
                                       HuluSeriesPaginationInteractor aHuluSeriesPaginationInteractor) {
        mSeriesListInteractor = aSeriesListInteractor;
        mMoviesListInteractor = aMoviesListInteractor;
        mVideoAssetsListInteractor = aVideoAssetsListInteractor;
        mHuluSeriesPaginationInteractor = aHuluSeriesPaginationInteractor;
    }

    public void setUpdateCache(boolean aUpdateCache) {
        mUpdateCache = aUpdateCache;
    }

    @Override
    protected Observable<SectionResult> getInteractorObservable(Section aSection) {
        // Observable.create defers all work to subscription time, so nothing is requested until
        // someone subscribes, and each subscription starts a new delegate call.
        return Observable.create(new InnerOnSubscribe(mSeriesListInteractor,
                mMoviesListInteractor, mVideoAssetsListInteractor, mHuluSeriesPaginationInteractor, aSection, mUpdateCache));
    }


    /**
     * The delegates get the update-cache flag separately, inside InnerOnSubscribe.
     */
    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }

    /**
     * Adapts a delegate's UpdatableContentList stream into SectionResult signals on the outer
     * subscriber, tagging each non-empty result with mType and the section.
     */
    private static class InnerContentObserver<T extends Content> implements Observer<UpdatableContentList<T>> {

        private final Subscriber<? super SectionResult> mSubscriber;
        private final Section mSection;
        private final Class<T> mType;

        private InnerContentObserver(Subscriber<? super SectionResult> aSubscriber, Class<T> aType, Section aSection) {
            mSubscriber = aSubscriber;
            mSection = aSection;
            mType = aType;
        }

        @Override
        public void onCompleted() {
            // Each forward checks isUnsubscribed, so signals arriving after the outer subscriber
            // has left are dropped.
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(e);
            }
        }

        @Override
        public void onNext(UpdatableContentList<T> aContents) {
            if (!mSubscriber.isUnsubscribed()) {
                // The comparison is strict: with getMinSize() of 5, a list of 5 gives
                // EMPTY_SECTION and a list of 6 gives a SectionResult.
                if (aContents.size() > mSection.getMinSize()) {
                    mSubscriber.onNext(new SectionResult<T>(mType, mSection, aContents));
                } else {
                    mSubscriber.onNext(SectionResult.EMPTY_SECTION);
                }
            }
        }
    }

    /**
     * Holds the delegate references, the section and the flag taken when the observable was built,
     * so every subscription works from the same values.
     */
    private static class InnerOnSubscribe implements Observable.OnSubscribe<SectionResult> {
        private final SeriesListInteractor mSeriesListInteractor;
        private final MoviesListInteractor mMoviesListInteractor;
        private final VideoAssetsListInteractor mVideoAssetsListInteractor;
        private final HuluSeriesPaginationInteractor mHuluSeriesPaginationInteractor;
        private final Section mSection;
        private final boolean mUpdateCache;

        private InnerOnSubscribe(SeriesListInteractor aSeriesListInteractor,
                                 MoviesListInteractor aMoviesListInteractor,
                                 VideoAssetsListInteractor aVideoAssetsListInteractor,
                                 HuluSeriesPaginationInteractor aHuluSeriesPaginationInteractor,
                                 Section aSection, boolean aUpdateCache) {
            mSeriesListInteractor = aSeriesListInteractor;
            mMoviesListInteractor = aMoviesListInteractor;
            mVideoAssetsListInteractor = aVideoAssetsListInteractor;
            mHuluSeriesPaginationInteractor = aHuluSeriesPaginationInteractor;
            mSection = aSection;
            mUpdateCache = aUpdateCache;
        }

        @Override
        public void call(Subscriber<? super SectionResult> aSubscriber) {
            // Any exception thrown while setting up the delegate call is passed to onError instead
            // of escaping, for example a ClassCastException when a section's type does not match
            // its class.
            try {
                if (!aSubscriber.isUnsubscribed()) {
                    // A null section type makes this switch throw NullPointerException, which the
                    // catch below reports.
                    switch (mSection.getSectionType()) {
                        case CHANNEL_CONTENT_LIST: {
                            ChannelContentListSection channelContentListSection;
                            // A CHANNEL_CONTENT_LIST section must be a ChannelContentListSection,
                            // since its channel id and content type are read below.
                            channelContentListSection = (ChannelContentListSection) mSection;

                            // The delegate is shared, so the flag is set on it immediately before
                            // interact; the value stays on that instance for any later caller.
                            mVideoAssetsListInteractor.setUpdateCache(mUpdateCache);
                            // Same argument layout as the VideoAssets case below: no genres or
                            // sort order, then the size limit, the section's content type and its
                            // channel id.
                            mVideoAssetsListInteractor.interact(
                                    new VideoAssetsFilterParams(null, null, null, MAX_SECTION_CONTENT_SIZE,
                                            channelContentListSection.getContentType(),
                                            channelContentListSection.getChannelId()),
                                    new InnerContentObserver<>(aSubscriber, VideoAsset.class, mSection));
                            break;
                        }
                        case CONTENT_LIST: {
                            final ContentListSection contentSectionList = (ContentListSection) mSection;
                            // May be null; each branch adds VOD types only when the list is
                            // present.
                            List<VODType> vodTypes = contentSectionList.getVodTypes();
                            // The content type decides which delegate runs and which class tags
                            // the results.
                            switch (contentSectionList.getContentType()) {
                                case Serie: {
                                    // Genres and sort order come from the section; the other
                                    // constructor slots stay null.
                                    SeriesFilterParams seriesFilterParams = new SeriesFilterParams(contentSectionList.getGenreIds(),
                                            null, contentSectionList.getSortOrder(), null, null);
                                    if (vodTypes != null) {
                                        // The array is sized to the list; for example, three VOD
                                        // types fill a three-element array.
                                        seriesFilterParams.addVODTypes(vodTypes.toArray(new VODType[vodTypes.size()]));
                                    }
                                    seriesFilterParams.setExcludeGenreIds(contentSectionList.getExcludeGenreIds());
                                    mSeriesListInteractor.setUpdateCache(mUpdateCache);
                                    mSeriesListInteractor.interact(seriesFilterParams,
                                            new InnerContentObserver<>(aSubscriber, Serie.class, mSection));
                                    break;
                                }
                                case Movie: {
                                    // Unlike the video-asset params, movie params are given no
                                    // size limit.
                                    MoviesFilterParams moviesFilterParams = new MoviesFilterParams(contentSectionList.getGenreIds(),
                                            null, contentSectionList.getSortOrder(), null);
                                    if (vodTypes != null) {
                                        moviesFilterParams.addVODTypes(vodTypes.toArray(new VODType[vodTypes.size()]));
                                    }
                                    moviesFilterParams.setExcludeGenreIds(contentSectionList.getExcludeGenreIds());
                                    mMoviesListInteractor.setUpdateCache(mUpdateCache);
                                    mMoviesListInteractor.interact(moviesFilterParams,
                                            new InnerContentObserver<>(aSubscriber, Movie.class, mSection));
                                    break;
                                }
                                case VideoAssets: {
                                    // The content list's own content type is forwarded, and the
                                    // last slot, which holds the channel id in the channel case,
                                    // is null.
                                    VideoAssetsFilterParams videoAssetsFilterParams = new VideoAssetsFilterParams(contentSectionList.getGenreIds(),
                                            null, contentSectionList.getSortOrder(), MAX_SECTION_CONTENT_SIZE, contentSectionList.getContentType(), null);
                                    if (vodTypes != null) {
                                        videoAssetsFilterParams.addVODTypes(vodTypes.toArray(new VODType[vodTypes.size()]));
                                    }
                                    videoAssetsFilterParams.setExcludeGenreIds(contentSectionList.getExcludeGenreIds());
                                    mVideoAssetsListInteractor.setUpdateCache(mUpdateCache);
                                    mVideoAssetsListInteractor.interact(videoAssetsFilterParams,
                                            new InnerContentObserver<VideoAsset>(aSubscriber, VideoAsset.class, mSection));
                                    break;
                                }
                            }
                            break;
                        }
                        // Uses an inline observer with the same forwarding and minimum-size rule
                        // as InnerContentObserver; no update-cache flag is set on this delegate,
                        // and the request is a fresh Object.
                        case HULU_CONTENT_LIST: {
                            mHuluSeriesPaginationInteractor.interact(new Object(), new Observer<UpdatableContentList<HuluSeries>>() {
                                @Override
                                public void onCompleted() {
                                    if (!aSubscriber.isUnsubscribed()) {
                                        aSubscriber.onCompleted();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (!aSubscriber.isUnsubscribed()) {
                                        aSubscriber.onError(e);
                                    }
                                }

                                @Override
                                public void onNext(UpdatableContentList<HuluSeries> huluSeriesList) {
                                    if (!aSubscriber.isUnsubscribed()) {
                                        // Same strict comparison as InnerContentObserver.onNext;
                                        // for example, a minimum of 0 needs at least one series.
                                        if (huluSeriesList.size() > mSection.getMinSize()) {
                                            aSubscriber.onNext(new SectionResult<HuluSeries>(HuluSeries.class, mSection, huluSeriesList));
                                        } else {
                                            aSubscriber.onNext(SectionResult.EMPTY_SECTION);
                                        }
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Reported only while the subscriber is still listening; otherwise the exception
                // is dropped.
                if (!aSubscriber.isUnsubscribed()) {
                    aSubscriber.onError(e);
                }
            }
        }
    }
}
