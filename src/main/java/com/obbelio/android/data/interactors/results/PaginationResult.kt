/*
 * Holds one page of items together with its Page request and a total count.
 */
package com.obbelio.android.data.interactors.results

import com.obbelio.android.data.interactors.request.Page

data class PaginationResult<out T>(val page: Page, val total: Int, val content: List<T>)
