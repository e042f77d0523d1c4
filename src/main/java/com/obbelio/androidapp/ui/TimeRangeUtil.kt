/*
 * Formats durations and timestamps as text. Relative ages come from TimeRange buckets. Playback
 * positions use a TimestampFormat pattern chosen by length, written through one shared Formatter.
 * Remaining-time messages are styled spans.
 */
package com.obbelio.androidapp.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan

import com.obbelio.androidapp.ui.TimestampFormat.BETWEEN_10_MIN_AND_60_MIN
import com.obbelio.androidapp.ui.TimestampFormat.MORE_THAN_60_MIN
import com.obbelio.androidapp.ui.TimestampFormat.UP_TO_10_MIN

import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale

/**
 * Reused by every millisToFormattedString call; each call empties it before formatting and returns
 * a fresh String from toString().
 */
private val timeFormat = StringBuilder()
private val timeFormatter = Formatter(timeFormat, Locale.getDefault())

/**
 * Picks the first TimeRange, in declaration order, whose bound exceeds the elapsed time. A future
 * date gives a negative value and matches NOW. An elapsed time of 999 × 360 days or more matches
 * no bucket and returns "".
 */
fun getPastTimeFromNow(publishingDate: Date): String {
    val calendar = Calendar.getInstance()
    val passedTimeInMillis = calendar.timeInMillis - publishingDate.time
    return TimeRange.values().firstOrNull { it.isInRange(passedTimeInMillis) }
            ?.getUnitTime(passedTimeInMillis) ?: ""
}

/**
 * With 3,725,000 ms: sec 3725, hours 1, minutes 2, seconds 5, so "1:02:05". With 125,000 ms and no
 * wide mode, UP_TO_10_MIN gives "2:05". Wide mode forces the hour field, giving "0:02:05".
 */
fun millisToFormattedString(positionMillis: Int, forceWideMode: Boolean = false): String {
    val sec = positionMillis / 1000
    val seconds = sec % 60
    val minutes = sec / 60 % 60
    val hours = sec / 3600

    // Without clearing, the Formatter would append to the previous call's output.
    timeFormat.setLength(0)
    val timestampFormat =
            if (forceWideMode) MORE_THAN_60_MIN else TimestampFormat.getTimestampFormat(sec)
    return when (timestampFormat) {
        UP_TO_10_MIN, BETWEEN_10_MIN_AND_60_MIN ->
            timeFormatter.format(timestampFormat.formatPattern, minutes, seconds).toString()

        MORE_THAN_60_MIN ->
            timeFormatter.format(timestampFormat.formatPattern, hours, minutes, seconds).toString()
    }
}

/**
 * Appends the text, then the hour and minute parts only when they are non-zero, and seconds
 * always. For 3,605 sec: hours 1, minutes 0, seconds 5, so "text 1h 5s" with the digits enlarged.
 */
fun getRemainingTimeFormattedMessage(text: Spanned, sec: Long): Spannable =
        SpannableStringBuilder().apply {
            val seconds = sec % 60
            val minutes = sec / 60 % 60
            val hours = sec / 3600

            append(text).append(" ")

            if (hours > 0) {
                SpannableString(hours.toString()).apply { formatTimeDigits(this) }
                        .also { append(it).append("h ") }
            }

            if (minutes > 0) {
                SpannableString(minutes.toString()).apply { formatTimeDigits(this) }
                        .also { append(it).append("m ") }
            }

            SpannableString(seconds.toString()).apply { formatTimeDigits(this) }
                    .also { append(it).append("s") }
        }

/**
 * Enlarges the digits to 1.25 times the size and sets their typeface across the whole string, with
 * no span flags.
 */
private fun formatTimeDigits(time: Spannable) {
    time.setSpan(RelativeSizeSpan(1.25f), 0, time.length, 0)
    time.setSpan(TypefaceSpan("sans-serif-regular"), 0, time.length, 0)
}
