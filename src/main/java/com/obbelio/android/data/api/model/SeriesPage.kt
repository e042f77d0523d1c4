/*
 * One page of series items, together with an integer total.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class SeriesPage(val items: List<Serie>, val total: Int):Serializable
