/*
 * Bindable boolean that notifies only when the value actually changes, so assigning an equal value
 * triggers no rebind.
 */
package com.obbelio.androidapp.ui.binding.observable

import android.databinding.BaseObservable

class BooleanObservable(initialValue: Boolean = false) : BaseObservable() {
    var value = initialValue
        set(newValue) {
            if (field != newValue) {
                field = newValue
                notifyChange()
            }
        }
}
