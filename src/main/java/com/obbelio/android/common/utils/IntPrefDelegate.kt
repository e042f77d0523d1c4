/*
 * Stores an Int under prefKey; getValue returns defaultValue when the key is missing, and setValue
 * saves asynchronously via apply().
 */
package com.obbelio.android.common.utils

import kotlin.reflect.KProperty

class IntPrefDelegate(prefName: String?, prefKey: String, val defaultValue: Int)
    : PrefDelegate<Int>(prefName, prefKey) {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return prefs.getInt(prefKey, defaultValue)
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        prefs.edit().putInt(prefKey, value).apply()
    }
}
