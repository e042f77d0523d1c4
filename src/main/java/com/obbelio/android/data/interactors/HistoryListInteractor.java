/*
 * Turns the first page of watch history into a list that can load later pages itself. The first
 * page is fetched by calling GetHistoryVideoAssetsInteractor.getInteractorObservable directly with
 * page 1 and PAGE_SIZE. Its items and total are wrapped by PaginationContentList.create, together
 * with a provider. That provider fetches each later page through the same history interactor's
 * interact, using the same filter object. Results are not cached.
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

public class HistoryListInteractor extends BaseBackendInteractor<Object, UpdatableContentList<VideoAsset>> {

    private final GetHistoryVideoAssetsInteractor mPaginationInteractor;

    public HistoryListInteractor(GetHistoryVideoAssetsInteractor aPaginationInteractor) {
        mPaginationInteractor = aPaginationInteractor;
    }

    @Override
    protected Observable<UpdatableContentList<VideoAsset>> getInteractorObservable(String aToken, final Object aFilterParam) {
        // Page numbering starts at 1 here; later pages come from the Page objects that the content
        // list passes to requestNext.
        PaginationRequest<Object> paginationRequest = new PaginationRequest<>(aFilterParam, new Page(1, PAGE_SIZE));
        // Called directly with this interactor's token. Later pages go through the other
        // interactor's interact instead.
        return mPaginationInteractor.getInteractorObservable(aToken, paginationRequest)
                .map(new Func1<PaginationResult<VideoAsset>, UpdatableContentList<VideoAsset>>() {
                    @Override
                    public UpdatableContentList<VideoAsset> call(PaginationResult<VideoAsset> aPaginationResult) {
                        final List<VideoAsset> items = aPaginationResult.getContent();
                        int count = aPaginationResult.getTotal();
                        // A new provider for each result, holding the original filter object and
                        // the shared history interactor.
                        PaginationProvider<VideoAsset> paginationProvider = new HistoryPaginationProvider(aFilterParam, mPaginationInteractor);
                        // The total from the first response sets the list's full count. PAGE_SIZE
                        // is the page size used above.
                        return PaginationContentList.create(items, count, PAGE_SIZE, UNLIMITED_MAX_SIZE, paginationProvider);
                    }
                });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }

    /**
     * A static nested class, so it keeps no reference to the HistoryListInteractor that created
     * it.
     */
    private static final class HistoryPaginationProvider implements PaginationProvider<VideoAsset> {
        private final Object mFilterParams;
        private final GetHistoryVideoAssetsInteractor mPaginationInteractor;

        public HistoryPaginationProvider(Object aFilterParam, GetHistoryVideoAssetsInteractor aPaginationInteractor) {
            mFilterParams = aFilterParam;
            mPaginationInteractor = aPaginationInteractor;
        }

        @Override
        public void requestNext(Page aPage, Observer<PaginationResult<VideoAsset>> aObserver) {
            // Every later page reuses the original filter; only the Page changes between requests.
            PaginationRequest<Object> paginationRequest = new PaginationRequest<>(mFilterParams, aPage);
            // Page results are delivered to the supplied observer. The Subscription that interact
            // returns is not kept.
            mPaginationInteractor.interact(paginationRequest, aObserver);
        }
    }
}
