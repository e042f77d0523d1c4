/*
 * Maps Hulu list items to card view types and builds the matching data-bound view holders for the
 * list adapter. getType picks a type from the item's class and this strategy's viewType, and
 * onBind turns that type into a holder that inflates its layout. Each holder's bind hands the
 * binding a view model, or the series and a GlideObservable for its artwork, and sets a row click
 * listener that posts a selection event on EventBus. The nested view models build the display text
 * once when they are constructed, and their onMoreClick posts a dialog event carrying the item's
 * details.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.HuluEpisode
import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.CardViewHuluEpisodeItemBinding
import com.obbelio.androidapp.databinding.CardViewHuluSeriesGridItemBinding
import com.obbelio.androidapp.databinding.CardViewHuluSeriesHomeItemBinding
import com.obbelio.androidapp.databinding.CardViewHuluSeriesListItemBinding
import com.obbelio.androidapp.ui.HuluSelectEvent
import com.obbelio.androidapp.ui.HuluShowCardDlgEvent
import com.obbelio.androidapp.ui.binding.observable.GlideObservable
import com.obbelio.androidapp.ui.binding.observable.StringObservable
import com.obbelio.androidapp.ui.common.list.adapter.item.ULHuluEpisodeItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULHuluSeriesItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import java.util.Calendar

/**
 * viewType only decides how series items are shown: HULU_SERIES_LIST_VIEW_TYPE gives the list
 * card, while null or any other value gives the grid card.
 */
class HuluBindingStrategy(val viewType: Int? = null) : BindingStrategy() {

    /**
     * For example, a series item with viewType 1 gives 1, and with viewType null gives 2. An
     * episode item gives 3 whatever viewType is, and any other item, including null, gives
     * EMPTY_CARD.
     */
    override fun getType(listItem: ULItem?) = when (listItem) {
        is ULHuluSeriesItem -> if (viewType == HULU_SERIES_LIST_VIEW_TYPE) HULU_SERIES_LIST_VIEW_TYPE else HULU_SERIES_GRID_VIEW_TYPE
        is ULHuluEpisodeItem -> HULU_EPISODES_VIEW_TYPE
        else -> EMPTY_CARD
    }

    /**
     * The type comes from getType, and any unmatched value falls back to an empty card holder.
     */
    override fun onBind(parent: ViewGroup, type: Int): BaseListVH<*> = when (type) {
        HULU_SERIES_LIST_VIEW_TYPE -> HuluSeriesListItemVH(parent)
        HULU_SERIES_GRID_VIEW_TYPE -> HuluSeriesGridItemVH(parent)
        HULU_EPISODES_VIEW_TYPE -> HuluEpisodeItemVH(parent)
        else -> EmptyCardVH(parent)
    }

