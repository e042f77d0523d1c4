/*
 * Gives each bitrate a code and a display title; one title can cover several codes, for example
 * 576p and 480p are both High.
 */
package com.obbelio.android.data.api.model

enum class VideoBitrate(val code: String, val title: String) {
    Bitrate_Adaptive("Adaptive", "Auto"),
    Bitrate_720p("720p", "HD"),
    Bitrate_576p("576p", "High"),
    Bitrate_480p("480p", "High"),
    Bitrate_432p("432p", "Medium"),
    Bitrate_360p("360p", "Medium"),
    Bitrate_288p("288p", "Low"),
    Bitrate_240p("240p", "Low")
}
