/*
 * Carries the URL, background colour and WebViewClient for the webViewObservable adapter, and each
 * setter notifies unconditionally.
 */
package com.obbelio.androidapp.ui.binding.observable

import android.databinding.BaseObservable
import android.graphics.Color
import android.webkit.WebViewClient

class WebViewObservable(bgColor: Int?, client: WebViewClient? = null) : BaseObservable() {
    var webViewUrl: String? = null
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * A null bgColor falls back to white.
     */
    var webViewBgColor: Int = bgColor ?: Color.WHITE
        set(value) {
            field = value
            notifyChange()
        }

    var webViewClient: WebViewClient? = client
        set(value) {
            field = value
            notifyChange()
        }
}
