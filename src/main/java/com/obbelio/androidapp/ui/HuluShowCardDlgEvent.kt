/*
 * Models the data for a show card dialog as a sealed hierarchy with an episode case and a series
 * case. Both cases share an id, a title and optional metadata.
 */
package com.obbelio.androidapp.ui

import java.io.Serializable
import java.util.Date

/**
 * Because the class is sealed, a when over both subclasses needs no else branch. Because it is
 * Serializable, instances can go into a Bundle or Intent, which requires every field to be
 * serializable, as Date is.
 */
sealed class HuluShowCardDlgEvent : Serializable {
    abstract val id: String
    abstract val title: String
    abstract val genre: String?
    abstract val description: String?
    abstract val releaseDate: Date?
    abstract val art: String?

    class HuluShowEpisodeCardDlgEvent(override val id: String,
                                      override val title: String,
                                      override val genre: String?,
                                      override val description: String?,
                                      override val art: String?,
                                      override val releaseDate: Date?,
                                      val duration: Int?,
                                      val seasonNumber: Int?,
                                      val episodeNumber: Int?) : HuluShowCardDlgEvent()

    /**
     * The constructor order here differs from the episode case, with releaseDate before art, so
     * positional callers must follow each class's own order.
     */
    class HuluShowSeriesCardDlgEvent(override val id: String,
                                     override val title: String,
                                     override val genre: String?,
                                     override val description: String?,
                                     override val releaseDate: Date?,
                                     override val art: String?,
                                     val episodesAmount: Int?) : HuluShowCardDlgEvent()
}
