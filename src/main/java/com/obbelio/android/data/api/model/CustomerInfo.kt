/*
 * A serializable holder for two optional timestamps and an optional CustomerHistory, any of which
 * may be null.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

data class CustomerInfo(
        val likeAddedTimestamp: Date?,
        val watchLaterAddedTimestamp: Date?,
        val history: CustomerHistory?) : Serializable
