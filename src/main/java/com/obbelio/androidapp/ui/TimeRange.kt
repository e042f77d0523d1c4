/*
 * Buckets an elapsed time in milliseconds into a short relative label such as "2h" or "Just Now",
 * with the buckets declared from smallest to largest.
 */
package com.obbelio.androidapp.ui

import java.util.concurrent.TimeUnit

enum class TimeRange(
        val unitEndPoint: Long,
        val millisInUnit: Long,
        val prefix: String
) {
    NOW(5, TimeUnit.MINUTES.toMillis(1), "Just Now"),
    MINUTE(59, TimeUnit.MINUTES.toMillis(1), "m"),
    HOUR(24, TimeUnit.HOURS.toMillis(1), "h"),
    DAY(7, TimeUnit.DAYS.toMillis(1), "d"),
    WEEK(4, TimeUnit.DAYS.toMillis(7), "w"),
    MONTH(12, TimeUnit.DAYS.toMillis(30), "mo"),
    YEAR(999, TimeUnit.DAYS.toMillis(360), "y");

    /**
     * The upper bound is exclusive: for HOUR it is 24 × 3,600,000 ms, so exactly one day falls
     * through to DAY.
     */
    fun isInRange(millis: Long) = millis < (unitEndPoint * millisInUnit)
    /**
     * Adds one to the whole units elapsed: 5,400,000 ms in HOUR gives 5,400,000 / 3,600,000 = 1,
     * plus one, so "2h".
     */
    fun getUnitTime(millis: Long): String =
            if (this == NOW) prefix else "${millis / millisInUnit + 1}$prefix"
}
