/*
 * Factory functions for the preference delegates; each type has two overloads, one reading default
 * preferences with prefName null and one naming a preferences file.
 */
@file:JvmName("PrefDelegateKt")

package com.obbelio.android.common.utils

fun stringPref(prefKey: String, defaultValue: String? = null) = StringPrefDelegate(null, prefKey, defaultValue)
fun stringPref(prefName: String, prefKey: String, defaultValue: String? = null) =
        StringPrefDelegate(prefName, prefKey, defaultValue)

/**
 * Argument types pick the overload: intPref("k", 5) means key k with default 5, while intPref("f",
 * "k") reads key k from file f with default 0.
 */
fun intPref(prefKey: String, defaultValue: Int = 0) = IntPrefDelegate(null, prefKey, defaultValue)
fun intPref(prefName: String, prefKey: String, defaultValue: Int = 0) =
        IntPrefDelegate(prefName, prefKey, defaultValue)

fun floatPref(prefKey: String, defaultValue: Float = 0f) = FloatPrefDelegate(null, prefKey, defaultValue)
fun floatPref(prefName: String, prefKey: String, defaultValue: Float = 0f) =
        FloatPrefDelegate(prefName, prefKey, defaultValue)

fun booleanPref(prefKey: String, defaultValue: Boolean = false) = BooleanPrefDelegate(null, prefKey, defaultValue)
fun booleanPref(prefName: String, prefKey: String, defaultValue: Boolean = false) =
        BooleanPrefDelegate(prefName, prefKey, defaultValue)

/**
 * The literal 0 is typed as Long by the parameter, so longPref("k") defaults to 0L.
 */
fun longPref(prefKey: String, defaultValue: Long = 0) = LongPrefDelegate(null, prefKey, defaultValue)
fun longPref(prefName: String, prefKey: String, defaultValue: Long = 0) =
        LongPrefDelegate(prefName, prefKey, defaultValue)

/**
 * The default HashSet is created anew on each call, so delegates never share one default set
 * instance.
 */
fun stringSetPref(prefKey: String, defaultValue: Set<String> = HashSet()) =
        StringSetPrefDelegate(null, prefKey, defaultValue)

fun stringSetPref(prefName: String, prefKey: String, defaultValue: Set<String> = HashSet()) =
        StringSetPrefDelegate(prefName, prefKey, defaultValue)
