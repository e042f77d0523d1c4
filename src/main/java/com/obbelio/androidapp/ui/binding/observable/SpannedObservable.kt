/*
 * Holds HTML text converted to a Spanned. When a context is given, the converter also receives a
 * DrawableImageGetter built from it, and otherwise the plain conversion is used. Later assignments
 * notify only when the new Spanned is not equal to the old one.
 */
package com.obbelio.androidapp.ui.binding.observable

import android.content.Context
import android.databinding.BaseObservable
import android.text.Spanned

import com.obbelio.android.common.utils.spannedFromHtml
import com.obbelio.androidapp.ui.DrawableImageGetter

class SpannedObservable(initialValue: String, ctx: Context? = null) : BaseObservable() {

    var value: Spanned? = if (ctx != null) spannedFromHtml(initialValue, DrawableImageGetter(ctx), null) else spannedFromHtml(initialValue)
        set(newValue) {
            if (field != newValue) {
                field = newValue
                notifyChange()
            }
        }
}
