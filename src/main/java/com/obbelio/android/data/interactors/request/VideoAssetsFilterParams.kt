/*
 * Video asset filter that combines nullable genre, language, sort, content type and channel fields
 * with the inherited VOD types and excluded genres.
 */
package com.obbelio.android.data.interactors.request

import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.SortOrder

class VideoAssetsFilterParams(val genreIds: List<String>?,
                              val language: String?,
                              val sortOrder: SortOrder?,
                              val maxContentSize: Int,
                              val contentType: ContentType?,
                              val channelId: String?) : BaseFilterRequest()
