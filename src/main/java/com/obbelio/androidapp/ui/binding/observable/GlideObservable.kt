/*
 * Holds an image URL and placeholder resource for the Glide adapter, and every URL assignment
 * notifies, even an unchanged one.
 */
package com.obbelio.androidapp.ui.binding.observable

import android.databinding.BaseObservable

class GlideObservable(val placeholderResId: Int, url: String? = null) : BaseObservable() {
    var glideUrl = url
        set(value) {
            field = value
            notifyChange()
        }
}
