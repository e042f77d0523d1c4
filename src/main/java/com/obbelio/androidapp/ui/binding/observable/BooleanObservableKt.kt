/*
 * Unwraps a BooleanObservable to its current plain Boolean.
 */
@file:JvmName("BooleanObservableKt")

package com.obbelio.androidapp.ui.binding.observable

fun convertToBoolean(observable: BooleanObservable) = observable.value
