/*
 * Long preference delegate reading prefKey with getLong and a defaultValue fallback; a key stored
 * under another type makes getLong throw ClassCastException.
 */
package com.obbelio.android.common.utils

import kotlin.reflect.KProperty

class LongPrefDelegate(prefName: String?, prefKey: String, val defaultValue: Long)
    : PrefDelegate<Long>(prefName, prefKey) {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        return prefs.getLong(prefKey, defaultValue)
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        prefs.edit().putLong(prefKey, value).apply()
    }
}
