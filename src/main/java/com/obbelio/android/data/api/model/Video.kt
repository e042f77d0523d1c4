/*
 * Describes one video record; id, width, height and duration are non-null Ints, and every other
 * field may be null.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

data class Video(
        var id: Int,
        var uri: String?,
        var width: Int,
        var height: Int,
        var duration: Int,
        var language: String?,
        var subtitle: String?,
        var mediaType: MediaType?,
        var bitrate: VideoBitrate?,
        var encoding: String?,
        var timestamp: Date?
) : Serializable
