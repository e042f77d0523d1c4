/*
 * Sends like and dislike requests for one item through CustomerService and reports success as a
 * Boolean to the caller's observer.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.services.CustomerService;
import com.obbelio.android.data.interactors.request.LikeRequest;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class LikeFacadeInteractor extends BaseBackendInteractor<LikeRequest, Boolean> {

    private CustomerService mService;

    protected LikeFacadeInteractor(CustomerService aService) {
        mService = aService;
    }

    /**
     * like() and dislike() differ only in the request type. Both hand the request and observer to
     * interact() and return its Subscription, which the caller can unsubscribe.
     */
    public Subscription like(String aOriginalId, Observer<Boolean> aObserver) {
        return interact(new LikeRequest(LikeRequest.Type.LIKE, aOriginalId),aObserver);
    }

    public Subscription dislike(String aOriginalId, Observer<Boolean> aObserver) {
        return interact(new LikeRequest(LikeRequest.Type.DISLIKE, aOriginalId),aObserver);
    }

    @Override
    protected Observable<Boolean> getInteractorObservable(String aToken, LikeRequest aParam) {
        // Without a logged-in user, no service call is made and the observer receives false.
        if (!isUserlogged()) {
            return Observable.just(false);
        }

        Observable<Boolean> observable;
        switch (aParam.getType()) {
            case LIKE:
                observable = mService.like(aToken, aParam.getOriginalId()).flatMap(new Func1<Response, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Response aResponse) {
                        // any 2xx status up to 204 counts as success
                        return Observable.just(aResponse.getStatus() >= 200
                                && aResponse.getStatus() <= 204);
                    }
                });
                break;
            case DISLIKE:
                // Uses the same status rule as the like branch, so a status of 201 gives true and
                // 206 gives false.
                observable = mService.dislike(aToken, aParam.getOriginalId()).flatMap(new Func1<Response, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Response aResponse) {
                        return Observable.just(aResponse.getStatus() >= 200
                                && aResponse.getStatus() <= 204);
                    }
                });
                break;
            default:
                // Reached only if LikeRequest.Type gains a value that is not handled above.
                throw new IllegalArgumentException("Unsupported type");
        }
        return observable;
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // Returns the no-cache mode, unlike the timed modes used by MoviesListInteractor and
        // SearchInteractor.
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
