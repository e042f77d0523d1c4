/*
 * Picks a clock-style pattern by duration in seconds, so short durations drop the hour field and
 * leading zeros.
 */
package com.obbelio.androidapp.ui

enum class TimestampFormat(val formatPattern: String) {
    UP_TO_10_MIN("%d:%02d"),
    BETWEEN_10_MIN_AND_60_MIN("%02d:%02d"),
    MORE_THAN_60_MIN("%d:%02d:%02d");

    companion object {
        /**
         * Both limits are exclusive: 599 sec gives UP_TO_10_MIN, 600 gives
         * BETWEEN_10_MIN_AND_60_MIN, and 3600 gives MORE_THAN_60_MIN.
         */
        fun getTimestampFormat(durationSec: Int) = when {
            durationSec < 10 * 60 -> UP_TO_10_MIN
            durationSec < 60 * 60 -> BETWEEN_10_MIN_AND_60_MIN
            else -> MORE_THAN_60_MIN
        }
    }
}
