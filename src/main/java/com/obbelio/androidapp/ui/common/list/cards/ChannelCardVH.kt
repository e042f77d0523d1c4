/*
 * Shows one channel as a card: square artwork, name, follower and video counts, a follow toggle,
 * and a horizontal embedded list of the channel's video assets. bind reads the channel from mItem,
 * fills the header views, then builds a fresh adapter whose tiles are ChannelListItemHolder for
 * assets and ChannelListMoreHolder for a trailing tile. Taps become bus events through the
 * top-level functions in ChannelCardVHKt. unBind releases the header artwork when the card is
 * recycled.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.FOLLOWERS_FORMATTING_START
import com.obbelio.android.common.utils.formatAmount
import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.channels.ChannelsTabFragmentPresenter
import com.obbelio.androidapp.ui.common.list.adapter.item.ULChannelItem

/**
 * Channel card for list of channels
 *
 * Item of type [Channel]
 * Contains channel info + small version of small-horizontal-list
 */
class ChannelCardVH(parent: ViewGroup) : BaseListVH<ULChannelItem>(parent, R.layout.card_view_channels_list_item) {

    private var titleIv: ImageView = itemView.findViewById<ImageView>(R.id.card_view_channel__title_iv) as ImageView
    private var titleTv: TextView = itemView.findViewById<TextView>(R.id.card_view_channel__title_tv) as TextView
    private var subtitleTv: TextView = itemView.findViewById<TextView>(R.id.card_view_channel__subtitle_tv) as TextView
    private var followBtn: ToggleButton = itemView.findViewById<ToggleButton>(R.id.card_view_channel__follow_btn) as ToggleButton
    private var embeddedList: RecyclerView = itemView.findViewById<RecyclerView>(R.id.card_view_channel__embedded_list) as RecyclerView

    override fun bind() {

        with(embeddedList) {
            // The layout manager is set again on every bind; it scrolls horizontally and is not
            // reversed.
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }

        val channel = mItem?.item
        titleTv.text = channel?.name

        // Both numbers default to 0 when the channel, statistics or content count is missing. The
        // video figure is movies plus episodes, e.g. 12 movies and 30 episodes give 42 before
        // formatAmount formats it.
        subtitleTv.text = itemView.resources.getString(R.string.channel_followers_and_videos,
                formatAmount(channel?.statistics?.followerCount?.toDouble() ?: 0.0, FOLLOWERS_FORMATTING_START),
                formatAmount(channel?.contentCount?.let { it.movies + it.episodes }?.toDouble() ?: 0.0, FOLLOWERS_FORMATTING_START))

        followBtn.isChecked = channel?.statistics?.isFollowed ?: false
        // A ToggleButton flips its checked state before the click listener runs, so the event
        // carries the requested state. The next line sets it back, so the button keeps showing the
        // bound value until bind reads it again from the statistics.
        followBtn.setOnClickListener {
            sendChannelFollowEvent("${channel?.id ?: ""}", channel?.name, followBtn.isChecked)
            followBtn.isChecked = !followBtn.isChecked
        }

        // The adapter captures this channel, so it is replaced on each bind rather than updated.
        embeddedList.adapter = object : RecyclerView.Adapter<ChannelListItemCardViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelListItemCardViewHolder {
                return when (viewType) {
                    ChannelListItemCardViewHolder.ChannelListItemViewHolderType.ITEM.ordinal -> ChannelListItemHolder(parent)
                    ChannelListItemCardViewHolder.ChannelListItemViewHolderType.MORE.ordinal -> ChannelListMoreHolder(parent)
                    else -> null!!
                }
            }

            override fun onBindViewHolder(holder: ChannelListItemCardViewHolder, position: Int) {
                if (holder is ChannelListItemHolder) {
                    holder.bind(channel, position)
                } else if (holder is ChannelListMoreHolder) {
                    holder.bind(channel, position)
                }
            }

            override fun onViewRecycled(holder: ChannelListItemCardViewHolder) {
                // Lets the outgoing tile release its thumbnail so a reused tile does not show old
                // artwork.
                holder?.unBind()
            }

            override fun getItemViewType(position: Int): Int {
                return when {
                    // Short lists are all ITEM tiles. Once the count reaches VIDEO_ASSET_COUNT,
                    // the last position becomes the MORE tile. For example, with five assets and a
                    // limit of at most five, positions 0 to 3 are ITEM and 4 is MORE.
                    itemCount < ChannelsTabFragmentPresenter.VIDEO_ASSET_COUNT -> ChannelListItemCardViewHolder.ChannelListItemViewHolderType.ITEM.ordinal
                    position in 0..(itemCount - 2) -> ChannelListItemCardViewHolder.ChannelListItemViewHolderType.ITEM.ordinal
                    else -> ChannelListItemCardViewHolder.ChannelListItemViewHolderType.MORE.ordinal
                }
            }

            override fun getItemCount(): Int = channel?.videoAssets?.size ?: 0

            override fun getItemId(position: Int) = position.toLong()
        }

        loadChannelSmallArtwork()

        itemView.setOnClickListener {
            sendChannelSelectEvent(channel)
        }
    }

    private fun loadChannelSmallArtwork() {
        val channel = mItem?.item
        val url = ArtworkUrlCreator.createChannelArtworkUrl("${channel?.id}",
                ArtworkUrlCreator.ChannelsArtworkType.POSTER, ArtworkUrlCreator.Size.SQUARE_100x100)

        val request: DrawableRequestBuilder<String> = Glide.with(itemView.context)
                .load(url)
                .crossFade()
        request.placeholder(ArtworkUrlCreator.Size.SQUARE_100x100.artworkId)
        request.into(titleIv)
    }

    /**
     * After the base cleanup, recycles the artwork view's drawing-cache bitmap if one exists, then
     * clears its drawable.
     */
    override fun unBind() {
        super.unBind()
        val drawingCache = titleIv.drawingCache
        if (drawingCache != null) {
            drawingCache.recycle()
        }
        titleIv.setImageDrawable(null)
    }
}
