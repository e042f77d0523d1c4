/*
 * Adds, deletes or clears the customer's watch history, and reports success as a Boolean. Each
 * public method packs its arguments into a HistoryRequest with a type and a positional String
 * array, then hands it to interact. getInteractorObservable switches on the type, calls the
 * matching CustomerService method, and maps the HTTP status to true or false. Results are not
 * cached.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.services.CustomerService;
import com.obbelio.android.data.interactors.request.HistoryRequest;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class HistoryInteractor extends BaseBackendInteractor<HistoryRequest, Boolean> {

    private final CustomerService mService;


    protected HistoryInteractor(CustomerService aService) {
        mService = aService;
    }

    /**
     * The array order originalId, percentage, seconds must match the indices 0, 1 and 2 that the
     * ADD_HISTORY branch reads.
     */
    public Subscription addHistory(String aOriginalId,
                                   String aPercentage,
                                   String aSeconds,
                                   Observer<Boolean> aObserver) {

        HistoryRequest historyRequest = new HistoryRequest(HistoryRequest.Type.ADD_HISTORY,
                new String[]{aOriginalId, aPercentage, aSeconds});
        return interact(historyRequest, aObserver);
    }

    public Subscription deleteHistory(String aOriginalId,
                                      Observer<Boolean> aObserver) {

        // A one-element array; the DELETE_HISTORY branch reads only index 0.
        HistoryRequest historyRequest = new HistoryRequest(HistoryRequest.Type.DELETE_HISTORY, new String[]{aOriginalId});
        return interact(historyRequest, aObserver);
    }

    public Subscription deleteAllHistory(Observer<Boolean> aObserver) {

        // The args are null here; the DELETE_ALL_HISTORY branch never reads them.
        HistoryRequest historyRequest = new HistoryRequest(HistoryRequest.Type.DELETE_ALL_HISTORY, null);
        return interact(historyRequest, aObserver);
    }

    @Override
    protected Observable<Boolean> getInteractorObservable(String aToken, HistoryRequest aParam) {

        // When isUserlogged() is false, this emits false and no service call is made.
        if (!isUserlogged()) return Observable.just(false);

        // Declared as a raw Observable; each branch assigns an Observable of Boolean, which is
        // returned unchecked.
        Observable observable;
        switch (aParam.getType()) {
            case ADD_HISTORY:
                observable = mService
                        .addHistory(aToken, aParam.getArgs()[0], aParam.getArgs()[1], aParam.getArgs()[2])
                        .flatMap(new Func1<Response, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Response aResponse) {
                                // Statuses 200 through 204 inclusive count as success. For
                                // example, 204 gives true and 206 gives false.
                                return Observable.just(aResponse.getStatus() >= 200 && aResponse.getStatus() <= 204);
                            }
                        });
                break;
            case DELETE_HISTORY:
                observable = mService
                        .deleteHistory(aToken, aParam.getArgs()[0])
                        .flatMap(new Func1<Response, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Response aResponse) {
                                return Observable.just(aResponse.getStatus() >= 200 && aResponse.getStatus() <= 204);
                            }
                        });
                break;
            case DELETE_ALL_HISTORY:
                observable = mService
                        .deleteAllHistory(aToken)
                        .flatMap(new Func1<Response, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Response aResponse) {
                                return Observable.just(aResponse.getStatus() >= 200 && aResponse.getStatus() <= 204);
                            }
                        });
                break;
            default:
                // Thrown directly by this method when it is called, not emitted to the observer as
                // an error.
                throw new IllegalArgumentException("Unsupported request");
        }
        return observable;
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
