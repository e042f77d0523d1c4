/*
 * Binds a channel card: its name, a subtitle with follower and content counts, a follow toggle, a
 * small square poster and a horizontal embedded list of the channel's video assets. bind reads the
 * channel from mItem, fills the views and builds a new inner adapter that holds that channel, so
 * each rebind replaces the embedded list's contents. Clicks on the card or the follow button are
 * sent out as events, and unBind releases the poster when the holder is recycled.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.FOLLOWERS_FORMATTING_START
import com.obbelio.android.common.utils.formatAmount
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.channels.ChannelsTabFragmentPresenter
import com.obbelio.androidapp.ui.common.list.cards.ChannelListItemCardViewHolder.ChannelListItemViewHolderType
import com.obbelio.androidapp.ui.common.list.model.ChannelListItem

class ChannelCardViewHolder(parent: ViewGroup) : BaseListViewHolder<ChannelListItem>(parent, R.layout.card_view_channels_list_item) {
   lateinit var titleIv: ImageView
   lateinit var titleTv: TextView
   lateinit var subtitleTv: TextView
   lateinit var followBtn: ToggleButton
   lateinit var embeddedList: RecyclerView

   init {
      titleIv = itemView.findViewById<ImageView>(R.id.card_view_channel__title_iv) as ImageView
      titleTv = itemView.findViewById<TextView>(R.id.card_view_channel__title_tv) as TextView
      subtitleTv = itemView.findViewById<TextView>(R.id.card_view_channel__subtitle_tv) as TextView
      followBtn = itemView.findViewById<ToggleButton>(R.id.card_view_channel__follow_btn) as ToggleButton
      embeddedList = itemView.findViewById<RecyclerView>(R.id.card_view_channel__embedded_list) as RecyclerView
      // The layout manager is set only once, here in init, while bind replaces the adapter each
      // time. The list scrolls horizontally and is not reversed.
      embeddedList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
   }

   override fun bind() {
      val channel = mItem?.getItem()

      titleTv.text = channel?.name

      // Both counts fall back to 0.0 when the channel or its data is missing. The content count is
      // movies plus episodes, so 3 movies and 4 episodes are formatted as 7.0.
      subtitleTv.text = itemView.resources.getString(
            R.string.channel_followers_and_videos,
            (channel?.statistics?.followerCount?.toDouble() ?: 0.0).formatAmount(FOLLOWERS_FORMATTING_START),
            (channel?.contentCount?.let { it.movies + channel.contentCount.episodes }?.toDouble() ?: 0.0).formatAmount(FOLLOWERS_FORMATTING_START))

      followBtn.isChecked = channel?.statistics?.isFollowed ?: false

      followBtn.setOnClickListener {
         // When this listener runs, the click has already flipped isChecked, so the event carries
         // the follow state the user asked for. A null id is sent as an empty string.
         sendChannelFollowEvent(if (channel?.id != null) "" + channel?.id else "", channel?.name, followBtn.isChecked)
         // Undo the automatic toggle of the button
         followBtn.isChecked = !followBtn.isChecked
      }

      embeddedList.adapter = object : RecyclerView.Adapter<ChannelListItemCardViewHolder>() {
         override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelListItemCardViewHolder {
            return when (viewType) {
               ChannelListItemViewHolderType.ITEM.ordinal -> {
                  ChannelListItemHolder(parent)
               }
               ChannelListItemViewHolderType.MORE.ordinal -> {
                  ChannelListMoreHolder(parent)
               }
               else -> {
                  null!!
               }
            }
         }

         override fun onBindViewHolder(holder: ChannelListItemCardViewHolder, position: Int) {
            if (holder is ChannelListItemHolder || holder is ChannelListMoreHolder)
               holder.bind(channel, position)
         }

         override fun onViewRecycled(holder: ChannelListItemCardViewHolder) {
            // Lets each inner holder release its views when the embedded list recycles it.
            holder?.unBind()
         }

         // When the list is full, the last slot shows the "more" item
         override fun getItemViewType(position: Int): Int {
            // With 10 assets and a VIDEO_ASSET_COUNT of 10 or less, positions 0 to 8 are ITEM and
            // position 9 is MORE. Below that threshold, every slot is an ITEM.
            return if (itemCount >= ChannelsTabFragmentPresenter.VIDEO_ASSET_COUNT)
               if (position >= 0 && position < itemCount - 1) ChannelListItemViewHolderType.ITEM.ordinal else ChannelListItemViewHolderType.MORE.ordinal
            else ChannelListItemViewHolderType.ITEM.ordinal
         }

         override fun getItemCount(): Int {
            return channel?.videoAssets?.size ?: 0
         }

         override fun getItemId(position: Int): Long {
            return position.toLong()
         }
      }

      loadChannelSmallArtwork()

      itemView.setOnClickListener {
         // This works even when channel is null, because the extension takes a nullable receiver
         // and posts nothing without an id.
         channel.sendChannelSelectEvent()
      }
   }

   private fun loadChannelSmallArtwork() {
      val artworkUrl: String?
      artworkUrl = ArtworkUrlCreator.createChannelArtworkUrl(mItem?.getItem()?.id.toString(), ArtworkUrlCreator.ChannelsArtworkType.POSTER, ArtworkUrlCreator.Size.SQUARE_100x100)
      Glide.with(itemView.context)
            .load(artworkUrl)
            .crossFade()
            .placeholder(ArtworkUrlCreator.Size.SQUARE_100x100.artworkId)
            .into(titleIv)
   }

   override fun unBind() {
      super.unBind()
      // Frees the cached bitmap and clears the drawable so that a recycled holder does not keep
      // the previous channel's poster.
      if (titleIv.drawingCache != null) {
         titleIv.drawingCache.recycle()
      }
      titleIv.setImageDrawable(null)
   }
}
