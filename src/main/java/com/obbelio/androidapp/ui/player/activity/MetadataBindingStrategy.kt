/*
 * Creates list card holders for metadata items shown in the player. It picks a portrait or
 * landscape card layout from isVertical, and an empty card for null items. Each holder's bind
 * fills the thumbnail, title and watch-progress label from the item's metadata, which is Content
 * or ChannelMetadata, and sets a click listener. The listener posts a selection event on EventBus
 * through onSelectItem. unBind clears the thumbnail so a reused holder does not keep showing the
 * previous artwork.
 */
package com.obbelio.androidapp.ui.player.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.ChannelMetadata
import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.Metadata
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULMetadataItemFacade
import com.obbelio.androidapp.ui.common.list.cards.BaseContentVH
import com.obbelio.androidapp.ui.common.list.cards.BaseListVH
import com.obbelio.androidapp.ui.common.list.cards.BindingStrategy
import com.obbelio.androidapp.ui.common.list.cards.EmptyCardVH
import com.obbelio.androidapp.ui.common.list.cards.FixedSizeVH

/**
 * Binding strategy for metadata
 */
class MetadataBindingStrategy(val isVertical: Boolean) : BindingStrategy() {
    /**
     * A null item maps to EMPTY_CARD, and onBind relies on this type to choose the holder class.
     */
    override fun getType(listItem: ULItem?): Int {
        return if (listItem != null) METADATA_CARD else EMPTY_CARD
    }

    /**
     * Creates a new holder for the given type; any type other than METADATA_CARD gets an
     * EmptyCardVH.
     */
    override fun onBind(parent: ViewGroup, type: Int): BaseListVH<*> {
        return if (type == METADATA_CARD) {
            if (isVertical) {
                MetadataVerticalViewHolder(parent)
            } else {
                MetadataHorizontalViewHolder(parent)
            }
        } else {
            EmptyCardVH(parent)
        }
    }

    /**
     * Shared base for both card orientations; thumb is kept in a field so unBind can release the
     * image that bind loaded.
     */
    private abstract class MetadataViewHolder<T : ULItem>(parent: ViewGroup, layoutId: Int) : BaseListVH<T>(parent, layoutId), FixedSizeVH {
        protected var thumb: ImageView? = null

        /**
         * Content requires non-null originId, contentType and title, because !! throws otherwise.
         * ChannelMetadata sends its numeric id as a string. Any other metadata type posts nothing.
         */
        protected fun onSelectItem(data: Metadata) {
            if (data is Content) {
                EventBus.post(SelectContentEvent(data.originId!!,
                        data.contentType!!,
                        data.title!!))
            } else if (data is ChannelMetadata) {
                EventBus.post(ChannelSelectEvent(data.id.toString(), data.name))
            }
        }

        /**
         * Frees the drawing cache bitmap and detaches the drawable before the base unbind, so the
         * recycled view starts blank.
         */
        override fun unBind() {
            thumb?.drawingCache?.recycle()
            thumb?.setImageDrawable(null)
            super.unBind()
        }

    }

    /**
     * Vertical List item
     */
    private class MetadataVerticalViewHolder constructor(parent: ViewGroup) : MetadataViewHolder<ULMetadataItemFacade>(parent, R.layout.card_player_list_item_vert) {
        override fun bind() {
            val data = mItem.metadata.data
            // Each view is looked up as nullable, so a layout without that view simply skips that
            // part of the binding.
            thumb = itemView.findViewById(R.id.card_player_list_item_vert__thumb) as ImageView?
            if (thumb != null) {
                if (data is Content) {
                    // Content artwork is keyed by originId at the portrait size, while channels
                    // use their own artwork url built below.
                    BaseContentVH.loadArtwork(thumb, data.originId,
                            ArtworkUrlCreator.Size.PORTRAIT_282x399)
                } else if (data is ChannelMetadata) {
                    loadChannelVerticalArtwork(itemView.context, thumb!!, data.id)
                }
            }

            val titleTv = itemView.findViewById(R.id.card_player_list_item_vert__title) as TextView?
            if (titleTv != null) {
                // Content titles pass through unchanged, while a missing channel name and any
                // other metadata type fall back to an empty string.
                val title = if (data is Content) {
                    data.title
                } else if (data is ChannelMetadata) {
                    data.name ?: ""
                } else {
                    ""
                }
                titleTv.text = title
            }

            val historyTv = itemView.findViewById(R.id.card_player_list_item_vert__history) as TextView?
            if (data is Content) {
                // History is shown as a whole-number percentage, so 45 becomes 45%. It is hidden
                // when null, zero or negative, and whenever the item is not Content.
                val percentage = mItem.history
                if (percentage != null && percentage > 0) {
                    if (historyTv != null) {
                        historyTv.text = String.format("%d%%", percentage)
                    }
                    if (historyTv != null) {
                        historyTv.visibility = View.VISIBLE
                    }
                } else {
                    historyTv?.visibility = View.GONE
                }
            } else {
                historyTv?.visibility = View.GONE
            }

            // The listener captures this bind's data, and each bind replaces it, so a reused
            // holder selects the item it currently shows.
            itemView.setOnClickListener { onSelectItem(data) }
        }

