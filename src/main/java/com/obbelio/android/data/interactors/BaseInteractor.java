/*
 * Runs a request for each parameter through a PublishSubject held in RequestCache. Callers asking
 * for the same parameter while a request is in flight join the same subject instead of starting a
 * second one. An internal observer removes the in-flight entry on completion or error and, unless
 * caching is off, stores each result. getCacheMode decides whether a stored result is replayed,
 * shown before a refresh, or ignored. Subclasses supply the work through getInteractorObservable.
 */
package com.obbelio.android.data.interactors;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public abstract class BaseInteractor<P, R> {
    public enum CacheProcessingMode{
        UPDATING_CACHE_MODE, NOT_CACHED_MODE, ONCE_CACHED_MODE, TIMED_CACHED_MODE
    }

    /**
     * One cache holds both the in-flight subjects and the stored results, keyed by the request
     * parameter.
     */
    private RequestCache<P, R> mRequestCache = new RequestCache<P, R>();

    public Subscription interact(final P param, Observer<R> aObserver) {
        PublishSubject<R> request = mRequestCache.getRequest(param);
        Subscription subcribtion;

        if (request != null)
            subcribtion = request.subscribe(aObserver);
        else {
            request = PublishSubject.create();

            mRequestCache.putRequest(param, request);

            // This housekeeping observer is subscribed before the caller's observer, so the cache
            // is updated before the caller sees each item.
            request.subscribe(new Observer<R>() {
                @Override
                public void onCompleted() {
                    mRequestCache.removeRequest(param);
                }

                @Override
                public void onError(Throwable e) {
                    mRequestCache.removeRequest(param);
                }

                @Override
                public void onNext(R aResult) {
                    if (getCacheMode() != CacheProcessingMode.NOT_CACHED_MODE)
                        mRequestCache.put(param, aResult, getCacheMode() ==
                                CacheProcessingMode.TIMED_CACHED_MODE);
                }
            });

            if (getCacheMode() == CacheProcessingMode.NOT_CACHED_MODE)
                subcribtion = finalRequest(request, param, aObserver);
            else {
                R cachedResult = mRequestCache.get(param);

                if (cachedResult != null) {
                    if (getCacheMode() != CacheProcessingMode.UPDATING_CACHE_MODE) {
                        subcribtion = request.subscribe(aObserver);

                        // Observable.just emits the cached value and then completes, so the
                        // housekeeping observer stores it again and then clears the in-flight
                        // entry. No network call is made.
                        Observable.just(cachedResult).observeOn(AndroidSchedulers.mainThread()).subscribe(request);
                    }
                    else {
                        // The cached value goes only to this caller, not through the subject. The
                        // fresh result then arrives and overwrites the cache.
                        aObserver.onNext(cachedResult);

                        subcribtion = finalRequest(request, param, aObserver);
                    }
                }
                else
                    subcribtion = finalRequest(request, param, aObserver);
            }
        }

        return subcribtion;
    }

    protected Subscription finalRequest(PublishSubject<R> aRequest, P aParam, Observer<R> aObserver) {
        // Subscribing first means a source that emits quickly cannot finish before the caller is
        // attached.
        Subscription subscription = aRequest.subscribe(aObserver);

        // The work runs on the io scheduler, and results are delivered on the Android main thread.
        getInteractorObservable(aParam).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aRequest);

        return subscription;
    }

    protected abstract Observable<R> getInteractorObservable(P aRequest);

    protected abstract CacheProcessingMode getCacheMode();
}
