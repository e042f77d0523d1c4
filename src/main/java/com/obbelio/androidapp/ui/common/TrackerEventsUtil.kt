/*
 * Turns a social action on a content list item into the matching tracking event sent through
 * Tracker. The genre and content type in that event are derived from the item.
 */
package com.obbelio.androidapp.ui.common

import com.obbelio.android.data.api.model.ContentType
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.ContentListClickEvent
import com.obbelio.androidapp.tracking.events.user.LikeEvent
import com.obbelio.androidapp.tracking.events.user.SocialShareEvent
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULEpisodeItem
import com.obbelio.androidapp.ui.player.event.observer.PlayerObserverHelper
import timber.log.Timber

fun handleSocialEvent(tracker: Tracker, contentItem: ULContentItem, socialEventType: Tracker.SocialEventType) {
    val genreId = PlayerObserverHelper.getGenreId(contentItem.genres)
    val genreName = PlayerObserverHelper.getGenreName(contentItem.genres)
    val contentType = PlayerObserverHelper.getContentType(contentItem.contentType)
    // These stay 0 and an empty title unless the item is an episode.
    var episodeNumber = 0
    var serieTitle = ""
    // The type test also smart-casts the item to ULEpisodeItem so its episode fields can be read.
    if (contentItem.contentType == ContentType.Episode && contentItem is ULEpisodeItem) {
        episodeNumber = contentItem.episodeNumber
        serieTitle = contentItem.serieTitle ?: ""
    }

    when (socialEventType) {

        // LIKE and UNLIKE send the same fields and differ only in the final flag, true or false.
        Tracker.SocialEventType.LIKE -> tracker.track(LikeEvent(contentItem.originId, contentItem.title, serieTitle,
                episodeNumber, genreId, genreName, contentType, true))
        Tracker.SocialEventType.UNLIKE -> tracker.track(LikeEvent(contentItem.originId, contentItem.title, serieTitle,
                episodeNumber, genreId, genreName, contentType, false))
        Tracker.SocialEventType.SHARE -> tracker.track(SocialShareEvent(contentItem.originId, contentItem.title, serieTitle,
                episodeNumber, genreId, genreName, contentType))
        // PLAY sends only origin id, title and episode number; any other type is logged through
        // Timber and not tracked.
        Tracker.SocialEventType.PLAY -> tracker.track(ContentListClickEvent(contentItem.originId, contentItem.title, episodeNumber))
        else -> Timber.e("Not tracked social event " + socialEventType)
    }
}
