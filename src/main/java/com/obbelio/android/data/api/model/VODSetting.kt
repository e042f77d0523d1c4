/*
 * Pairs a VODType with a start Date; neither may be null.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

data class VODSetting(
        val type: VODType,
        val startDate: Date
): Serializable
