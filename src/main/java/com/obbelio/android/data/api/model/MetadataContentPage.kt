/*
 * Holds one page of MetadataContent items plus a total count.
 */
package com.obbelio.android.data.api.model

data class MetadataContentPage(
        val items: List<MetadataContent>,
        val total: Int)
