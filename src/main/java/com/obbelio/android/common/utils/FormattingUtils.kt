package com.obbelio.android.common.utils

import java.text.DecimalFormat

/**
 * Example: 12345 has log10 4, group 1, so 12345/1000 prints "12.3" plus "K" = "12.3K".
 */
const val FOLLOWERS_FORMATTING_START = 10000.0
fun formatAmount(input: Double, formattingStart: Double): String {
    return if (input == 0.0) {
        "0"
    } else if (input <= formattingStart) {
        input.toInt().toString()
    } else {
        val log10 = StrictMath.log10(input).toInt()
        val symbols = " KMBT"
        val format = DecimalFormat("#,###.#")
        (format.format(input / Math.pow(10.0, ((log10/3) * 3).toDouble())) + symbols[log10/3]).replace(",", ".")
    }
}
