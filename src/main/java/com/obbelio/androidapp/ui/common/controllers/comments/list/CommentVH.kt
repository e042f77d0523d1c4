/*
 * Renders a Comment in three comment-list layouts: a fading fullscreen top overlay, a fullscreen
 * line with a time prefix, and a swipeable portrait card. Each subclass inflates its own layout
 * and looks its views up once in init. The base onBind stores the bound comment, so later
 * callbacks such as swipe handling can read it. Holders are recycled, so each bind resets any
 * styling or swipe state that an earlier comment may have left behind. The portrait holder's swipe
 * callbacks switch which background is shown, then post report, undo or share events with the
 * adapter position to the EventBus.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.list

import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.spannedFromHtml
import com.obbelio.android.data.api.model.Comment
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.CommentComplainEvent
import com.obbelio.androidapp.ui.CommentUndoComplainEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.getPastTimeFromNow
import com.obbelio.androidapp.ui.millisToFormattedString
import com.obbelio.androidapp.ui.common.list.cards.FixedSizeVH
import com.obbelio.androidapp.ui.player.activity.tabs.comments.SwipeableVH

sealed class CommentVH(parent: ViewGroup?, @LayoutRes layoutRes: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(layoutRes, parent, false)) {

    /**
     * The last comment bound through onBind. unBind sets it back to null, and onSwiped reads it
     * after binding.
     */
    protected var comment: Comment? = null
    open fun onBind(comment: Comment?) {
        this.comment = comment
    }

    /**
     * Drops the comment reference so that a recycled holder no longer points at its previous
     * comment.
     */
    open fun unBind() {
        comment = null
    }

    /**
     * Shows only the newest few items, each styled by its distance from lastIndex. Callers must
     * use bind rather than onBind, or visibility and gradient are never applied.
     */
    class CommentVHFullscreenTop(parent: ViewGroup?) : CommentVH(parent, R.layout.comments_fullscreen_top_mode_item),
            FixedSizeVH {
        private val textView: TextView?
        private val gradientHeight: Float

        init {
            textView = itemView?.findViewById(R.id.comments_fullscreen_top_item__root)
            // A third of the parent's height when the holder is created, e.g. 900 px gives 300 px;
            // 60 px when the parent is null.
            gradientHeight = parent?.height?.toFloat()?.div(3) ?: 60f
        }

        /**
         * Max lines is set before the text. Visibility is then decided before styling, both from
         * adapterPosition compared with lastIndex.
         */
        fun bind(comment: Comment?, lastIndex: Int, currentlyVisibleItems: Int) {
            super.onBind(comment)
            textView?.let {
                setMaxLines(it)
                it.text = comment?.text
                // Example: with lastIndex 10 and currentlyVisibleItems 3, positions up to 7 become
                // GONE and positions 8 to 10 stay VISIBLE.
                clearOutdatedItems(lastIndex, currentlyVisibleItems)
                setBackgroundGradient(it, lastIndex)
            }
        }

        private fun setMaxLines(textView: TextView) {
            val ctx = textView.context
            textView.maxLines = if (Device.isTablet(ctx.applicationContext))
                ctx.resources.getInteger(R.integer.comments_fullscreen_top_mode_max_lines_tablets)
            else
                ctx.resources.getInteger(R.integer.comments_fullscreen_top_mode_max_lines_phones)
        }

        private fun clearOutdatedItems(lastIndex: Int, currentlyVisibleItems: Int) {
            if (adapterPosition <= lastIndex - currentlyVisibleItems) {
                itemView?.visibility = View.GONE
            } else {
                itemView?.visibility = View.VISIBLE
            }
        }

        /**
         * The item at lastIndex gets the opaque main style, and the one before it gets a gradient.
         * The one two before gets a gradient at half alpha. Other positions match no branch and
         * only have their shadow updated.
         */
        private fun setBackgroundGradient(textView: TextView, lastIndex: Int) {
            val isCurrent = adapterPosition == lastIndex
            val isSecond = adapterPosition == lastIndex - 1
            val isThird = adapterPosition == lastIndex - 2

            when {
                isCurrent -> {
                    textView.setBackgroundResource(R.drawable.comments_fullscreen_top_mode_list_item_bg_main)
                    textView.alpha = 1f
                    // Replaces any gradient shader that a recycled holder may still carry from an
                    // older position.
                    textView.paint?.shader = Shader()
                }
                isSecond -> {
                    textView.setBackgroundResource(R.drawable.comments_fullscreen_top_mode_list_item_bg_gradient_second)
                    textView.alpha = 1f
                    // A vertical fade from transparent at the top to white at gradientHeight;
                    // CLAMP keeps it white below that.
                    textView.paint?.shader = LinearGradient(0f, 0f, 0f, gradientHeight, Color.TRANSPARENT, Color.WHITE,
                            Shader.TileMode.CLAMP)
                }
                isThird -> {
                    textView.setBackgroundResource(R.drawable.comments_fullscreen_top_mode_list_item_bg_gradient_third)
                    textView.alpha = 0.5f
                    textView.paint?.shader = LinearGradient(0f, 0f, 0f, gradientHeight, Color.TRANSPARENT, Color.WHITE,
                            Shader.TileMode.CLAMP)
                }
            }
            // Only the newest item gets a shadow. Others have it cleared, since a recycled holder
            // may have had one.
            setTextShadow(textView, isCurrent)
        }

        private fun setTextShadow(textView: TextView, isShadow: Boolean) {
            if (isShadow) {
                textView.setShadowLayer(1f, 1f, 1f, ContextCompat.getColor(textView.context, R.color.black87))
            } else {
                // A radius of 0 removes the shadow layer.
                textView.setShadowLayer(0f, 0f, 0f, 0)
            }
        }
    }

    /**
     * Builds an HTML string of an optional light-font time prefix plus the comment text, then
     * turns it into spans with spannedFromHtml.
     */
    class CommentVHFullscreen(parent: ViewGroup?) : CommentVH(parent, R.layout.comments_fullscreen_item),
            FixedSizeVH {

        private val textView: TextView?

        init {
            textView = itemView?.findViewById(R.id.comments_fullscreen_item__root)
        }

        override fun onBind(comment: Comment?) {
            super.onBind(comment)

            val ssb = StringBuilder()

            // seconds is optional; multiplying by 1000 gives the millis that
            // millisToFormattedString expects, e.g. 75 becomes 75000.
            if (comment != null && comment.seconds != null) {
                val seconds = comment.seconds!!
                ssb.append("<font face=\"sans-serif-light\">")
                ssb.append(itemView?.resources?.getString(R.string.comments_time_prefix_template,
                        millisToFormattedString(seconds * 1000)))
                ssb.append("</font>")
            }

            ssb.append("<font face=\"sans-serif-regular\">")
            // htmlEncode escapes the comment text, so markup typed by users, such as <b>, shows
            // literally instead of being parsed into styles.
            ssb.append(if (comment != null) comment.text?.let { TextUtils.htmlEncode(it) } else null)
            ssb.append("</font>")
            textView?.text = spannedFromHtml(ssb.toString())
        }
    }

    /**
     * Shows the author name, avatar, time-prefixed text and relative age. A swipe right reveals
     * the report background, and a swipe left reveals the share background.
     */
    class CommentVHPortrait(parent: ViewGroup?) : CommentVH(parent, R.layout.comments_portrait_item), FixedSizeVH, SwipeableVH {

        private val commentsText: TextView?
        private val commentsAuthor: TextView?
        private val commentsAuthorPhoto: ImageView?
        private val commentsPastTime: TextView?
        private val swipeableView: RelativeLayout?
        private val reportBgView: RelativeLayout?
        private val shareBgView: RelativeLayout?
        private var currentSwipeMovement: Boolean? = null

        companion object {
            val INVISIBLE_ALPHA = 0f
            val VISIBLE_ALPHA = 1f
            val SWIPE_TEXT_ANIM_DUR_MILLIS: Long = 500
        }

        init {
            swipeableView = itemView?.findViewById(R.id.comments_portrait_item_swipeable_layout)
            reportBgView = itemView?.findViewById(R.id.comments_portrait_item_report_bg_layout)
            shareBgView = itemView?.findViewById(R.id.comments_portrait_item_share_bg_layout)
            commentsText = itemView?.findViewById(R.id.comments_portrait_item_comment_text)
            commentsAuthor = itemView?.findViewById(R.id.comments_portrait_item_comment_author_name)
            commentsAuthorPhoto = itemView?.findViewById(R.id.comments_portrait_item_comment_author_avatar)
            commentsPastTime = itemView?.findViewById(R.id.comments_portrait_item_comment_past_time)
        }

        override fun onBind(comment: Comment?) {
            super.onBind(comment)

            commentsAuthor?.text = comment?.author?.nickname

            val ctx = itemView?.context
            val imgUrl = comment?.author?.photoUrl
            // Glide loads only into an Activity that is not finishing and only when a URL exists.
            // Otherwise any pending request is cleared and the placeholder is set, so a recycled
            // holder does not keep the previous author's photo.
            if (ctx is Activity && !ctx.isFinishing && !TextUtils.isEmpty(imgUrl)) {
                Glide.with(ctx)
                        .load(imgUrl)
                        .placeholder(R.drawable.emoji_robot_face)
                        .into(commentsAuthorPhoto)
            } else {
                commentsAuthorPhoto?.let { Glide.clear(it) }
                commentsAuthorPhoto?.setImageResource(R.drawable.emoji_robot_face)
            }

            val ssb = SpannableStringBuilder()
            if (comment != null && comment.seconds != null) {
                val seconds = comment.seconds!!
                val t = SpannableString(itemView?.resources?.getString(R.string.comments_time_prefix_template,
                        millisToFormattedString(seconds * 1000)))
                // All three spans cover the whole prefix: 0.846 relative size, gray colour and a
                // light typeface. The comment text appended after it keeps the default style.
                t.setSpan(RelativeSizeSpan(0.846f), 0, t.length, 0)
                t.setSpan(ForegroundColorSpan(
                        ContextCompat.getColor(itemView.context,
                                R.color.commentsTimeGrayColor)), 0, t.length, 0)
                t.setSpan(TypefaceSpan("sans-serif-light"), 0, t.length, 0)
                ssb.append(t)
            }
            ssb.append(comment?.text)
            commentsText?.text = ssb

            if (comment != null && comment.dateCreated != null) {
                // dateCreated is turned into a relative age; without it the text is cleared rather
                // than left from the old comment.
                commentsPastTime?.text = getPastTimeFromNow(comment.dateCreated!!)
            } else {
                commentsPastTime?.text = null
            }


            // Undoes any earlier swipe on this recycled holder. It moves the card back to 0, shows
            // the report label and hides the undo and message labels.
            currentSwipeMovement = null
            swipeableView?.translationX = 0f
            itemView?.findViewById<TextView>(R.id.comments_portrait_item_report_bg_message_txt)?.alpha = INVISIBLE_ALPHA
            itemView?.findViewById<TextView>(R.id.comments_portrait_item_report_bg_undo_txt)?.alpha = INVISIBLE_ALPHA
            itemView?.findViewById<TextView>(R.id.comments_portrait_item_report_bg_report_txt)?.alpha = VISIBLE_ALPHA
        }

        /**
         * Called with the card's horizontal offset. A positive value counts as right and shows the
         * report background; zero or negative shows the share background. Visibility changes only
         * when the direction flips.
         */
        override fun onSwipeMovement(dXTranslation: Float) {
            val isRightMovement = dXTranslation > 0

            if (currentSwipeMovement != isRightMovement) {
                if (isRightMovement) {
                    reportBgView?.visibility = View.VISIBLE
                    shareBgView?.visibility = View.GONE
                } else {
                    reportBgView?.visibility = View.GONE
                    shareBgView?.visibility = View.VISIBLE
                }
                currentSwipeMovement = isRightMovement
            }

            swipeableView?.translationX = dXTranslation
        }

        /**
         * On a right swipe, the undo and message labels fade in and the report label fades out
         * over 500 ms. A complaint is then posted with the comment id and position; with no id,
         * only the animations run. The undo listener reads adapterPosition at click time. A left
         * swipe posts the whole comment for sharing.
         */
        override fun onSwiped(isRightSwipe: Boolean) {
            if (isRightSwipe) {
                itemView?.findViewById<TextView>(R.id.comments_portrait_item_report_bg_undo_txt)?.animate()?.alpha(VISIBLE_ALPHA)?.setDuration(SWIPE_TEXT_ANIM_DUR_MILLIS)?.start()
                itemView?.findViewById<TextView>(R.id.comments_portrait_item_report_bg_message_txt)?.animate()?.alpha(VISIBLE_ALPHA)?.setDuration(SWIPE_TEXT_ANIM_DUR_MILLIS)?.start()
                itemView?.findViewById<TextView>(R.id.comments_portrait_item_report_bg_report_txt)?.animate()?.alpha(INVISIBLE_ALPHA)?.setDuration(SWIPE_TEXT_ANIM_DUR_MILLIS)?.start()
                comment?.id?.let {
                    EventBus.post(CommentComplainEvent(it, adapterPosition))
                }
                itemView?.findViewById<TextView>(R.id.comments_portrait_item_report_bg_undo_txt)?.setOnClickListener {
                    EventBus.post(CommentUndoComplainEvent(adapterPosition))
                }
            } else {
                comment?.let {
                    EventBus.post(SharingEvent.ShareComment(it, adapterPosition))
                }
            }
        }
    }
}
