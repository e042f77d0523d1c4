/*
 * Binds a content item to a portrait home artwork card: bind() sets the title, loads artwork,
 * makes the whole card selectable and shows history progress, and unBind() drops the loaded image
 * after the base class's own unbinding.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem

class HomeArtworkCardVH<T : ULContentItem>(parent: ViewGroup) : BaseContentVH<T>(parent, R.layout.card_view_home_artwork), FixedSizeVH {

    private val title: TextView = itemView.findViewById(R.id.card_view_home_artwork__title)!!
    private val artwork: ImageView = itemView.findViewById(R.id.card_view_home_artwork__thumb)!!

    private val historyPercentage: TextView = itemView.findViewById(R.id.card_view_home_list_item__history_percent)!!


    override fun bind() {

        title.text = mItem.title
        // The same portrait size goes to both loadArtwork and setHistoryPercentage.
        val size = ArtworkUrlCreator.Size.PORTRAIT_282x399
        loadArtwork(artwork, mItem.originId, size)
        // The listener sits on itemView itself, so a tap anywhere on the card selects it.
        itemView.setOnClickListener { selectContent() }


        setHistoryPercentage(historyPercentage, size, mItem.contentType, mItem.historyPercentages)

    }

    override fun unBind() {
        super.unBind()

        artwork.drawingCache?.recycle()
        artwork.setImageDrawable(null)


    }


}
