/*
 * Builds a paged list of the user's watch-later video assets. The first page is fetched through
 * GetWatchLaterVideoAssetsInteractor. It is then wrapped, with the backend total, in a
 * PaginationContentList whose WatchPaginationProvider fetches later pages with the same filter
 * value. getCacheMode reports NOT_CACHED_MODE, unlike the search, series and similar lists.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.results.PaginationContentList;
import com.obbelio.android.data.interactors.results.PaginationResult;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * The parameter type is Object. This class never inspects the filter value and only passes it
 * through to every page request.
 */
public class WatchLaterListInteractor extends BaseBackendInteractor<Object, UpdatableContentList<VideoAsset>> {

    private final GetWatchLaterVideoAssetsInteractor mPaginationInteractor;

    public WatchLaterListInteractor(GetWatchLaterVideoAssetsInteractor aPaginationInteractor) {
        mPaginationInteractor = aPaginationInteractor;
    }

    @Override
    protected Observable<UpdatableContentList<VideoAsset>> getInteractorObservable(String aToken, final Object aFilterParam) {
        // The page size must match the one passed to PaginationContentList.create below.
        final PaginationRequest<Object> request = new PaginationRequest<>(aFilterParam, new Page(1, PAGE_SIZE));
        // The delegate's getInteractorObservable is called directly with the given token. map
        // converts each PaginationResult into a list, and errors pass through unchanged.
        return mPaginationInteractor.getInteractorObservable(aToken, request).map(
                new Func1<PaginationResult<VideoAsset>, UpdatableContentList<VideoAsset>>() {
                    @Override
                    public UpdatableContentList<VideoAsset> call(PaginationResult<VideoAsset> aPaginationResult) {
                        final List<VideoAsset> items = aPaginationResult.getContent();
                        // count is the backend's total across all pages, while items holds only
                        // page one.
                        final int count = aPaginationResult.getTotal();
                        // The provider captures the same filter value, so later pages ask for the
                        // same list.
                        final PaginationProvider<VideoAsset> paginationProvider = new WatchPaginationProvider(aFilterParam, mPaginationInteractor);
                        // UNLIMITED_MAX_SIZE fills the argument that VideoAssetsListInteractor sets from
                        // getMaxContentSize().
                        return PaginationContentList.create(items, count, PAGE_SIZE, UNLIMITED_MAX_SIZE, paginationProvider);
                    }
                });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // Reported as uncached. The other list interactors here use TIMED_CACHED_MODE at least by
        // default.
        return CacheProcessingMode.NOT_CACHED_MODE;
    }

    /**
     * Static nested provider that pairs the caller's Page with the stored filter. It passes the
     * request and the caller's observer to the delegate's interact().
     */
    private static final class WatchPaginationProvider implements PaginationProvider<VideoAsset> {

        private final GetWatchLaterVideoAssetsInteractor mPaginationInteractor;
        private final Object                             mFilterParams;

        public WatchPaginationProvider(Object aFilterParam, GetWatchLaterVideoAssetsInteractor aPaginationInteractor) {
            mFilterParams = aFilterParam;
            mPaginationInteractor = aPaginationInteractor;
        }

        @Override
        public void requestNext(Page aPage, Observer<PaginationResult<VideoAsset>> aObserver) {
            // The page number and size come from the caller, and this provider tracks no fetched
            // pages.
            final PaginationRequest<Object> request = new PaginationRequest<>(mFilterParams, aPage);
            mPaginationInteractor.interact(request, aObserver);
        }


    }
}
