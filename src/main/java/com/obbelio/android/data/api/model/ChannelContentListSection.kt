/*
 * A Section subtype that holds a content type and a channel id kept as a String.
 */
package com.obbelio.android.data.api.model

class ChannelContentListSection(val contentType: ContentType, val channelId: String) : Section()
