/*
 * Search query text with optional asset type, language and inherited filters.
 */
package com.obbelio.android.data.interactors.request

class SearchRequestParams(val query: String,
                          val assetType: String?,
                          val language: String?
)  : BaseFilterRequest()
