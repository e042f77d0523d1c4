/*
 * Supplies the RecyclerView view holders for a mixed search results list, where each holder
 * accepts only one item class that is checked when it binds. The abstract base stores the bound
 * item, an Rx CompositeSubscription and the EventBus registration. bind() filters by class, stores
 * the item, registers on the bus and then calls the subclass's onBind(), and unBind() cancels
 * subscriptions, resets them and unregisters. Each subclass inflates its own layout, either
 * directly or through data binding, fills its views from the item and posts a selection event on
 * the EventBus when the card is clicked.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.CardViewHuluSeriesItemHorizontalBinding
import com.obbelio.androidapp.databinding.CardViewHuluSeriesItemVerticalBinding
import com.obbelio.androidapp.ui.HuluSelectEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.ShowCardDlgEvent
import com.obbelio.androidapp.ui.binding.observable.GlideObservable
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.cards.BaseContentVH
import com.obbelio.androidapp.ui.common.list.cards.FixedSizeVH
import com.obbelio.androidapp.ui.common.list.cards.FlexibleSizeVH
import com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy
import com.obbelio.androidapp.ui.common.list.cards.VideoAssetCardVH

import rx.Subscription
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

/**
 * clazz names the item type that bind accepts, and the private constructor limits subclasses to
 * the ones nested here. The view is force-unwrapped, so a null view, such as the root of a null
 * binding, throws NullPointerException when the holder is built.
 */
