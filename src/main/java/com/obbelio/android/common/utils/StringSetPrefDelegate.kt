/*
 * Property delegate for a string set under prefKey in the inherited prefs; reads fall back to the
 * non-null defaultValue, and the !! turns any null read into a NullPointerException.
 */
package com.obbelio.android.common.utils

import kotlin.reflect.KProperty

class StringSetPrefDelegate(prefName: String?, prefKey: String,
                            val defaultValue: Set<String>): PrefDelegate<Set<String>>(prefName, prefKey) {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Set<String> = prefs.getStringSet(prefKey, defaultValue)!!

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<String>) {
        prefs.edit().putStringSet(prefKey, value).apply()
    }
}
