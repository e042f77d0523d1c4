/*
 * Bindable string that stores null as "" and notifies only when the text content changes.
 */
package com.obbelio.androidapp.ui.binding.observable

import android.databinding.BaseObservable
import android.text.TextUtils

class StringObservable(private var str: String? = "") : BaseObservable() {

    fun set(value: String?) {
        val tmp = value ?: ""
        // If str starts as "", then set(null) changes nothing, but if str starts as null, the
        // first set always notifies.
        if (str != null && str?.contentEquals(tmp) ?: false) {
            return
        }
        str = tmp
        notifyChange()
    }

    fun get(): String = if (TextUtils.isEmpty(str)) "" else str!!

    fun clear() {
        set(null)
    }

    fun isEmpty() = TextUtils.isEmpty(str)
}
