/*
 * Tile for one video asset in a channel card's embedded list, showing its title and landscape
 * thumbnail; a tap posts ChannelVideoAssetSelectEvent with that asset.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.ChannelVideoAssetSelectEvent

class ChannelListItemHolder(parent: ViewGroup) : ChannelListItemCardViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.card_view_channels_embedded_list_item, parent, false)) {

    private var thumbIv: ImageView = itemView.findViewById<ImageView>(R.id.card_view_channels_list_item__thumb) as ImageView
    private var titleTv: TextView = itemView.findViewById<TextView>(R.id.card_view_channels_list_item__title) as TextView

    override fun bind(channel: Channel?, position: Int) {
        // Takes the asset at the adapter position. When the channel or its asset list is null,
        // nothing is changed, including the click listener.
        channel?.videoAssets?.get(position)?.let { channelItem ->
            titleTv.text = channelItem.title

            loadChannelItemArtwork(thumbIv, channelItem)

            itemView.setOnClickListener {
                EventBus.post(ChannelVideoAssetSelectEvent(channelItem))
            }
        }
    }

    override fun unBind() {
        // Called from the adapter's onViewRecycled: recycles the drawing-cache bitmap if present
        // and clears the thumbnail so the reused tile starts blank.
        val drawingCache = thumbIv.drawingCache
        if (drawingCache != null) {
            drawingCache.recycle()
        }
        thumbIv.setImageDrawable(null)
    }
}
