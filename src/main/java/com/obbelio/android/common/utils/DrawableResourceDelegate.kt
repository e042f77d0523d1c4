package com.obbelio.android.common.utils

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import kotlin.reflect.KProperty

/**
 * class ActivityWithIcon : Activity() {
 * val startPlaceholder by drawableRes(R.drawable.start_placeholder)
 * lateinit var button: Button
 *
 * override fun onCreate(state: Bundle?) {
 * ...
 *
 * button.background = startPlaceholder
 * }
 * }
 */
class DrawableResourceDelegate(id: Int) : ResDelegate<Drawable>(id) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Drawable {
        // Every read returns this same cached Drawable instance, so all users share one object and
        // its state.
        if (value == null)
            value = ContextCompat.getDrawable(context!!, id)

        return value!!
    }
}