        /**
         * Uses the ADV_WIDGET channel artwork type at portrait size, shows that size's placeholder
         * while loading, and cross-fades the result in.
         */
        private fun loadChannelVerticalArtwork(context: Context, imageView: ImageView, id: Int) {
            val url = ArtworkUrlCreator.createChannelArtworkUrl(id.toString(), ArtworkUrlCreator.ChannelsArtworkType.ADV_WIDGET,
                    ArtworkUrlCreator.Size.PORTRAIT_282x399)
            val builder: DrawableRequestBuilder<String> = Glide.with(context).load(url).crossFade()
            builder.placeholder(ArtworkUrlCreator.Size.PORTRAIT_282x399.artworkId)
            builder.into(imageView)
        }
    }

    /**
     * Horizontal List item
     */
    private class MetadataHorizontalViewHolder constructor(parent: ViewGroup) : MetadataViewHolder<ULMetadataItemFacade>(parent, R.layout.card_player_list_item_hor) {
        /**
         * Follows the same steps as the vertical holder, but with the landscape layout, view ids
         * and artwork size.
         */
        override fun bind() {
            val data = mItem.metadata.data

            thumb = itemView.findViewById(R.id.card_player_list_item_hor__thumb) as ImageView?
            if (thumb != null) {
                if (data is Content) {
                    BaseContentVH.loadArtwork(thumb, data.originId,
                            ArtworkUrlCreator.Size.LANDSCAPE_290x163)
                } else if (data is ChannelMetadata) {
                    loadChannelHorizontalArtwork(itemView.context, thumb!!, data.id)
                }
            }

            val titleTv = itemView.findViewById(R.id.card_player_list_item_hor__title) as TextView?
            if (titleTv != null) {
                val title = if (data is Content) {
                    data.title
                } else if (data is ChannelMetadata) {
                    data.name ?: ""
                } else {
                    ""
                }
                titleTv.text = title
            }

            val historyTv = itemView.findViewById(R.id.card_player_list_item_hor__history) as TextView?
            if (data is Content) {
                val percentage = mItem.history
                if (percentage != null && percentage > 0) {
                    if (historyTv != null) {
                        historyTv.text = String.format("%d%%", percentage)
                    }
                    if (historyTv != null) {
                        historyTv.visibility = View.VISIBLE
                    }
                } else {
                    historyTv?.visibility = View.GONE
                }
            } else {
                historyTv?.visibility = View.GONE
            }

            itemView.setOnClickListener { onSelectItem(data) }
        }

        /**
         * Uses the FEED channel artwork type at landscape size, with that size's placeholder and a
         * cross-fade.
         */
        private fun loadChannelHorizontalArtwork(context: Context, imageView: ImageView, id: Int) {
            val url = ArtworkUrlCreator.createChannelArtworkUrl(id.toString(), ArtworkUrlCreator.ChannelsArtworkType.FEED,
                    ArtworkUrlCreator.Size.LANDSCAPE_290x163)
            Glide.with(context).load(url).crossFade()
                    .placeholder(ArtworkUrlCreator.Size.LANDSCAPE_290x163.artworkId)
                    .into(imageView)
        }
    }
}
