/*
 * Short factories creating resource delegates for Kotlin's by property syntax.
 */
@file:JvmName("ResDelegateKt")

package com.obbelio.android.common.utils

fun stringRes(id: Int) = StringResourceDelegate(id)
fun intRes(id: Int) = IntResourceDelegate(id)
fun colorRes(id: Int) = IntResourceDelegate(id)
fun dimenRes(id: Int) = DimenResourceDelegate(id)
fun drawableRes(id: Int) = DrawableResourceDelegate(id)
