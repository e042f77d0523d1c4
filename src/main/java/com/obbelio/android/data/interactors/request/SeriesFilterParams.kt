/*
 * Series filter with the same fields as MoviesFilterParams plus isFinished.
 */
package com.obbelio.android.data.interactors.request

import com.obbelio.android.data.api.model.SortOrder

class SeriesFilterParams(val genreIds: List<String>?,
                         val language: String?,
                         val sortOrder: SortOrder?,
                         val isFinished: Boolean? = true,
                         val channelId: String?) : BaseFilterRequest()
