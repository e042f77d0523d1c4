/*
 * Wraps the Channel.VideoAssetMetadata of a selected video asset as an event object.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.Channel

class ChannelVideoAssetSelectEvent (val videoAssetMetadata: Channel.VideoAssetMetadata)
