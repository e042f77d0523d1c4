/*
 * Adds, removes or clears watch-later entries through CustomerService and reduces each response to
 * a Boolean. Each of the three public methods builds a WatchLaterRequest of one type and passes it
 * to interact(). getInteractorObservable then switches on that type to choose the service call.
 * When no user is logged in, it emits false without calling the service. getCacheMode reports
 * NOT_CACHED_MODE for these writes.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.services.CustomerService;
import com.obbelio.android.data.interactors.request.WatchLaterRequest;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class WatchLaterInteractor extends BaseBackendInteractor<WatchLaterRequest, Boolean> {

    private final CustomerService mService;

    /**
     * Protected, so instances can only be created from this package or from subclasses.
     */
    protected WatchLaterInteractor(CustomerService aService) {
        mService = aService;
    }

    public Subscription addWatchLater(String aOriginalId, Observer<Boolean> aObserver) {
        return interact(new WatchLaterRequest(WatchLaterRequest.Type.ADD_WATCH_LATER, aOriginalId), aObserver);
    }

    public Subscription deleteWatchLater(String aOriginalId, Observer<Boolean> aObserver) {
        return interact(new WatchLaterRequest(WatchLaterRequest.Type.DELETE_WATCH_LATER, aOriginalId), aObserver);
    }

    public Subscription deleteAllWatchLater(Observer<Boolean> aObserver) {
        // Clearing does not target one asset, so the origin id is null. The DELETE_ALL_WATCH_LATER
        // branch never reads it.
        return interact(new WatchLaterRequest(WatchLaterRequest.Type.DELETE_ALL_WATCH_LATER, null), aObserver);
    }

    @Override
    protected Observable<Boolean> getInteractorObservable(String aToken, WatchLaterRequest aParam) {
        // A logged-out user gets a single false followed by completion, and neither the service
        // nor the token is touched.
        if (!isUserlogged()) {
            return Observable.just(false);
        }

        Observable<Boolean> out;

        switch (aParam.getType()) {
            case ADD_WATCH_LATER: {
                out = mService.addWatchLater(aToken, aParam.getOriginId()).flatMap(new Func1<Response, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Response aResponse) {
                        // Statuses 200 through 204 inclusive count as success. For example, 201
                        // and 204 yield true, while 206 yields false. Each response becomes
                        // exactly one Boolean.
                        return Observable.just((aResponse.getStatus() >= 200 && aResponse.getStatus() <= 204));
                    }
                });

                break;
            }
            case DELETE_WATCH_LATER: {
                out = mService.deleteWatchLater(aToken, aParam.getOriginId()).flatMap(new Func1<Response, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Response aResponse) {
                        return Observable.just((aResponse.getStatus() >= 200 && aResponse.getStatus() <= 204));
                    }
                });

                break;
            }
            case DELETE_ALL_WATCH_LATER: {
                out = mService.deleteAllWatchLater(aToken).flatMap(new Func1<Response, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Response aResponse) {
                        return Observable.just((aResponse.getStatus() >= 200 && aResponse.getStatus() <= 204));
                    }
                });

                break;
            }
            default:
                // This throw happens while the observable is being built, so it leaves
                // getInteractorObservable as an exception rather than reaching the observer
                // through onError.
                throw new IllegalArgumentException("Unsupported request");
        }
        return out;
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // Each add or delete is reported as uncached, unlike the list interactors, which use the
        // timed mode.
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
