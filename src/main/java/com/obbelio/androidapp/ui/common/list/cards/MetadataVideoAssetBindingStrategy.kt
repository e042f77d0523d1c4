/*
 * Picks a card for each list item and fills it from that item's Content metadata. getType returns
 * EMPTY_CARD for a null item and METADATA_CARD for any other, and onBind builds the matching
 * holder. The metadata holder fills the artwork, history bar, title, subtitle and info text, and
 * sets click listeners that post select or dialog events on EventBus. unBind releases the artwork
 * image before the base unbind runs.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup

import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.Content
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.ShowCardDlgEvent
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULMetadataItemFacade
import kotlinx.android.synthetic.main.card_view_video_asset.view.*

class MetadataVideoAssetBindingStrategy : BindingStrategy() {

    override fun getType(listItem: ULItem?) =
            when (listItem) {
                null -> EMPTY_CARD
                else -> METADATA_CARD
    }

    // Any type other than METADATA_CARD, including EMPTY_CARD, gets an EmptyCardVH.
    override fun onBind(parent: ViewGroup, type: Int): BaseListVH<*> =
        if (type == METADATA_CARD) {
            MetadataVideoAssetViewHolder(parent)
        } else {
            EmptyCardVH(parent)
        }

    private class MetadataVideoAssetViewHolder(parent: ViewGroup) : BaseListVH<ULMetadataItemFacade>(parent, R.layout.card_view_video_asset), FixedSizeVH {

        override fun bind() {
            // Safe cast: if the metadata is not Content, bind clears the artwork, texts and
            // listeners and returns.
            val content = mItem.metadata.data as? Content

            if (content == null) {
                itemView.video_asset_list_item__artwork_img.setImageDrawable(null)
                itemView.video_asset_list_item__title_tv.text = ""
                itemView.video_asset_list_item__subtitle_tv.text = ""
                itemView.video_asset_list_item__info_tv.text = ""
                // Holders are reused, so the listeners are cleared here. Otherwise a tap would
                // still post events for the Content this view showed before.
                itemView.video_asset_list_item__root_layout.setOnClickListener(null)
                itemView.video_asset_list_item__more_iv.setOnClickListener(null)
                return
            }

            BaseContentVH.loadArtwork(itemView.video_asset_list_item__artwork_img, content.originId, ArtworkUrlCreator.Size.PORTRAIT_282x399)

            // A null history is passed as 0.
            BaseContentVH.setHistoryPercentage(itemView.video_asset_list_item__history_percent, ArtworkUrlCreator.Size.PORTRAIT_282x399, content.contentType, mItem.history ?: 0)
            itemView.video_asset_list_item__title_tv.text = content.title
            itemView.video_asset_list_item__subtitle_tv.text = VideoAssetCardVH.prepareSubtitleText(itemView.resources, content.contentType, content.country,
                    content.releaseDate, content.duration)

            itemView.video_asset_list_item__info_tv.text = VideoAssetCardVH.prepareInfo(itemView.context, content.directors, content.actors,
                    content.synopsis, content.languageSets, content.genres)

            // Each listener captures the content from this bind. It reads the values when the user
            // taps, and !! throws if originId, contentType or title is null at that point.
            itemView.video_asset_list_item__root_layout.setOnClickListener {
                EventBus.post(SelectContentEvent(content.originId!!, content.contentType!!, content.title!!))
            }

            itemView.video_asset_list_item__more_iv.setOnClickListener {
                // inWatchLater and isLiked default to false when the item leaves them null.
                // genres, releaseDate, duration and synopsis are passed through as they are.
                EventBus.post(ShowCardDlgEvent(content.id!!, content.originId!!, content.title!!, content.contentType!!, content.genres,
                        content.releaseDate, content.duration, content.synopsis, mItem.inWatchLater ?: false,
                        mItem.isLiked ?: false))
            }
        }

        override fun unBind() {
            // Safe calls skip a view that is missing. Clearing the drawable stops a recycled card
            // from showing the previous artwork.
            itemView.video_asset_list_item__artwork_img?.drawingCache?.recycle()
            itemView.video_asset_list_item__artwork_img?.setImageDrawable(null)
            super.unBind()
        }
    }
}
