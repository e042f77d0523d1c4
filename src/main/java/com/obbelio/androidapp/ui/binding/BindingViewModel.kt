/*
 * Base view model that ties EventBus registration to resume and pause, and cancels its Rx
 * subscriptions on pause and on destroy.
 */
package com.obbelio.androidapp.ui.binding

import com.obbelio.android.common.utils.EventBus

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BindingViewModel {

    private var subscriptions: CompositeSubscription = CompositeSubscription()

    open fun onResume() {
        EventBus.register(this)
    }

    open fun onPause() {
        unSubscribe()
        EventBus.unregister(this)
    }

    open fun onDestroy() {
        unSubscribe()
    }

    protected fun unSubscribe() {
        subscriptions.unsubscribe()
        // An unsubscribed CompositeSubscription immediately cancels anything added later, so a new
        // one is needed for subscriptions made after resume.
        subscriptions = CompositeSubscription()
    }

    protected fun addSubscription(subscription: Subscription?) = subscription?.let { subscriptions.add(it) }
}
