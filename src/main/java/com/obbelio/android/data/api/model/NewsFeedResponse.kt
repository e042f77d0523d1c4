/*
 * Holds a batch of feed items plus newest and oldest string markers.
 */
package com.obbelio.android.data.api.model

data class NewsFeedResponse(
        val items: List<NewsFeedItem>,
        val newest: String,
        val oldest: String)
