/*
 * Thin adapters that turn Int, Number and nullable String inputs into calls to the two-argument
 * formatAmount and to spannedFromHtml overloads defined elsewhere.
 */
package com.obbelio.android.common.utils

import android.text.Html
import android.text.Spanned

/**
 * Widens the Int to Double so the Double-based formatter receives the value.
 */
fun formatAmount(input: Int, formattingStart: Double): String = formatAmount(input.toDouble(), formattingStart)

fun Number.formatAmount(formattingStart: Double): String = formatAmount(toDouble(), formattingStart)

fun String?.spannedFromHtml(): Spanned = spannedFromHtml(this)

fun String?.spannedFromHtml(imageGetter: Html.ImageGetter, tagHandler: Html.TagHandler?): Spanned =
        spannedFromHtml(this, imageGetter, tagHandler)
