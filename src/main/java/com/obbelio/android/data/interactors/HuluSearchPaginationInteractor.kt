/*
 * Searches Hulu series by query and exposes the results as a list that loads further pages on
 * demand. getInteractorObservable fetches page 1 from HuluSearchInteractor and wraps it in a
 * PaginationContentList whose private provider requests later pages for the same query.
 * asObservable wraps the base interact call in an Observable. It forwards events only while the
 * subscriber is still subscribed and turns an HTTP 404 into a completed, empty result.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.interactors.request.Page
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationContentList
import com.obbelio.android.data.interactors.results.PaginationResult
import com.obbelio.android.data.interactors.results.UpdatableContentList
import retrofit.RetrofitError
import rx.Observable
import rx.Observer

class HuluSearchPaginationInteractor(private val huluSearchInteractor: HuluSearchInteractor) : BaseBackendInteractor<String, UpdatableContentList<HuluSeries>>() {

    /**
     * Loads the first PAGE_SIZE results for the query. The same PAGE_SIZE is passed to create.
     */
    public override fun getInteractorObservable(token: String, params: String): Observable<UpdatableContentList<HuluSeries>> {
        return huluSearchInteractor
                .getInteractorObservable(token, PaginationRequest(params, Page(1, PAGE_SIZE)))
                .map { (_, total, items) ->
                    PaginationContentList.create(items, total, PAGE_SIZE, UNLIMITED_MAX_SIZE, HuluSearchPaginationProvider(params, huluSearchInteractor))
                }
    }

    public override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.TIMED_CACHED_MODE

    /**
     * Observable.create runs this block once per subscription, so each subscriber starts its own
     * interact call; unlike getInteractorObservable, no token is passed in here.
     */
    fun asObservable(query: String): Observable<UpdatableContentList<HuluSeries>> {
        return Observable.create<UpdatableContentList<HuluSeries>> { subscriber ->
            subscriber.add(interact(query, object : Observer<UpdatableContentList<HuluSeries>> {
                override fun onCompleted() {
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }

                override fun onError(e: Throwable) {
                    if (!subscriber.isUnsubscribed) {
                        // The safe cast yields null for any error that is not a RetrofitError, and
                        // such errors fall through to onError unchanged.
                        val retrofitError = e as? RetrofitError
                        // An HTTP 404 is delivered as an empty result list instead of an error
                        if (retrofitError != null && retrofitError.kind == RetrofitError.Kind.HTTP && retrofitError.response != null && retrofitError.response.status == 404) {
                            // The empty result is a plain UpdatableContentList built with no
                            // provider. It is followed by onCompleted, so the stream ends as a
                            // normal success.
                            subscriber.onNext(UpdatableContentList(emptyList()))
                            subscriber.onCompleted()
                        } else subscriber.onError(e)
                    }
                }

                override fun onNext(huluSeries: UpdatableContentList<HuluSeries>) {
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onNext(huluSeries)
                    }
                }
            }))
        }
    }

    private class HuluSearchPaginationProvider(private val params: String,
                                               private val huluSearchInteractor: HuluSearchInteractor)
        : PaginationProvider<HuluSeries> {
        override fun requestNext(page: Page, observer: Observer<PaginationResult<HuluSeries>>) {
            huluSearchInteractor.interact(PaginationRequest(params, page), observer)
        }
    }
}
