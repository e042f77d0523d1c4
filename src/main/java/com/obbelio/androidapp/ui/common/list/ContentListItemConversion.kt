/*
 * Pairs a class with a function that turns its instances into a result.
 */
package com.obbelio.androidapp.ui.common.list

interface ContentListItemConversion<Convertible, out Result> {

    fun convert(item: Convertible): Result

    val clazz: Class<Convertible>
}
