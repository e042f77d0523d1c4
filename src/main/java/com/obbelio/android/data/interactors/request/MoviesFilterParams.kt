/*
 * Movie filter with nullable genre, language, sort and channel fields; the VOD types and excluded
 * genres come from BaseFilterRequest.
 */
package com.obbelio.android.data.interactors.request

import com.obbelio.android.data.api.model.SortOrder

class MoviesFilterParams(val genreIds: List<String>?,
                         val language: String?,
                         val sortOrder: SortOrder?,
                         val channelId: String?) : BaseFilterRequest()
