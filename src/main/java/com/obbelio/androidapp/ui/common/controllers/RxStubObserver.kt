/*
 * Lets subclasses override only the callbacks they need. The others do nothing, and errors are
 * only logged at debug level.
 */
package com.obbelio.androidapp.ui.common.controllers

import rx.Observer
import timber.log.Timber

open class RxStubObserver<T>:Observer<T> {
    override fun onNext(t: T) {
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        Timber.d("onError: $e")
    }
}
