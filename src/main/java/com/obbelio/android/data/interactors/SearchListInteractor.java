/*
 * Turns search parameters into a paged list of video assets. getInteractorObservable fetches page
 * one through the injected SearchInteractor. It then wraps that page and the backend's total in a
 * PaginationContentList. That list's SearchPaginationProvider fetches later pages with the same
 * parameters through the same SearchInteractor. asObservable exposes interact() as an Rx
 * Observable that forwards events only while the subscriber is still subscribed, and it turns an
 * HTTP 404 into an empty list followed by completion. getCacheMode reports the timed cache mode to
 * the base class.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.request.SearchRequestParams;
import com.obbelio.android.data.interactors.results.PaginationContentList;
import com.obbelio.android.data.interactors.results.PaginationResult;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;

public class SearchListInteractor extends BaseBackendInteractor<SearchRequestParams, UpdatableContentList<VideoAsset>> {

    /**
     * The one SearchInteractor is shared by the first-page request and by every
     * SearchPaginationProvider this instance creates, so every page of a search goes through the
     * same delegate.
     */
    private final SearchInteractor                                        mSearchInteractor;

    public SearchListInteractor(SearchInteractor aSearchInteractor) {
        mSearchInteractor = aSearchInteractor;
    }

    @Override
    protected Observable<UpdatableContentList<VideoAsset>> getInteractorObservable(String aToken, final SearchRequestParams aParams) {
        // The first request is always Page(1, PAGE_SIZE). The size must stay equal to the size
        // passed to PaginationContentList.create below, or later pages will not line up with the first.
        final PaginationRequest<SearchRequestParams> request = new PaginationRequest<>(aParams, new Page(1, PAGE_SIZE));

        // The delegate's getInteractorObservable is called directly with the token this method
        // received. map turns each PaginationResult into a list, and errors from the delegate pass
        // through map unchanged.
        return mSearchInteractor.getInteractorObservable(aToken, request).map(
                new Func1<PaginationResult<VideoAsset>, UpdatableContentList<VideoAsset>>() {
                    @Override
                    public UpdatableContentList<VideoAsset> call(PaginationResult<VideoAsset> aVideoAssetPaginationResult) {
                        final List<VideoAsset> videoAssets = aVideoAssetPaginationResult.getContent();
                        // count is the total the backend reports for the whole search, not the
                        // size of this page. content may hold one page of items while count covers
                        // the full result set.
                        final int count = aVideoAssetPaginationResult.getTotal();
                        // Each mapped result gets a fresh provider that captures aParams, so every
                        // later page repeats the original query. A different query needs a new
                        // call to this method.
                        final PaginationProvider<VideoAsset> paginationProvider = new SearchPaginationProvider(aParams, mSearchInteractor);
                        // UNLIMITED_MAX_SIZE fills the argument that VideoAssetsListInteractor sets from
                        // getMaxContentSize().
                        return PaginationContentList.create(videoAssets, count, PAGE_SIZE, UNLIMITED_MAX_SIZE, paginationProvider);
                    }
                });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.TIMED_CACHED_MODE;
    }

    /**
     * Observable.create runs the OnSubscribe block once per subscriber, so each subscription
     * starts its own interact() call. The Subscription that interact() returns is added to the
     * subscriber, so unsubscribing from the returned Observable also unsubscribes the underlying
     * interaction.
     */
    public Observable<UpdatableContentList<VideoAsset>> asObservable(final SearchRequestParams aSearchParams) {
        return Observable.create(new Observable.OnSubscribe<UpdatableContentList<VideoAsset>>() {
            @Override
            public void call(final Subscriber<? super UpdatableContentList<VideoAsset>> aSubscriber) {
                aSubscriber.add(interact(aSearchParams, new Observer<UpdatableContentList<VideoAsset>>() {
                    @Override
                    public void onCompleted() {
                        // Each callback checks isUnsubscribed before forwarding, because the inner
                        // observer can still fire after the outer subscriber has gone away.
                        if (!aSubscriber.isUnsubscribed()) {
                            aSubscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!aSubscriber.isUnsubscribed()) {
                            // Only a RetrofitError can carry an HTTP response. Any other
                            // throwable, such as one raised while mapping a result, is forwarded
                            // to onError as it is.
                            if (e instanceof RetrofitError) {
                                RetrofitError retrofitError = (RetrofitError)e;
                                // A 404 means nothing was found: deliver an empty list instead of an error
                                if (retrofitError.getKind() == RetrofitError.Kind.HTTP
                                        && retrofitError.getResponse() != null
                                        && retrofitError.getResponse().getStatus() == 404) {
                                    // The subscriber sees onNext with an empty list and then
                                    // onCompleted, never onError, so a 404 looks to the caller
                                    // like a search with no hits.
                                    aSubscriber.onNext(new UpdatableContentList<VideoAsset>(
                                            Collections.<VideoAsset>emptyList()));
                                    aSubscriber.onCompleted();
                                } else {
                                    aSubscriber.onError(e);
                                }
                            } else {
                                aSubscriber.onError(e);
                            }
                        }
                    }

                    @Override
                    public void onNext(UpdatableContentList<VideoAsset> aVideoAssets) {
                        if (!aSubscriber.isUnsubscribed()) {
                            aSubscriber.onNext(aVideoAssets);
                        }
                    }
                }));
            }
        });
    }
    /**
     * Being a static nested class, it holds no reference to the outer interactor, only the
     * parameters and delegate it needs. requestNext builds a request for whatever page it is given
     * and hands it, with the caller's observer, to the delegate's interact().
     */
    private static final class SearchPaginationProvider implements PaginationProvider<VideoAsset> {

        private final SearchInteractor mSearchInteractor;
        private final SearchRequestParams mSearchParams;

        public SearchPaginationProvider(SearchRequestParams aSearchParams, SearchInteractor aSearchInteractor) {
            mSearchInteractor = aSearchInteractor;
            mSearchParams = aSearchParams;
        }

        @Override
        public void requestNext(Page aPage, Observer<PaginationResult<VideoAsset>> aObserver) {
            // The page number and size come entirely from the caller, and this provider keeps no
            // count of pages already fetched.
            final PaginationRequest<SearchRequestParams> request = new PaginationRequest<>(mSearchParams, aPage);
            mSearchInteractor.interact(request,aObserver);
        }
    }
}