abstract class SearchResultMixedVH<T : Any> private constructor(itemView: View?,
                                                                val clazz: Class<T>) : RecyclerView.ViewHolder(itemView!!) {

    /**
     * Horizontal card for a ULContentItem, inflated from card_view_video_asset with attachToRoot
     * false, because RecyclerView attaches the view itself.
     */
    class SearchResultMixedVideoAssetHorizontalVH(parent: ViewGroup) : SearchResultMixedVH<ULContentItem>(LayoutInflater.from(parent.context).inflate(R.layout.card_view_video_asset, parent, false), ULContentItem::class.java) {

        /**
         * Each view is looked up by id and skipped if absent, and the subtitle and info texts are
         * built by VideoAssetCardVH helpers from the item's fields.
         */
        override fun onBind() {
            itemView?.findViewById<TextView>(R.id.video_asset_list_item__title_tv)?.apply {
                text = item.title
            }

            itemView?.findViewById<TextView>(R.id.video_asset_list_item__subtitle_tv)?.apply {
                text = VideoAssetCardVH.prepareSubtitleText(itemView.resources, item.contentType, item.country, item.releaseDate, item.duration)
            }

            itemView?.findViewById<TextView>(R.id.video_asset_list_item__info_tv)?.apply {
                text = VideoAssetCardVH.prepareInfo(itemView.context, item.directors, item.actors, item.synopsis, item.languageSets, item.genres)
            }

            itemView?.findViewById<ImageView>(R.id.video_asset_list_item__more_iv)?.apply {
                setOnClickListener { onMoreClick() }
            }

            // Clicking the card posts SelectContentEvent with originId, contentType and title,
            // while the more icon posts a dialog event instead.
            itemView.setOnClickListener { EventBus.post(SelectContentEvent(item.originId, item.contentType, item.title)) }

            // Artwork and history percentage both use the PORTRAIT_282x399 size, and the artwork
            // is keyed by originId.
            BaseContentVH.loadArtwork(itemView?.findViewById(R.id.video_asset_list_item__artwork_img), item.originId, ArtworkUrlCreator.Size.PORTRAIT_282x399)

            BaseContentVH.setHistoryPercentage(
                    itemView?.findViewById(R.id.video_asset_list_item__history_percent),
                    ArtworkUrlCreator.Size.PORTRAIT_282x399,
                    item.contentType,
                    item.historyPercentages)
        }

        /**
         * Builds ShowCardDlgEvent from item when the click happens, so it carries the fields of
         * whichever item is bound at that moment, including the watch-later and liked flags.
         */
        private fun onMoreClick() {
            EventBus.post(ShowCardDlgEvent(
                    item.id,
                    item.originId,
                    item.title,
                    item.contentType,
                    item.genres,
                    item.releaseDate,
                    item.duration,
                    item.synopsis,
                    item.isInWatchLater,
                    item.isLiked))
        }

        /**
         * Runs the base cleanup first, then recycles the artwork's drawing cache and clears its
         * drawable so a reused holder does not keep the previous image.
         */
        override fun unBind() {
            super.unBind()
            itemView?.findViewById<ImageView>(R.id.video_asset_list_item__artwork_img)?.drawingCache?.recycle()
            itemView?.findViewById<ImageView>(R.id.video_asset_list_item__artwork_img)?.setImageDrawable(null)
        }

    }

    /**
     * Artwork-only vertical variant that shows title, thumbnail and history percentage and posts
     * the same click event as the horizontal card.
     */
    class SearchResultMixedVideoAssetVerticalVH(parent: ViewGroup) : SearchResultMixedVH<ULContentItem>(LayoutInflater.from(parent.context).inflate(R.layout.card_view_video_asset_artwork, parent, false), ULContentItem::class.java) {

        override fun onBind() {
            itemView?.findViewById<TextView>(R.id.card_view_video_asset_artwork__title)?.also { it.text = item.title }

            val artworkSize = ArtworkUrlCreator.Size.PORTRAIT_282x399
            itemView.setOnClickListener { EventBus.post(SelectContentEvent(item.originId, item.contentType, item.title)) }

            BaseContentVH.loadArtwork(itemView?.findViewById(R.id.card_view_video_asset_artwork__thumb), item.originId, artworkSize)
            BaseContentVH.setHistoryPercentage(itemView?.findViewById(R.id.card_view_artwork_list_item__history_percent), artworkSize, item.contentType, item.historyPercentages)
        }

    }

    /**
     * Hulu series card built through data binding, where the secondary constructor inflates the
     * binding for the parent.
     */
    class SearchResultMixedHuluSeriesHorizontalVH(private val binding: CardViewHuluSeriesItemHorizontalBinding?) : SearchResultMixedVH<HuluSeries>(binding?.root, HuluSeries::class.java), FixedSizeVH {

        constructor(parent: ViewGroup) : this(CardViewHuluSeriesItemHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBind() {
            // The layout reads from a view model that wraps the series, and a click posts
            // HuluSelectSeriesEvent with the series id and title.
            binding?.vm = HuluBindingStrategy.HuluSeriesListItemVH.HuluSeriesListItemViewModel(item)
            itemView?.setOnClickListener {
                EventBus.post(HuluSelectEvent.HuluSelectSeriesEvent(item.id, item.title))
            }

        }

        override fun unBind() {
            super.unBind()
            itemView?.findViewById<ImageView>(R.id.card_view_hulu_series_item_hor__artwork_img)?.drawingCache?.recycle()
            itemView?.findViewById<ImageView>(R.id.card_view_hulu_series_item_hor__artwork_img)?.setImageDrawable(null)
        }

    }

    class SearchResultMixedHuluSeriesVerticalVH(private val binding: CardViewHuluSeriesItemVerticalBinding?) : SearchResultMixedVH<HuluSeries>(binding?.root, HuluSeries::class.java), FixedSizeVH {

        constructor(parent: ViewGroup) : this(CardViewHuluSeriesItemVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBind() {
            binding?.item = item
            // Binds the raw item and hands GlideObservable the artwork_placeholder_178x100
            // drawable together with the series' artworkUrl.
            binding?.glide = GlideObservable(R.drawable.artwork_placeholder_178x100, item.artworkUrl)
            itemView?.setOnClickListener {
                EventBus.post(HuluSelectEvent.HuluSelectSeriesEvent(item.id, item.title))
            }

        }

        override fun unBind() {
            super.unBind()
            itemView?.findViewById<ImageView>(R.id.card_view_hulu_series_item_vert__artwork_img)?.drawingCache?.recycle()
            itemView?.findViewById<ImageView>(R.id.card_view_hulu_series_item_vert__artwork_img)?.setImageDrawable(null)
        }

    }


    /**
     * Loading row that accepts any item, since its clazz is Any, and has no views to fill.
     */
    class SearchResultMixedLoadingVH(parent: ViewGroup) : SearchResultMixedVH<Any>(LayoutInflater.from(parent.context).inflate(R.layout.card_view_loading, parent, false), Any::class.java), FlexibleSizeVH {
        override fun onBind() {}
    }

    /**
     * Declared var because unBind replaces it, since an unsubscribed CompositeSubscription
     * immediately unsubscribes anything added to it later.
     */
    private var subscriptions = CompositeSubscription()

    /**
     * Set only by bind, so reading it before a matching bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: T

    // Items of another class than clazz are ignored
    fun bind(item: Any) {
        Timber.d("item: $item")
        // isAssignableFrom also accepts subclasses of clazz. For example, passing a ULContentItem
        // to a HuluSeries holder leaves item, the bus registration and the views as they were.
        if (clazz.isAssignableFrom(item.javaClass)) {
            this.item = item as T
            // Registration happens before onBind, so the holder is on the bus while its views are
            // filled, and unBind undoes it.
            EventBus.register(this)
            onBind()
        }
    }

    /**
     * Called only after item is set and the holder is registered, and subclasses fill their views
     * and click handlers here.
     */
    protected abstract fun onBind()

    /**
     * Subclasses that override this call super first and then clear their images.
     */
    open fun unBind() {
        subscriptions.unsubscribe()
        subscriptions = CompositeSubscription()

        EventBus.unregister(this)
    }

    /**
     * Subscriptions added here are all cancelled together in the next unBind.
     */
    protected fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }
}
