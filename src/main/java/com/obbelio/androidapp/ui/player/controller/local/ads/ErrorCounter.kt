/*
 * Keeps a persisted count of ad errors within a day-long window whose start is stored alongside
 * it.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

import com.obbelio.android.common.utils.intPref
import com.obbelio.android.common.utils.longPref
import java.util.Calendar

internal object ErrorCounter {

    private var lastRegistaredDay: Long by longPref("last_registered_day_pref", 0)

    private var errorsPerDay: Int by intPref("errors_per_day_pref", 0)

    fun getErrorsPerToday(): Int {
        val currentDay = Calendar.getInstance()

        // Whole days since the window start, by integer division: 23 hours gives 0, 25 hours gives
        // 1; the stored default of 0 always yields at least 1.
        val seconds = (currentDay.time.time - lastRegistaredDay) / 1000

        val minutes = seconds / 60

        val hours = minutes / 60

        val days = hours / 24

        return if (days < 1) {
            errorsPerDay
        } else 0
    }

    fun incrementError() {
        val currentDay = Calendar.getInstance()

        val seconds = (currentDay.time.time - lastRegistaredDay) / 1000

        val minutes = seconds / 60

        val hours = minutes / 60

        val days = hours / 24

        if (days < 1) {
            errorsPerDay += 1
        } else {
            // A new window starts at the current day's hour 0 with a count of 1.
            currentDay[Calendar.HOUR_OF_DAY] = 0
            currentDay[Calendar.MINUTE] = 0
            currentDay[Calendar.SECOND] = 0

            lastRegistaredDay = currentDay.timeInMillis
            errorsPerDay = 1
        }
    }

}
