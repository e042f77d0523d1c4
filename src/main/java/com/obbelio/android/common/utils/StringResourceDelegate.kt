/*
 * Delegates a string property to a string resource, fetching it through res on first read and
 * caching it in the inherited value field.
 */
package com.obbelio.android.common.utils

import android.support.annotation.StringRes
import kotlin.reflect.KProperty

class StringResourceDelegate(@StringRes id: Int): ResDelegate<String>(id) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        if (value == null) {
            value = res.getString(id)
        }

        return value!!
    }
}
