/*
 * The same do-nothing base as RxStubObserver, but as a Subscriber, so it can also be unsubscribed.
 */
package com.obbelio.androidapp.ui.common.controllers

import rx.Subscriber
import timber.log.Timber

open class RxStubSubscriber<T>: Subscriber<T>() {
    override fun onNext(t: T) {
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        Timber.d("onError: $e")
    }
}
