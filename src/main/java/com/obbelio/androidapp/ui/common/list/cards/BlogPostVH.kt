/*
 * Fills a blog post card from a ULBlogPostItem. Artwork and a circular avatar load through Glide,
 * text fields are parsed as HTML, and the date is formatted. A click posts the post on the
 * EventBus. The image views and the category are reset when their value is missing.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.spannedFromHtml
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.BlogPostSelectEvent
import com.obbelio.androidapp.ui.blogs.BlogPostsActivity
import com.obbelio.androidapp.ui.common.list.adapter.item.ULBlogPostItem
import jp.wasabeef.glide.transformations.CropCircleTransformation
import timber.log.Timber

class BlogPostVH(parent: ViewGroup) : BaseListVH<ULBlogPostItem>(parent, R.layout.card_view_post) {

    override fun bind() {

        // Without a bound item, the views keep whatever they showed before.
        val item = mItem ?: return

        // With a blank URL no load happens and the view is reset to the placeholder.
        if (!item.imageUrl.isNullOrBlank()) {
            // The placeholder shows until the artwork has loaded.
            Glide.with(itemView.context)
                    .load(item.imageUrl)
                    .placeholder(R.drawable.artwork_placeholder_476x268)
                    .into(itemView.findViewById<ImageView>(R.id.card_view_post__artwork_iv))
        } else {
            val artworkIv = itemView.findViewById<ImageView>(R.id.card_view_post__artwork_iv)!!
            // Clearing cancels any earlier Glide load into this view, so that load cannot replace
            // the placeholder afterwards.
            Glide.clear(artworkIv)
            artworkIv.setImageResource(R.drawable.artwork_placeholder_476x268)
        }

        if (!item.avatarImageUrl.isNullOrBlank()) {
            // The avatar is cropped to a circle, and Glide's memory cache is skipped for it.
            Glide.with(itemView.context)
                    .load(item.avatarImageUrl)
                    .skipMemoryCache(true)
                    .bitmapTransform(CropCircleTransformation(itemView.context))
                    .into(itemView.findViewById<ImageView>(R.id.card_view_post_author__avatar_iv))
        } else {
            val avatarIv = itemView.findViewById<ImageView>(R.id.card_view_post_author__avatar_iv)!!
            Glide.clear(avatarIv)
            // Unlike the artwork, a missing avatar leaves the view empty with no placeholder.
            avatarIv.setImageDrawable(null)
        }

        Timber.d("it.getCategory(): ${item.category}")

        // With no category the text view is cleared.
        item.category?.let {
            itemView.findViewById<TextView>(R.id.card_view_post__category_tv)!!.text = it.toUpperCase().spannedFromHtml()
        } ?: run {
            itemView.findViewById<TextView>(R.id.card_view_post__category_tv)!!.text = null
        }

        itemView.findViewById<TextView>(R.id.card_view_post__title_tv)!!.text = item.title.spannedFromHtml()
        itemView.findViewById<TextView>(R.id.card_view_post__details_tv)!!.text = item.details.spannedFromHtml()
        itemView.findViewById<TextView>(R.id.card_view_post_author__name_tv)!!.text = item.authorName.spannedFromHtml()
        // datePosted must be non-null here, or the bind throws.
        itemView.findViewById<TextView>(R.id.card_view_post_author__date_tv)!!.text = BlogPostsActivity.blogTime(item.datePosted!!)

        itemView.setOnClickListener {
            // mItem is read at click time, so the event carries the holder's current item.
            EventBus.post(BlogPostSelectEvent(mItem!!.item))
        }
    }
}
