/*
 * Property delegate keeping a Boolean under prefKey in shared preferences; reads fall back to
 * defaultValue when the key is absent, writes go through apply(), which saves asynchronously.
 */
package com.obbelio.android.common.utils

import kotlin.reflect.KProperty

class BooleanPrefDelegate(prefName: String?, prefKey: String, val defaultValue: Boolean)
    : PrefDelegate<Boolean>(prefName, prefKey) {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return prefs.getBoolean(prefKey, defaultValue)
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        prefs.edit().putBoolean(prefKey, value).apply()
    }
}
