/*
 * Base for the tiles of the embedded channel list: subclasses bind one video asset by adapter
 * position, release it in unBind, and share the artwork loader here. The enum's ordinals serve as
 * the adapter's view types.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.data.api.model.Channel

abstract class ChannelListItemCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    enum class ChannelListItemViewHolderType {ITEM, MORE }

    abstract fun bind(channel: Channel?, position: Int)
    abstract fun unBind()

    protected fun loadChannelItemArtwork(imageView: ImageView, item: Channel.VideoAssetMetadata) {
        // Builds a 290x163 landscape URL from the asset's originId; the matching placeholder shows
        // until Glide's cross-faded load finishes.
        val url = ArtworkUrlCreator.createArtworkUrl(item.originId, ArtworkUrlCreator.Size.LANDSCAPE_290x163)
        val request: DrawableRequestBuilder<String> = Glide.with(itemView.context)
                .load(url)
                .crossFade()
        request.placeholder(ArtworkUrlCreator.Size.LANDSCAPE_290x163.artworkId)
        request.into(imageView)
    }
}
