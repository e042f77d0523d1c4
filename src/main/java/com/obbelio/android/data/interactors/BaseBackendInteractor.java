/*
 * Sends each backend request with an auth token. finalRequest subscribes the caller to the shared
 * subject, then runs getObservableWithToken: the manager supplies a token, and the subclass's
 * token-taking getInteractorObservable builds the call. On an HTTP 401 or 403 the chain runs once
 * more with a forced token refresh. The result is observed on the main thread and pushed into the
 * subject.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.auth.AuthToken;
import com.obbelio.android.data.auth.AutorizationManager;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public abstract class BaseBackendInteractor<P, R> extends BaseInteractor<P, R> {
    /**
     * Page size shared by the list interactors, for example page 1 holds 20 items.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Passed as the maximum size to PaginationContentList to mean that no cap is applied.
     */
    public static final int UNLIMITED_MAX_SIZE = -1;
    private static final long REQUEST_TIMEOUT = 20;

    /**
     * Static so all interactors share one manager. Static injection must run before any request
     * starts, or getObservableWithToken throws NullPointerException.
     */
    @Inject
    static AutorizationManager mAutorizationManager;

    @Override
    protected final Subscription finalRequest(final PublishSubject<R> aRequest, final P aParam, Observer<R> aObserver) {
        // The caller is subscribed before the request starts, because a PublishSubject does not
        // replay items that were emitted earlier.
        Subscription subscription = aRequest.subscribe(aObserver);

        // The first attempt passes false, so the manager may return the token it already holds.
        getObservableWithToken(false, aParam)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends R>>() {
            @Override
            public Observable<? extends R> call(Throwable aError) {
                if (aError instanceof RetrofitError) {
                    RetrofitError retrofitError = (RetrofitError)aError;

                    // For example, a 403 response triggers getToken(true) and a repeat of the
                    // call, while a 500 response or a network error is passed on unchanged. The
                    // retry chain has no error handler of its own, so at most one retry happens.
                    if (retrofitError.getKind() == RetrofitError.Kind.HTTP &&
                            retrofitError.getResponse() != null &&
                            (retrofitError.getResponse().getStatus() == 401 ||
                             retrofitError.getResponse().getStatus() == 403))
                        return getObservableWithToken(true, aParam);
                }

                return Observable.error(aError);
            }
        }).timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread()).subscribe(aRequest);

        return subscription;
    }

    private Observable<R> getObservableWithToken(final boolean aForce, final P aParam) {
        // flatMap chains the backend call after the token arrives, so the call never starts
        // without a token.
        return mAutorizationManager.getToken(aForce).flatMap(new Func1<AuthToken, Observable<R>>() {
            @Override
            public Observable<R> call(AuthToken aAuthToken) {
                return getInteractorObservable(aAuthToken.getToken(), aParam);
            }
        });
    }

    protected abstract Observable<R> getInteractorObservable(String aToken, P aRequest);

    /**
     * This method is final so subclasses implement the token variant instead. This class's
     * finalRequest never calls it.
     */
    @Override
    protected final Observable<R> getInteractorObservable(P aRequest) {
        return null;
    }

    protected boolean isUserlogged() {
        // A user counts as logged in exactly when the manager holds a non-null user.
        return mAutorizationManager.getUser() != null;
    }
}
