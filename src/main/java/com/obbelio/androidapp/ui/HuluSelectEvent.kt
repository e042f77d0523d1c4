package com.obbelio.androidapp.ui

/**
 * Posted when a Hulu card is tapped: a series card opens the series page, an episode card the
 * player. Sealed, so a when over it covers only these two.
 */
sealed class HuluSelectEvent {
    abstract val id: String
    abstract val title: String

    class HuluSelectSeriesEvent(override val id: String,
                                override val title: String) : HuluSelectEvent()

    class HuluSelectEpisodeEvent(override val id: String,
                                 override val title: String) : HuluSelectEvent()
}
