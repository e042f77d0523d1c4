/*
 * Data-binding adapters that copy values from observable holders onto views: a Glide image load
 * with placeholder and cross-fade, a RecyclerView's layout manager, animator and adapter, and a
 * WebView's settings, background, client and URL. @JvmStatic on the object's methods lets the
 * generated binding code call them as static methods.
 */
package com.obbelio.androidapp.ui.binding

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.databinding.BindingAdapter
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.obbelio.androidapp.ui.binding.observable.GlideObservable
import com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable
import com.obbelio.androidapp.ui.binding.observable.WebViewObservable

object BindingAdapters {

    @BindingAdapter("glideObservable", requireAll = false)
    @JvmStatic fun loadImage(view: ImageView, glideObservable: GlideObservable) {
        Glide.with(view.context)
                .load(glideObservable.glideUrl)
                .placeholder(glideObservable.placeholderResId)
                .crossFade()
                .into(view)
    }

    @BindingAdapter("recyclerViewObservable")
    @JvmStatic fun configureRecyclerView(recyclerView: RecyclerView, recyclerObservable: RecyclerViewObservable) {
            // Null values are passed straight through, clearing that part of the RecyclerView.
            recyclerView.layoutManager = recyclerObservable.layoutManager
            recyclerView.itemAnimator = recyclerObservable.itemAnimator
            recyclerView.adapter = recyclerObservable.adapter
    }

    @SuppressLint("SetJavaScriptEnabled")
    @BindingAdapter("webViewObservable", requireAll = false)
    @JvmStatic fun loadUrl(webView: WebView, observable: WebViewObservable) {
        // The flag test masks the FLAG_DEBUGGABLE bit, so remote debugging is enabled only for
        // debuggable builds on API 19+, and it applies to all WebViews in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17+ this lets media start without a user tap.
            webView.settings?.mediaPlaybackRequiresUserGesture = false
        }
        webView.settings?.javaScriptEnabled = true
        webView.setBackgroundColor(observable.webViewBgColor)
        // webViewClient must be set before binding, or `!!` throws here.
        webView.setWebViewClient(observable.webViewClient!!)
        // A null URL leaves the current page loaded while the settings above still apply.
        observable.webViewUrl?.let { webView.loadUrl(it) }
    }
}
