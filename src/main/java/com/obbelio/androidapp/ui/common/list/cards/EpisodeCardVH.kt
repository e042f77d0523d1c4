/*
 * Binds one episode item to an episode card: the fields find the card's child views once, when the
 * holder is built, and bind() fills them from mItem on each call. bind() loads landscape artwork,
 * writes a numbered title and the synopsis, sets the click handlers, shows history progress and
 * toggles the last-watched marker. unBind() releases the artwork after the base class's own
 * unbinding.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.list.adapter.item.ULEpisodeItem

import timber.log.Timber

class EpisodeCardVH(parent: ViewGroup) : BaseContentVH<ULEpisodeItem>(parent, R.layout.card_view_episode) {

    /**
     * Each lookup uses !!, so a layout missing any of these ids throws a NullPointerException when
     * the holder is built.
     */
    private val titleTv: TextView = itemView.findViewById(R.id.card_view_episode__title_tv)!!
    private val subtitleTv: TextView = itemView.findViewById(R.id.card_view_episode__info_tv)!!
    private val moreIv: ImageView = itemView.findViewById(R.id.card_view_episode__more_iv)!!
    private val rootLayout: ViewGroup = itemView.findViewById(R.id.card_view_episode__root_layout)!!
    private val lastWatchedIv: TextView = itemView.findViewById(R.id.card_view_episode__last_watched_tv)!!
    private val dimV: View = itemView.findViewById(R.id.card_view_episode__dim)!!

    private val artworkIv: ImageView = itemView.findViewById(R.id.card_view_episode__artwork_img)!!


    override fun bind() {
        Timber.d("bind")

        val size = ArtworkUrlCreator.Size.LANDSCAPE_290x163
        loadArtwork(artworkIv, mItem.originId, size)

        // For episodeNumber 3 and title "Pilot" this gives "#3 Pilot".
        titleTv.text = String.format("#%d %s", mItem.episodeNumber, mItem.title)

        // A null synopsis and a null Detailed text both set an empty string, so text from an
        // earlier bind is cleared.
        subtitleTv.text = if (mItem.synopsis?.Detailed == null) "" else mItem.synopsis?.Detailed


        moreIv.setOnClickListener { showCardMenu() }

        rootLayout.setOnClickListener { selectContent() }

        val historyTv = itemView.findViewById<TextView>(R.id.card_view_episode__history_percent)
        setHistoryPercentage(historyTv, size, mItem.contentType, mItem.historyPercentages)

        // The label and the dim overlay always change together, and GONE also frees their layout
        // space.
        if (mItem.isLastWatched) {
            lastWatchedIv.visibility = View.VISIBLE
            dimV.visibility = View.VISIBLE
        } else {
            lastWatchedIv.visibility = View.GONE
            dimV.visibility = View.GONE
        }
    }

    override fun unBind() {
        super.unBind()
        artworkIv.drawingCache?.recycle()
        artworkIv.setImageDrawable(null)
    }


}
