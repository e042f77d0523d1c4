/*
 * Binds one suggestion to an inflated list row: the title goes into the text view, and the icon
 * depends on the holder's fixed type and the suggestion's subclass. Most-relevant Hulu or Content
 * suggestions load a 48x68 portrait bitmap through Glide, while history and other rows show a
 * dimmed static icon. Taps post a SearchSuggestionSelectedEvent carrying the currently bound
 * suggestion and the holder's type. bind registers the holder with EventBus and unBind unregisters
 * it, and the adapter calls unBind when the row is recycled.
 */
package com.obbelio.androidapp.ui.search.query

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.SearchSuggestionSelectedEvent

/**
 * type is fixed for the holder's lifetime because the adapter creates holders per view type, so it
 * matches the suggestionType of every suggestion bound to it.
 */
class SearchSuggestionViewHolder(val parent: ViewGroup?, val type: SearchSuggestionType
) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.act_search_query_suggestion_list_item, parent, false)) {

    /**
     * Last bound suggestion, read by the click listener and the async image callbacks; until the
     * first bind it is null and a tap posts nothing.
     */
    private var suggestion: SearchSuggestion? = null
    private var img: ImageView? = null
    private var txt: TextView? = null

    init {
        img = itemView.findViewById<View>(R.id.act_search_query_suggestion_list_item__img) as ImageView?
        txt = itemView.findViewById<View>(R.id.act_search_query_suggestion_list_item__txt) as TextView?

        itemView.findViewById<View>(R.id.act_search_query_suggestion_list_item__root)?.setOnClickListener {
            suggestion?.let {
                EventBus.post(SearchSuggestionSelectedEvent(it, type))
            }
        }
    }

    fun bind(suggestion: SearchSuggestion) {
        EventBus.register(this)
        this.suggestion = suggestion

        txt?.let {
            it.text = suggestion.suggestionTitle
        }

        when (type) {
            SearchSuggestionType.MOST_RELEVANT_SUGGESTION -> when (suggestion) {
                is SearchSuggestion.SearchSuggestionHulu -> {
                    // Restores full opacity, since a recycled row may still carry the 0.5 alpha
                    // set for a history or fallback icon.
                    img?.apply {
                        alpha = 1f
                    }
                    // The target asks Glide for a bitmap at the PORTRAIT_48x68 size, and the image
                    // view is filled by hand in onResourceReady.
                    Glide.with(itemView.context)
                            .load(suggestion.artworkUrl)
                            .asBitmap()
                            .into(object : SimpleTarget<Bitmap>(
                                    ArtworkUrlCreator.Size.PORTRAIT_48x68.width,
                                    ArtworkUrlCreator.Size.PORTRAIT_48x68.height) {
                                override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                                    // Glide delivers asynchronously, so the holder may have been
                                    // rebound by then; this identity check drops a stale bitmap so
                                    // the row does not show another item's artwork.
                                    if (this@SearchSuggestionViewHolder.suggestion !== suggestion) return
                                    // A null bitmap falls back to the bundled 48x68 placeholder.
                                    if (bitmap == null) {
                                        img?.setImageBitmap(BitmapFactory.decodeResource(itemView.resources, R.drawable.artwork_placeholder_48x68))
                                    } else {
                                        img?.setImageBitmap(bitmap)
                                    }
                                }
                            })
                }
                is SearchSuggestion.SearchSuggestionContent -> {
                    // Content artwork URLs are built from originId; without one the row shows the
                    // dimmed search icon in the run block instead.
                    suggestion.originId?.let {
                        img?.apply {
                            alpha = 1f
                        }

                        Glide.with(itemView.context)
                                .load(ArtworkUrlCreator.createArtworkUrl(it, ArtworkUrlCreator.Size.PORTRAIT_48x68))
                                .asBitmap()
                                .into(object : SimpleTarget<Bitmap>(
                                        ArtworkUrlCreator.Size.PORTRAIT_48x68.width,
                                        ArtworkUrlCreator.Size.PORTRAIT_48x68.height) {
                                    override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                                        if (this@SearchSuggestionViewHolder.suggestion !== suggestion) return
                                        if (bitmap == null) {
                                            img?.setImageBitmap(BitmapFactory.decodeResource(itemView.resources, R.drawable.artwork_placeholder_48x68))
                                        } else {
                                            img?.setImageBitmap(bitmap)
                                        }
                                    }
                                })
                    } ?: run {
                        img?.apply {
                            alpha = .5f
                            scaleType = ImageView.ScaleType.CENTER
                            setImageResource(R.drawable.ic_search_black_18dp)
                        }
                    }
                }
                else -> {
                }
            }
            SearchSuggestionType.HISTORY_SUGGESTION -> {
                img?.apply {
                    alpha = .5f
                    scaleType = ImageView.ScaleType.CENTER
                    setImageResource(R.drawable.ic_history_black_18dp)
                }
            }
            else -> {
                // REGULAR_SUGGESTION rows land here and get the same dimmed search icon as Content
                // without an originId.
                img?.apply {
                    alpha = .5f
                    scaleType = ImageView.ScaleType.CENTER
                    setImageResource(R.drawable.ic_search_black_18dp)
                }

            }
        }
    }

    /**
     * Called from the adapter's onViewRecycled to undo the EventBus registration made in every
     * bind.
     */
    fun unBind() {
        EventBus.unregister(this)
    }
}
