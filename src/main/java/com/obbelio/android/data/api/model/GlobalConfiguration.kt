/*
 * Holds the app-wide settings that arrive as JSON: a top-level object groups five optional
 * sections, covering friend sharing, ads, error reporting, news-feed request timing and the rate
 * prompt. Each property is bound to its JSON key through Gson's SerializedName, so renaming a
 * Kotlin property is safe but changing a key string is not. The classes hold data only, and every
 * one implements java.io.Serializable so the parsed tree can go through Java serialization.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Every section is nullable, so a payload that leaves out a key yields null for that section, and
 * callers must check it before reading any setting.
 */
data class GlobalConfiguration(

    @SerializedName("friends_share_config")
    val friendsShareConfig: FriendsShareConfig?,

    @SerializedName("ad_config")
    val adConfig: AdConfig?,

    @SerializedName("tracking_config")
    val trackingConfig: TrackingConfig?,

    @SerializedName("newsfeed_config")
    val newsFeedConfig: NewsFeedConfig?,

    @SerializedName("rate_us_config")
    val rateUsConfig: RateUsConfig?
) : java.io.Serializable {

    data class FriendsShareConfig(
        @SerializedName("share_with_friends_enabled")
        val isShareWithFriendsEnabled: Boolean,

        @SerializedName("share_with_friends_credits_enabled")
        val isShareWithFriendsCreditsEnabled: Boolean,

        @SerializedName("share_with_friends_timer_enabled")
        val isShareWithFriendsTimerEnabled: Boolean
    ) : java.io.Serializable

    /**
     * None of the counts or offsets is range-checked here, and the two offsets are in seconds
     * going by their keys.
     */
    data class AdConfig(

        @SerializedName("ad_pre_roll_offset_seconds")
        val adPreRollOffsetSeconds: Int,

        @SerializedName("nb_of_prerolls")
        val numberOfPrerolls: Int,

        @SerializedName("nb_of_postrolls")
        val numberOfPostRolls: Int,

        @SerializedName("nb_of_midrolls")
        val numberOfMidRolls: Int,

        @SerializedName("midroll_interval")
        val midrollInterval: Int,

        @SerializedName("ad_post_roll_offset_seconds")
        val adPostRollOffsetSeconds: Int,

        @SerializedName("adTagUrl")
        val adTagUrl: AdTagUrl?,

        @SerializedName("sdks")
        val sdks: List<AdSdkConfig>?,

        @SerializedName("primarySdk")
        val primarySdk: SDKType?,

        @SerializedName("secondarySdk")
        val secondarySdk: SDKType?,

        ) : java.io.Serializable {

        /**
         * mainUrl is the default tag; customUrls maps a string key to an alternative tag URL and
         * may be absent.
         */
        data class AdTagUrl(

            @SerializedName("main")
            val mainUrl: String,

            @SerializedName("customByContentProvider")
            val customUrls: HashMap<String, String>?
        ) : java.io.Serializable

        /**
         * dailyErrorsCount and sdkUrl default to null when the JSON omits them.
         */
        data class AdSdkConfig(

            @SerializedName("type")
            val type: SDKType,

            @SerializedName("dailyErrorsCount")
            val dailyErrorsCount: Int? = null,

            @SerializedName("sdkUrl")
            val sdkUrl: String? = null
        ) : java.io.Serializable

        /**
         * JSON values must match these constant names exactly, so renaming a constant breaks
         * parsing; none is an explicit choice, unlike a null field.
         */
        enum class SDKType {
            htmlIma,
            nativeIma,
            vi,
            none
        }
    }

    /**
     * adTrackingUrl stays null when the key is missing.
     */
    data class TrackingConfig(
        @SerializedName("report_ad_playback_error_enabled")
        val isReportAdPlaybackErrorEnabled: Boolean,

        @SerializedName("report_playback_error_enabled")
        val isReportPlaybackErrorEnabled: Boolean,

        @SerializedName("ad_tracking_url")
        val adTrackingUrl: String?
    ) : java.io.Serializable

    /**
     * The two bounds are seconds held as Long, and nothing here enforces that the minimum is at
     * most the maximum.
     */
    data class NewsFeedConfig(

        @SerializedName("minimum_request_repetition_time_seconds")
        val minimumRequestRepetitionTimeSeconds: Long,

        @SerializedName("maximum_request_repetition_time_seconds")
        val maximumRequestRepetitionTimeSeconds: Long
    ) : java.io.Serializable

    /**
     * txtOfDialogs may be null when no dialog texts are sent.
     */
    data class RateUsConfig(

        @SerializedName("nb_of_launches")
        val numberOfLaunches: Int,

        @SerializedName("text_of_dialogs")
        val txtOfDialogs: List<String>?
    ) : java.io.Serializable

    /**
     * When the rate-the-app dialog comes up: after this many launches or fully watched movies.
     */
    data class AppRateConfig(

        @SerializedName("nb_of_launches")
        val numberOfLaunches: Int,

        @SerializedName("nb_of_full_movies_watched")
        val numberOfFullMoviesWatched: Int
    ) : java.io.Serializable
}
