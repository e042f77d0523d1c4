/*
 * Trailing tile of the embedded list: it shows the thumbnail of the asset at its position, but
 * unlike ChannelListItemHolder a tap selects the whole channel through sendChannelSelectEvent.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.R

class ChannelListMoreHolder(parent: ViewGroup) : ChannelListItemCardViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.card_view_channels_embedded_list_more, parent, false)) {

    private var thumbIv: ImageView = itemView.findViewById<ImageView>(R.id.card_view_channels_list_item__thumb) as ImageView

    override fun bind(channel: Channel?, position: Int) {
        channel?.videoAssets?.get(position)?.let { channelItem ->
            loadChannelItemArtwork(thumbIv, channelItem)
            itemView.setOnClickListener {
                sendChannelSelectEvent(channel)
            }
        }
    }

    override fun unBind() {
        // Same cleanup as the item tile: recycle any drawing-cache bitmap, then drop the drawable.
        val drawingCache = thumbIv.drawingCache
        if (drawingCache != null) {
            drawingCache.recycle()
        }
        thumbIv.setImageDrawable(null)
    }
}
