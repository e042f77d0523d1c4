/*
 * Value object pairing a page index with a page size.
 */
package com.obbelio.android.data.interactors.request

data class Page(val pageIndex: Int,
                val pageSize: Int)
