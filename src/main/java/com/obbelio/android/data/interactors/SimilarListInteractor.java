/*
 * Builds a paged list of video assets similar to an origin item, described by a SimilarQueryParam.
 * It fetches page one through GetSimilarContentByOriginIdInteractor. It then wraps that page and
 * the backend total in a PaginationContentList whose SimilarPaginationProvider requests later
 * pages with the same parameter. Unlike the other list interactors here, it declares its own page
 * size of 15. getCacheMode always reports the timed cache mode.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.request.SimilarQueryParam;
import com.obbelio.android.data.interactors.results.PaginationContentList;
import com.obbelio.android.data.interactors.results.PaginationResult;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class SimilarListInteractor extends
        BaseBackendInteractor<SimilarQueryParam, UpdatableContentList<VideoAsset>> {

    /**
     * This private constant takes precedence over any PAGE_SIZE the base class provides, so both
     * the first request and PaginationContentList.create use 15.
     */
    private static final int PAGE_SIZE = 15;

    private final GetSimilarContentByOriginIdInteractor mSimilarInteractor;

    public SimilarListInteractor(GetSimilarContentByOriginIdInteractor aInteractor) {
        mSimilarInteractor = aInteractor;
    }

    @Override
    protected Observable<UpdatableContentList<VideoAsset>> getInteractorObservable(String aToken,
                                                                                   final SimilarQueryParam aParam) {
        // The first request is Page(1, 15), and its size matches the size passed to
        // PaginationContentList.create below, so later pages line up with the first.
        final PaginationRequest<SimilarQueryParam> request = new PaginationRequest<>(aParam, new Page(1, PAGE_SIZE));
        return mSimilarInteractor.getInteractorObservable(aToken, request).map(
                new Func1<PaginationResult<VideoAsset>, UpdatableContentList<VideoAsset>>() {
                    @Override
                    public UpdatableContentList<VideoAsset> call(PaginationResult<VideoAsset> aVideoAssetPaginationResult) {
                        // content holds only the items of this first page, while getTotal reports
                        // the count for the whole result set.
                        final List<VideoAsset> videoAssets = aVideoAssetPaginationResult.getContent();
                        final int count = aVideoAssetPaginationResult.getTotal();
                        // The provider captures aParam, so every later page asks for content
                        // similar to the same origin.
                        final PaginationProvider<VideoAsset> paginationProvider = new SimilarPaginationProvider(aParam, mSimilarInteractor);
                        // UNLIMITED_MAX_SIZE fills the argument that VideoAssetsListInteractor sets from
                        // getMaxContentSize().
                        return PaginationContentList.create(videoAssets, count, PAGE_SIZE, UNLIMITED_MAX_SIZE, paginationProvider);
                    }
                });

    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // There is no setter for an update flag, so this interactor never reports
        // UPDATING_CACHE_MODE.
        return CacheProcessingMode.TIMED_CACHED_MODE;
    }

    /**
     * Static nested provider holding only the delegate and query parameter. requestNext pairs the
     * caller's Page with that parameter and lets the delegate's interact() deliver the result to
     * the caller's observer.
     */
    private static final class SimilarPaginationProvider implements PaginationProvider<VideoAsset> {

        private final GetSimilarContentByOriginIdInteractor mSimilarInteractor;
        private final SimilarQueryParam                     mSimilarQueryParam;

        public SimilarPaginationProvider(SimilarQueryParam aParam, GetSimilarContentByOriginIdInteractor aSimilarInteractor) {
            mSimilarInteractor = aSimilarInteractor;
            mSimilarQueryParam = aParam;
        }

        @Override
        public void requestNext(Page aPage, Observer<PaginationResult<VideoAsset>> aObserver) {
            final PaginationRequest<SimilarQueryParam> request = new PaginationRequest<>(
                    mSimilarQueryParam, aPage);
            // The page number and size come from the caller, and no record of fetched pages is
            // kept here.
            mSimilarInteractor.interact(request, aObserver);
        }

    }
}
