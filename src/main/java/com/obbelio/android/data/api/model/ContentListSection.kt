/*
 * Section describing a content list: one required content type plus an optional sort, included and
 * excluded genre ids, and VOD type filters; both the lists and their elements may be null.
 */
package com.obbelio.android.data.api.model

class ContentListSection(val contentType: ContentType,
                         val sortOrder: SortOrder?,
                         val genreIds: List<String?>?,
                         val excludeGenreIds: List<String?>?,
                         val vodTypes: List<VODType?>?) : Section()
