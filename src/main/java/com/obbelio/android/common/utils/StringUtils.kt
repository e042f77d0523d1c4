package com.obbelio.android.common.utils

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

const val FOLLOWERS_FORMATTING_START = 10000.0


/**
 * Some locales use ',' as the separator,
 * so it is replaced with '.'.
 */
fun formatAmount(input: Double, formattingStart: Double): String {
    if (input == 0.0) {
        return "0"
    }

    // Values up to formattingStart are printed whole; any fraction is truncated, not rounded.
    if (input <= formattingStart) {
        return input.toInt().toString()
    }

    // Example: 1234567 gives exp 6, divisor 10^6, "1.2" plus 'M'; 12345 gives exp 4, "12.3K".
    // Inputs of 1e15 or more index past the suffix string and throw.
    // A quotient that rounds up to 1000 moves to the next suffix.
    val exp = (StrictMath.log10(input)).toInt().let { e ->
        if (e < 12 && BigDecimal(input / Math.pow(10.0, (e / 3 * 3).toDouble()))
                .setScale(1, RoundingMode.HALF_EVEN) >= BigDecimal(1000)) e + 3 else e
    }

    val formattedNumber = DecimalFormat("#,###.#")
        .format(input / Math.pow(10.0, (exp / 3 * 3).toDouble())) + " KMBT"[exp / 3]

    return if (formattedNumber.length > 4) formattedNumber.replace(",", ".")
    else formattedNumber.replace(",", ".")
}

/**
 * Null or empty input yields an empty Spanned without calling Html.
 */
fun spannedFromHtml(source: String?): Spanned {
    return when {
        TextUtils.isEmpty(source) -> SpannableStringBuilder.valueOf("")
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT)
        else -> @Suppress("DEPRECATION") Html.fromHtml(source)
    }
}

fun spannedFromHtml(source: String?, imageGetter: Html.ImageGetter,
                    tagHandler: Html.TagHandler?): Spanned {
    return when {
        TextUtils.isEmpty(source) -> SpannableStringBuilder.valueOf("")
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
            Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT, imageGetter, tagHandler)
        else -> @Suppress("DEPRECATION") Html.fromHtml(source, imageGetter, tagHandler)
    }
}
