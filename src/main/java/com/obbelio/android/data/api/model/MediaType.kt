package com.obbelio.android.data.api.model

enum class MediaType constructor(val mimeType: String) {
    HLS("application/x-mpegURL"),
    MP4("video/mp4"),
    FLV("video/x-flv"),
    F4M_XML("application/f4m+xml");

    /**
     * parseMediaType needs an exact, case-sensitive match: "video/mp4" gives MP4, but "VIDEO/MP4"
     * gives null.
     */
    companion object {
        /**
         * Return  MediaType for specified mime type
         * @param mimeType Mime type
         * @return MediaType object or null
         */
        fun parseMediaType(mimeType: String): MediaType? = values().find { it.mimeType == mimeType }
    }
}
