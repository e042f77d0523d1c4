/*
 * Property delegate that keeps a nullable string under prefKey in the inherited prefs and reads
 * defaultValue when the key is absent; each assignment opens an edit and applies it.
 */
package com.obbelio.android.common.utils

import kotlin.reflect.KProperty

class StringPrefDelegate (prefName: String?, prefKey: String,
                          val defaultValue: String?): PrefDelegate<String?>(prefName, prefKey) {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = prefs.getString(prefKey, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        prefs.edit().putString(prefKey, value).apply()
    }
}
