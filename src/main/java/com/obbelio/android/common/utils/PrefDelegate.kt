/*
 * Base for preference-backed property delegates: a static Context set by init supplies the
 * SharedPreferences that subclasses read and write. init must run before the first property
 * access, or the lazy lookup throws.
 */
package com.obbelio.android.common.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.reflect.KProperty

abstract class PrefDelegate<T>(val prefName: String?, val prefKey: String) {
    protected val prefs: SharedPreferences by lazy {
        if (context == null)
            throw IllegalStateException("Context was not initialized. Call PrefDelegate.init(context) before using it")

        // A null prefName selects the app's default preferences, otherwise a private file with
        // that name.
        if (prefName != null) context!!.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        else PreferenceManager.getDefaultSharedPreferences(context!!)
    }

    abstract operator fun getValue(thisRef: Any?, property: KProperty<*>): T
    abstract operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T)

    companion object {
        private var context: Context? = null

        fun init(context: Context) {
            this.context = context
        }
    }
}
