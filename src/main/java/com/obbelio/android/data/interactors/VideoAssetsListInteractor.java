/*
 * Builds a paged list of video assets from filter parameters. The first page is fetched through
 * GetVideoAssetsInteractor and mapped into a PaginationContentList that holds the backend total
 * and a VideoAssetsPaginationProvider. That provider fetches later pages with the same filters.
 * The cap passed to the list comes from the request's own getMaxContentSize rather than
 * UNLIMITED_MAX_SIZE. getCacheMode reports the updating mode once after setUpdateCache(true), and
 * the timed mode otherwise.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.request.VideoAssetsFilterParams;
import com.obbelio.android.data.interactors.results.PaginationContentList;
import com.obbelio.android.data.interactors.results.PaginationResult;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class VideoAssetsListInteractor extends BaseBackendInteractor<VideoAssetsFilterParams, UpdatableContentList<VideoAsset>> {

    private final GetVideoAssetsInteractor mGetVideoAssetsInteractor;
    /**
     * One-shot flag: setUpdateCache sets it, and getCacheMode clears it when it reports
     * UPDATING_CACHE_MODE.
     */
    private boolean                        mUpdateCache;

    public VideoAssetsListInteractor(GetVideoAssetsInteractor aGetVideoAssetsInteractor) {
        mGetVideoAssetsInteractor = aGetVideoAssetsInteractor;
    }

    @Override
    protected Observable<UpdatableContentList<VideoAsset>> getInteractorObservable(String aToken, final VideoAssetsFilterParams aParam) {
        // The page size must match the one passed to PaginationContentList.create below.
        final PaginationRequest<VideoAssetsFilterParams> request = new PaginationRequest<>(aParam, new Page(1, PAGE_SIZE));
        return mGetVideoAssetsInteractor.getInteractorObservable(aToken, request).map(
                new Func1<PaginationResult<VideoAsset>, UpdatableContentList<VideoAsset>>() {
                    @Override
                    public UpdatableContentList<VideoAsset> call(PaginationResult<VideoAsset> aVideoAssetPaginationResult) {
                        // content holds only the first page's items, while count is the total the
                        // backend reports across all pages.
                        final List<VideoAsset> VideoAssets = aVideoAssetPaginationResult.getContent();
                        final int count = aVideoAssetPaginationResult.getTotal();
                        // Each request supplies its own limit here, so two requests with different
                        // max sizes give PaginationContentList different caps.
                        int maxSize = aParam.getMaxContentSize();
                        // The provider keeps the whole aParam, including its max content size, so
                        // later page requests carry the same filters.
                        final PaginationProvider<VideoAsset> paginationProvider = new VideoAssetsPaginationProvider(aParam, mGetVideoAssetsInteractor);
                        return PaginationContentList.create(VideoAssets, count, PAGE_SIZE, maxSize, paginationProvider);
                    }
                });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // Reading the flag also resets it. After setUpdateCache(true), one call returns
        // UPDATING_CACHE_MODE and the next returns TIMED_CACHED_MODE.
        if (mUpdateCache) {
            mUpdateCache = false;
            return CacheProcessingMode.UPDATING_CACHE_MODE;
        } else {
            return CacheProcessingMode.TIMED_CACHED_MODE;
        }
    }

    /**
     * Package-private, so only code in this package can request an update. Passing false drops a
     * pending update that getCacheMode has not yet consumed.
     */
    void setUpdateCache(boolean aUpdateCache) {
        mUpdateCache = aUpdateCache;
    }

    /**
     * Fetches later pages by wrapping the caller's Page and the stored filters in a new request.
     * It hands that request, with the caller's observer, to the delegate's interact().
     */
    private static final class VideoAssetsPaginationProvider implements PaginationProvider<VideoAsset> {

        private final GetVideoAssetsInteractor mVideoAssetsInteractor;
        private final VideoAssetsFilterParams  mVideoAssetsFilterParams;

        public VideoAssetsPaginationProvider(VideoAssetsFilterParams aParam, GetVideoAssetsInteractor aVideoAssetsInteractor) {
            mVideoAssetsInteractor = aVideoAssetsInteractor;
            mVideoAssetsFilterParams = aParam;
        }

        @Override
        public void requestNext(Page aPage, Observer<PaginationResult<VideoAsset>> aObserver) {
            final PaginationRequest<VideoAssetsFilterParams> request = new PaginationRequest<>(
                    mVideoAssetsFilterParams, aPage);
            mVideoAssetsInteractor.interact(request, aObserver);
        }


    }
}
