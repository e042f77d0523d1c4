package com.obbelio.android.common.utils

import android.support.v4.content.ContextCompat
import kotlin.reflect.KProperty

/**
 * class ActivityWithIcon : Activity() {
 * val filter by colorRes(R.color.filter)
 * lateinit var iconFilter: ImageView
 *
 * override fun onCreate(state: Bundle?) {
 * ...
 *
 * iconFilter.setColorFilter(filter)
 * }
 * }
 */
class ColorResourceDelegate(id: Int) : ResDelegate<Int>(id) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        // The color is read once and cached in value; later reads skip the Context lookup.
        if (value == null)
            value = ContextCompat.getColor(context!!, id)

        return value!!
    }
}
