/*
 * Shows a portrait artwork card for a content item, with its title, artwork and history percentage
 * label. The image is cleared when the holder is recycled.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.list.model.ContentItem

class HomeArtworkCardViewHolder<T : ContentItem>(parent: ViewGroup) : BaseContentViewHolder<T>(parent, R.layout.card_view_home_artwork), FixedSizeViewHolder {
   private var title: TextView? = null
   private var artwork: ImageView? = null
   private var historyPercentage: TextView? = null

   init {
      title = itemView.findViewById<TextView>(R.id.card_view_home_artwork__title) as TextView
      artwork = itemView.findViewById<ImageView>(R.id.card_view_home_artwork__thumb) as ImageView
      historyPercentage = itemView.findViewById<TextView>(R.id.card_view_home_list_item__history_percent) as TextView
   }

   override fun bind() {
      title?.text = mItem.title
      // One size value is passed to both the artwork load and the history percentage.
      val artworkSize: ArtworkUrlCreator.Size = ArtworkUrlCreator.Size.PORTRAIT_282x399
      loadArtwork(artwork, mItem.originId, artworkSize)

      itemView.setOnClickListener {
         // A click anywhere on the card selects the content.
         selectContent()
      }

      setHistoryPercentage(historyPercentage, artworkSize, mItem)
   }

   override fun unBind() {
      super.unBind()

      // Releases the cached bitmap and image so the recycled card drops the previous item's
      // artwork.
      artwork?.drawingCache?.recycle()
      artwork?.setImageDrawable(null)
   }


}
