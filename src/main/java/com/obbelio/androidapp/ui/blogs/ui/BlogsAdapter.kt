/*
 * Feeds a RecyclerView with blog post cards and a trailing load-more row. The posts list holds
 * PostItems plus null entries, and getItemViewType maps a null to TYPE_LOAD. Binding that row
 * calls onLoadMoreAction once and sets isLoading. The owner then changes posts and calls
 * notifyDataChanged, which redraws the list and clears the flag so the next load can start. Both
 * itemClick and onLoadMoreAction are lateinit and must be assigned before the first bind.
 */
package com.obbelio.androidapp.ui.blogs.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.blogs.data.BlogsInteractor
import com.obbelio.androidapp.ui.common.list.cards.EmptyCardViewHolder
import jp.wasabeef.glide.transformations.CropCircleTransformation

class BlogsAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var TYPE_POST = 0
        private set
    val TYPE_LOAD = 1
    /**
     * Null entries stand for the loading row; for example, [p1, p2, null] shows two cards followed
     * by the loader at position 2.
     */
    val posts = ArrayList<BlogsInteractor.PostItem?>()

    val inflater: LayoutInflater
    /**
     * Keeps repeated binds of the loading row, which happen during scrolling, from sending another
     * request; only notifyDataChanged clears it.
     */
    internal var isLoading: Boolean = false
    lateinit var itemClick: (BlogsInteractor.PostItem, Int) -> Unit
    lateinit var onLoadMoreAction: () -> Unit

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_POST) {
            val view = inflater.inflate(R.layout.card_view_post, parent, false)
            holder = BlogsAdapter.SimpleHolder(view)
        } else {
            // On Kindle Fire or tablets the loading row is an empty card instead of the spinner
            // layout, but binding it still starts loading.
            holder = if (Device.isKindleFire() || Device.isTablet(parent?.context))
                EmptyCardViewHolder(parent)
            else {
                val loadView : View = inflater.inflate(R.layout.blogs_loading_item, parent, false)
                BlogsAdapter.LoadHolder(loadView)
            }
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return if (posts[position] != null) TYPE_POST else TYPE_LOAD
    }

    override fun getItemCount(): Int {
        return posts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SimpleHolder) {
            val post = posts[position]
            if (post != null) {

                // Artwork is requested only when a URL is present; otherwise the card shows
                // the placeholder.
                if(!TextUtils.isEmpty(post.imageUrl))
                    Glide.with(holder.artwork.context)
                            .load(post.imageUrl)
                            .placeholder(R.drawable.artwork_placeholder_476x268)
                            .into(holder.artwork)
                else {
                    // Clearing cancels any request left over from the holder's previous post, so
                    // an older image cannot arrive later and replace the placeholder.
                    Glide.clear(holder.artwork)
                    holder.artwork.setImageResource(R.drawable.artwork_placeholder_476x268)
                }

                if(!TextUtils.isEmpty(post.authorAvatarUrl)) {
                    // Avatars skip Glide's memory cache and are cropped to a circle before
                    // display.
                    Glide.with(holder.avatar.context).load(post.authorAvatarUrl)
                            .skipMemoryCache(true)
                            .bitmapTransform(CropCircleTransformation(holder.avatar.context))
                            .into(holder.avatar)
                } else {
                    // Same reset for a recycled holder: any pending avatar load is cancelled and
                    // the view is left empty.
                    Glide.clear(holder.avatar)
                    holder.avatar.setImageDrawable(null)
                }

                holder.title.text = Html.fromHtml(post.title)
                holder.details.text = Html.fromHtml(post.excerpt)
                holder.name.text = Html.fromHtml(post.authorName)
                holder.date.text = blogTime(post.date)

                // The lambda captures the position at bind time, which can become outdated if
                // items move without a rebind.
                holder.itemView.setOnClickListener { itemClick(post, position) }
            }
        }
        else if ((holder is EmptyCardViewHolder || holder is LoadHolder) && !isLoading) {
            isLoading = true
            onLoadMoreAction()
        }
    }

    /**
     * Call this after posts changes; the flag is cleared after the refresh so the newly bound
     * loading row can request the next page.
     */
    fun notifyDataChanged(){
        notifyDataSetChanged()
        isLoading = false
    }

    /**
     * Looks up every card view once per holder, so binding only assigns content.
     */
    class SimpleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById<View>(R.id.card_view_post__title_tv) as TextView
        val artwork: ImageView = itemView.findViewById<View>(R.id.card_view_post__artwork_iv) as ImageView
        val details: TextView = itemView.findViewById<View>(R.id.card_view_post__details_tv) as TextView
        val avatar: ImageView = itemView.findViewById<View>(R.id.card_view_post_author__avatar_iv) as ImageView
        val name: TextView = itemView.findViewById<View>(R.id.card_view_post_author__name_tv) as TextView
        val date: TextView = itemView.findViewById<View>(R.id.card_view_post_author__date_tv) as TextView
    }

    class LoadHolder : RecyclerView.ViewHolder  {

        constructor(itemView: View) : super(itemView)

    }
}
