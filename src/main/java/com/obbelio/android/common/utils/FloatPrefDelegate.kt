/*
 * Float preference delegate: getValue reads prefKey with getFloat and falls back to defaultValue,
 * and setValue saves through an asynchronous apply().
 */
package com.obbelio.android.common.utils

import kotlin.reflect.KProperty

class FloatPrefDelegate(prefName: String?, prefKey: String, val defaultValue: Float)
    : PrefDelegate<Float>(prefName, prefKey) {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Float {
        return prefs.getFloat(prefKey, defaultValue)
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
        prefs.edit().putFloat(prefKey, value).apply()
    }
}
