/*
 * Unwraps a SpannedObservable to its possibly null Spanned.
 */
@file:JvmName("SpannedObservableKt")

package com.obbelio.androidapp.ui.binding.observable

import android.text.Spanned

fun convertToSpanned(observable: SpannedObservable): Spanned? = observable.value
