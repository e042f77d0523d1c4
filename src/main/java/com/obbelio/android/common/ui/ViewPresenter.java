/*
 * Base presenter that holds a view and collects Rx subscriptions across the screen lifecycle.
 * resume registers it on the event bus; pause cancels every subscription and unregisters; destroy
 * drops the view. onLoadingError turns a failure into a user message only while a view is still
 * attached.
 */
package com.obbelio.android.common.ui;

import com.obbelio.android.common.connection.exceptions.NetworkException;
import com.obbelio.android.common.utils.EventBus;

import java.util.concurrent.TimeoutException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class ViewPresenter<V extends PresenterView> {

    public V mView;
    private CompositeSubscription mSubscriptions;

    protected ViewPresenter(V aView) {
        mSubscriptions = new CompositeSubscription();
        mView = aView;
    }

    public void resume() {
        EventBus.register(this);
    }

    public void pause() {
        unsubscribe();
        // Otto rejects unregistering an object that is not registered, so pause must follow a
        // matching resume.
        EventBus.unregister(this);
    }

    public void destroy() {
        mView = null;
    }

    protected void unsubscribe() {
        mSubscriptions.unsubscribe();
        // A CompositeSubscription that has been unsubscribed also unsubscribes anything added to
        // it later. A fresh one is needed so work started after the next resume is kept.
        mSubscriptions = new CompositeSubscription();
    }

    public void addSubscription(Subscription aSubscription) {
        if (aSubscription != null) {
            mSubscriptions.add(aSubscription);
        }
    }

    public void onLoadingError(Throwable e) {
        Timber.d("onLoadingError: %s", e);

        if (mView != null) {
            if (e instanceof NetworkException) {
                mView.onError("Cannot load content.\nPlease check your network connection!");
            } else if (e instanceof TimeoutException) {
                mView.onError("Sorry we are experiencing problems.\nPlease try again soon\u2026");
            } else {
                mView.onError("Cannot load content.\nContent is not available!");
            }
        }
    }
}
