/*
 * Common shape for content items, with descriptive, language, VOD and customer details. Being
 * Serializable lets implementations travel as one object.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

interface Content : Serializable {
    /**
     * Every property is nullable and only channel is a var, so the channel can be attached after
     * the item is built.
     */
    val id: String?
    val originId: String?
    val title: String?
    val synopsis: Synopsis?
    val contentType: ContentType?
    val actors: String?
    val directors: String?
    val duration: Int?
    val releaseDate: Date?
    val country: String?
    val qualities: List<String>?
    val genres: List<Genre>?
    val languageSets: List<LanguageSet>?
    val vodSettings: List<VODSetting>?
    val customerInfo: CustomerInfo?
    var channel: ChannelMetadata?
}
