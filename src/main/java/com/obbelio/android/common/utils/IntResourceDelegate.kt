package com.obbelio.android.common.utils

import kotlin.reflect.KProperty

/**
 * Simple read-once delegate for integer resources.
 * Usage:
 * first you should init ResDelegate with any Context inside your application
 * (for example after injecting it from Dagger)
 * then just delegate integer resource to variable/field in any place of you project: Application, Activity, Fragment ...
 * val native_margin: Int by intRes(R.integer.native_margin)
 *
 * Tip: Use intRes only to obtain attributes from a resource and store it in some field as primitive int.
 * If you use `int` resource JUST ONCE better not use delegate at all and call
 * `resources.getInteger(R.integer.res_id)`
 */
class IntResourceDelegate(id: Int) : ResDelegate<Int>(id) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        if (value == null)
            value = res.getInteger(id)

        return value!!
    }
}