    /**
     * The binding is nullable, so every use of it and of itemView goes through safe calls and is
     * skipped when it is absent.
     */
    class HuluSeriesListItemVH(private val binding: CardViewHuluSeriesListItemBinding?) :
            BaseListVH<ULHuluSeriesItem>(binding?.root), FixedSizeVH {
        /**
         * Passing attachToRoot false leaves attaching the inflated row to the parent list.
         */
        constructor(parent: ViewGroup) :
            this(CardViewHuluSeriesListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun bind() {
            // A fresh view model is built on every bind, so a recycled holder shows the series it
            // is bound to now.
            binding?.vm = HuluSeriesListItemViewModel(mItem.huluSeries)
            // mItem is read inside the lambda, so a click reports the id and title of whichever
            // series is bound when the click happens.
            itemView?.setOnClickListener { EventBus.post(HuluSelectEvent.HuluSelectSeriesEvent(mItem.huluSeries.id, mItem.huluSeries.title)) }
        }

        override fun unBind() {
            super.unBind()
            // Free the artwork bitmap before the view is reused
            itemView?.run {
                findViewById<ImageView>(R.id.card_view_hulu_series_list_item__artwork_img)?.run { drawingCache?.recycle() }
                // Clearing the drawable keeps a reused row from showing the previous series'
                // artwork while the new one loads.
                findViewById<ImageView>(R.id.card_view_hulu_series_list_item__artwork_img)?.run { setImageDrawable(null) }
            }
        }

        /**
         * All observables are computed once from the series when the view model is created; later
         * changes to the series object are not reflected.
         */
        data class HuluSeriesListItemViewModel(val huluSeries: HuluSeries) {

            val glide = GlideObservable(R.drawable.artwork_placeholder_160x90, huluSeries.artworkUrl)
            val title = StringObservable(huluSeries.title)
            val description = StringObservable(huluSeries.description)
            val subtitle = StringObservable(makeSubtitle(huluSeries))

            /**
             * Forwards the series' id, title, genre, description, release date, artwork URL and
             * episode count so the card dialog can be built from the event alone.
             */
            fun onMoreClick() {
                EventBus.post(HuluShowCardDlgEvent.HuluShowSeriesCardDlgEvent(huluSeries.id,
                        huluSeries.title,
                        huluSeries.genre,
                        huluSeries.description,
                        huluSeries.releaseDate,
                        huluSeries.artworkUrl,
                        huluSeries.episodesCount))
            }

            companion object {

                // Builds "genre | year | N Eps", skipping missing parts
                fun makeSubtitle(huluSeries: HuluSeries): String {
                    // Worked example: genre "Drama", a 2015 release date and 10 episodes give
                    // "Drama | 2015 | 10 Eps". With no genre and no date, 3 episodes give "3 Eps",
                    // and with every part missing the result is "".
                    val subtitleBuilder = StringBuilder()
                    if (!TextUtils.isEmpty(huluSeries.genre)) {
                        subtitleBuilder.append(huluSeries.genre)
                    }

                    if (huluSeries.releaseDate != null) {
                        val cal = Calendar.getInstance()
                        cal.time = huluSeries.releaseDate!!
                        // The separator is added only when an earlier part is already present, so
                        // the text never starts with " | ".
                        if (!TextUtils.isEmpty(subtitleBuilder.toString())) {
                            subtitleBuilder.append(" | ")
                        }

                        // Calendar.getInstance uses the device's default time zone, so the year is
                        // read in that zone.
                        subtitleBuilder.append(cal.get(Calendar.YEAR))
                    }

                    // An episode count of zero or less leaves the episode part out entirely.
                    if (huluSeries.episodesCount > 0) {
                        if (!TextUtils.isEmpty(subtitleBuilder.toString())) {
                            subtitleBuilder.append(" | ")
                        }
                        subtitleBuilder.append("${huluSeries.episodesCount} Eps")
                    }

                    return subtitleBuilder.toString()
                }
            }

        }
    }

    /**
     * Unlike the list holder, this holder sets the series and its artwork on the binding directly,
     * with a larger placeholder image.
     */
    class HuluSeriesGridItemVH(private val binding: CardViewHuluSeriesGridItemBinding?) :
            BaseListVH<ULHuluSeriesItem>(binding?.root), FixedSizeVH {

        constructor(parent: ViewGroup) :
                this(CardViewHuluSeriesGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun bind() {
            binding?.item = mItem.huluSeries
            binding?.glide = GlideObservable(R.drawable.artwork_placeholder_178x100, mItem.huluSeries.artworkUrl)
            itemView?.setOnClickListener { EventBus.post(HuluSelectEvent.HuluSelectSeriesEvent(mItem.huluSeries.id, mItem.huluSeries.title)) }
        }

        override fun unBind() {
            super.unBind()
            itemView?.run {
                findViewById<ImageView>(R.id.card_view_hulu_series_grid_item__thumb)?.run { drawingCache?.recycle() }
                findViewById<ImageView>(R.id.card_view_hulu_series_grid_item__thumb)?.run { setImageDrawable(null) }
            }
        }
    }


    /**
     * Works like the grid holder but inflates the home card layout and uses the smaller
     * placeholder.
     */
    class HuluSeriesHomeItemVH(private val binding: CardViewHuluSeriesHomeItemBinding?) :
            BaseListVH<ULHuluSeriesItem>(binding?.root), FixedSizeVH {

        constructor(parent: ViewGroup) :
                this(CardViewHuluSeriesHomeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun bind() {
            binding?.item = mItem.huluSeries
            binding?.glide = GlideObservable(R.drawable.artwork_placeholder_160x90, mItem.huluSeries.artworkUrl)
            itemView?.setOnClickListener { EventBus.post(HuluSelectEvent.HuluSelectSeriesEvent(mItem.huluSeries.id, mItem.huluSeries.title)) }
        }

        override fun unBind() {
            super.unBind()
            itemView?.run {
                findViewById<ImageView>(R.id.card_view_hulu_series_grid_item__thumb)?.run { drawingCache?.recycle() }
                findViewById<ImageView>(R.id.card_view_hulu_series_grid_item__thumb)?.run { setImageDrawable(null) }
            }
        }
    }

    /**
     * Episode holder. Its unBind only calls the base unBind and does not clear the artwork image.
     */
    class HuluEpisodeItemVH(private val binding: CardViewHuluEpisodeItemBinding?) : BaseListVH<ULHuluEpisodeItem>(binding?.root), FixedSizeVH {
        constructor(parent: ViewGroup) :
                this(CardViewHuluEpisodeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun bind() {
            binding?.vm = HuluEpisodeItemViewModel(mItem.huluEpisode)

            itemView?.setOnClickListener { EventBus.post(HuluSelectEvent.HuluSelectEpisodeEvent(mItem.huluEpisode.id, mItem.huluEpisode.title)) }
        }

        override fun unBind() {
            super.unBind()
        }

        data class HuluEpisodeItemViewModel(val huluEpisode: HuluEpisode) {

            val glide = GlideObservable(R.drawable.artwork_placeholder_160x90, huluEpisode.artworkLargeUrl)
            val description = StringObservable(huluEpisode.description)
            /**
             * The title is built from the season and episode numbers plus the episode title.
             */
            val title = StringObservable(makeHuluEpisodeTitle(huluEpisode.seasonNumber, huluEpisode.episodeNumber, huluEpisode.title))

            fun onMoreClick() {
                // Passes the genre from the episode's series, and the release date and duration of
                // the first entry in videos.
                EventBus.post(HuluShowCardDlgEvent.HuluShowEpisodeCardDlgEvent(huluEpisode.id,
                        huluEpisode.title,
                        huluEpisode.series.genre,
                        huluEpisode.description,
                        huluEpisode.artworkUrl,
                        huluEpisode.videos[0].releaseDate,
                        huluEpisode.videos[0].duration,
                        huluEpisode.seasonNumber,
                        huluEpisode.episodeNumber))
            }


            companion object {
                // Builds "#season-episode title", skipping missing parts
                @JvmStatic
                fun makeHuluEpisodeTitle(seasonNumber: Int?, episodeNumber: Int?, title: String?): String {
                    // Worked example: (2, 5, "Pilot") gives "#2-5 Pilot", (null, 5, "Pilot") gives
                    // "#5 Pilot", and (2, null, null) gives "#2". With both numbers null, "Pilot"
                    // gives " Pilot" with a leading space.
                    var titleBuilder = StringBuilder()
                    seasonNumber?.run { titleBuilder.append(this) }
                    episodeNumber?.run {
                        // The hyphen goes in only when a season number is already there, so a lone
                        // episode number has no dash.
                        if (!TextUtils.isEmpty(titleBuilder.toString())) titleBuilder.append("-")
                        titleBuilder.append(this)
                    }

                    if (!TextUtils.isEmpty(titleBuilder.toString())) {
                        // The "#" is prefixed only after both numbers are in, so it appears once
                        // and only when at least one number exists.
                        titleBuilder = StringBuilder("#").append(titleBuilder.toString())
                    }

                    if(!TextUtils.isEmpty(title)){
                        titleBuilder.append(" ").append(title)
                    }


                    return titleBuilder.toString()
                }
            }
        }
    }

    /**
     * getType compares viewType only with HULU_SERIES_LIST_VIEW_TYPE, and onBind matches on all
     * three of these values.
     */
    companion object {

        @JvmStatic
        val HULU_SERIES_LIST_VIEW_TYPE = 1
        @JvmStatic
        val HULU_SERIES_GRID_VIEW_TYPE = 2
        @JvmStatic
        val HULU_EPISODES_VIEW_TYPE = 3

    }
}
