/*
 * Identifies a selected channel by its id, and the title is nullable. The descriptions and
 * statistics default to null, so callers may pass only the id and title.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.Channel

class ChannelSelectEvent(
    val channelId: String,
    val channelTitle: String?,
    val channelDescriptionShort: String? = null,
    val channelDescriptionDetailed: String? = null,
    val channelStatistics: Channel.Statistics? = null)
