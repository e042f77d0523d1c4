/*
 * Keeps a daily count of ad errors in persisted preferences, tied to the midnight that opened the
 * current window.
 */
package com.obbelio.androidapp.ui.player.controller.ad.ima

import com.obbelio.android.common.utils.intPref
import com.obbelio.android.common.utils.longPref

import java.util.Calendar

internal object ErrorCounter {

    private var lastRegistaredDay by longPref("last_registered_day_pref", 0L)
    private var errorsPerDay by intPref("errors_per_day_pref", 0)


    fun getErrorsPerToday(): Int {
        val day = Calendar.getInstance()
        val dayValue = day.time.time
        val secDiff = (dayValue - lastRegistaredDay) / 1000
        // The window lasts 24 hours from that midnight. For example, a first error at 14:00 is
        // stored as 00:00 that day and counted until the next midnight, after which the count
        // reads 0.
        if (secDiff / 60 / 60 / 24 < 1) {
            return errorsPerDay
        } else {
            return 0
        }
    }

    fun incrementError() {
        val day = Calendar.getInstance()
        val dayValue = day.time.time
        val secDiff = (dayValue - lastRegistaredDay) / 1000
        if (secDiff / 60 / 60 / 24 < 1) {
            errorsPerDay++
        } else {
            day.set(Calendar.HOUR_OF_DAY, 0)
            day.set(Calendar.MINUTE, 0)
            day.set(Calendar.SECOND, 0)
            lastRegistaredDay = day.timeInMillis
            errorsPerDay = 1
        }
    }
}
