/*
 * A serializable record of a timestamp, a percentage and a seconds count, none of them nullable.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

data class CustomerHistory(
        val addedTimestamp: Date,
        val percentage: Double,
        val seconds: Int) : Serializable
