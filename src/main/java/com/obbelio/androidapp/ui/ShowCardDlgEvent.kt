/*
 * Carries everything a content card dialog shows, including nullable genres, release date,
 * duration and synopsis, and mutable watch-later and liked flags.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.Genre
import com.obbelio.android.data.api.model.Synopsis

import java.io.Serializable
import java.util.Date

/**
 * Serializable lets the event be written to a stream or bundle, but that succeeds only when the
 * genre and synopsis values are serializable as well.
 */
class ShowCardDlgEvent(
        val id: String,
        val originId: String,
        val title: String,
        val contentType: ContentType,
        val genres: List<Genre>?,
        val releaseDate: Date?,
        val duration: Int?,
        val synopsis: Synopsis?,
        var inWatchLater: Boolean,
        var liked: Boolean
): Serializable
