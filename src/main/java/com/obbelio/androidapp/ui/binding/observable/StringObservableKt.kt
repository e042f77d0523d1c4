/*
 * Unwraps a StringObservable, yielding "" instead of null.
 */
@file:JvmName("StringObservableKt")

package com.obbelio.androidapp.ui.binding.observable

fun convertToString(stringObservable: StringObservable) = stringObservable.get()
