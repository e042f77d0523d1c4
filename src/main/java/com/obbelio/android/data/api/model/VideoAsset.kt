/*
 * Implements Content as an asset whose properties are all set through the constructor. For Gson,
 * vodSettings is read from the JSON key VODSettings and contentType from Type, while every other
 * property keeps Gson's default name mapping.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class VideoAsset(
        override val id: String,
        override val originId: String,
        override val title: String,
        override val country: String?,
        override val actors: String?,
        override val directors: String?,
        override val languageSets: List<LanguageSet>?,
        @SerializedName("VODSettings") override val vodSettings: List<VODSetting>?,
        override val customerInfo: CustomerInfo?,
        override val genres: List<Genre>?,
        override val qualities: List<String>?,
        override val synopsis: Synopsis?,
        override val duration: Int,
        override val releaseDate: Date?,
        @SerializedName("Type") override val contentType: ContentType,
        override var channel: ChannelMetadata?)
    : Content
