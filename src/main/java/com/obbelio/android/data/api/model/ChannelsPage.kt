/*
 * Pairs one page of channels with a separate total count.
 */
package com.obbelio.android.data.api.model

data class ChannelsPage(val items: List<Channel>, val total: Int)
