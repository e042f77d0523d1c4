package com.obbelio.android.common.utils

import kotlin.reflect.KProperty

/**
 * Simple read-once delegate for dimension resources.
 * Usage:
 * first you should init ResDelegate with any Context inside your application
 * (for example after injecting it from Dagger)
 * then just delegate dimension resource to variable/field in any place of you project: Application, Activity, Fragment ...
 * val native_margin by dimenRes(R.dimen.native_margin)
 *
 * Tip: Use dimenRes only to obtain attributes from a resource and store it in some field as primitive float.
 * If you use `dimen` resource JUST ONCE better not use delegate at all and call
 * `resources.getDimension(R.dimen.res_id)`
 */
class DimenResourceDelegate(id: Int) : ResDelegate<Float>(id) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Float {
        // The first read loads the dimension in pixels and caches it. It needs ResDelegate.init
        // beforehand, otherwise res throws IllegalStateException.
        if (value == null)
            value = res.getDimension(id)

        return value!!
    }
}
