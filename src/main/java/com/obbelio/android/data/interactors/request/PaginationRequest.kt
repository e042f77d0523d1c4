package com.obbelio.android.data.interactors.request

/**
 * container for paginations request
 */
data class PaginationRequest<out T>(val filter: T, val page: Page)
