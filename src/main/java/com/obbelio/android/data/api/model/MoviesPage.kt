/*
 * Holds one page of Movie items and a total count, marked Serializable.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class MoviesPage(val items: List<Movie>, val total: Int) : Serializable
