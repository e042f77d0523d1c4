/*
 * Builds a player overlay that shows comments in one of two modes: a compact, bottom-stacked short
 * list for fullscreen top mode, or a scrollable full list with progress bars and a message area.
 * createView inflates the layout, and initViews wires each recycler to its adapter and provider.
 * show then registers both providers with the controller reached through layerListener, and picks
 * which container is visible and how it is sized. The full-list provider drives visibility through
 * a CommentsListContainer whose delayed Handler messages swap the list, spinners and message text.
 * shadeComments dims whichever container the current mode uses.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.annotation.SuppressLint
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.android.common.utils.spannedFromHtml
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.DrawableImageGetter
import com.obbelio.androidapp.ui.getRemainingTimeFormattedMessage
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsMessageProvider
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsExtendedListProvider
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListAdapter
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListContainer
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListSorting
import com.obbelio.androidapp.ui.common.controllers.comments.shortlist.CommentsShortListAdapter
import com.obbelio.androidapp.ui.common.controllers.comments.shortlist.CommentsShortListLayoutManager
import com.obbelio.androidapp.ui.common.controllers.comments.shortlist.CommentsShortListProvider
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

import java.util.concurrent.TimeUnit

class CommentsShowLayer : GmfUiLayer() {

    /**
     * Must be set before show(), because the provider registration goes through this listener's
     * controller and is silently skipped when either one is null.
     */
    var layerListener: CommentsShowLayerListener? = null

    private var commentsShortListRv: RecyclerView? = null

    /**
     * Both providers are created in initViews, so they stay null until createView has run.
     */
    var commentsShortListProvider: CommentsShortListProvider? = null
    var commentsListProvider: CommentsExtendedListProvider? = null

    override fun createView(layerManager: LayerManager): FrameLayout? {

        // Stores the manager and the container in inherited fields rather than locals.
        this.layerManager = layerManager
        val activity = layerManager.activity

        // Inflating with a null parent means the XML root's layout params are not resolved against
        // a parent, which is the lint warning being suppressed.
        @SuppressLint("InflateParams")
        val rootContainer = activity.layoutInflater.inflate(R.layout.player_layer_comments_show, null) as FrameLayout
        this.rootContainer = rootContainer

        if (this.rootContainer != null) {
            initViews(this.rootContainer!!)
        }

        return this.rootContainer
    }


    private fun initViews(rootContainer: FrameLayout) {

        rootLayout = rootContainer.findViewById(R.id.player_layer_comments_show__root)
        // The root starts invisible, so the layer draws nothing right after creation.
        rootLayout?.visibility = View.INVISIBLE

        rootLayout?.findViewById<RecyclerView>(R.id.player_layer_comments_show__recycler)?.apply {
            layoutManager = LinearLayoutManager(rootLayout?.context, LinearLayoutManager.VERTICAL, false)
        }

        rootLayout?.findViewById<TextView>(R.id.player_layer_comments_show__message)?.apply {
            // Adds 5dp of extra spacing between lines with a multiplier of 1; on a display with
            // density 2, this is 10 px.
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, rootContainer.resources.displayMetrics), 1f)
        }



        // FULLSCREEN TOP MODE

        // Create short list rv
        commentsShortListRv = rootLayout?.findViewById(R.id.player_layer_comments_show__short_list_rv)

        val llm = CommentsShortListLayoutManager(rootContainer.context, LinearLayoutManager.VERTICAL, false).apply {
            // stackFromEnd fills items from the bottom, so a few comments sit against the short
            // list's lower edge.
            stackFromEnd = true
        }

        commentsShortListRv?.apply {
            layoutManager = llm
        }

        // Create short list adapter
        val maxAvailableLines = if(Device.isTablet(rootContainer.context.applicationContext)) {
            // Tablets and phones read separate integer resources for the line cap passed to the
            // short-list adapter.
            rootContainer.context.resources.getInteger(R.integer.comments_fullscreen_top_mode_max_lines_tablets)
        } else {
            rootContainer.context.resources.getInteger(R.integer.comments_fullscreen_top_mode_max_lines_phones)
        }

        // Text view template handed to the short list adapter
        val template = rootLayout?.findViewById<TextView>(2131296624)?.apply {
            // Widens the template to its parent's width before the adapter receives it; if the
            // view is not found, the adapter gets null.
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        val commentsShortListAdapter = CommentsShortListAdapter(maxAvailableLines, template)

        // Attach adapter to recycler view
        commentsShortListRv?.adapter = commentsShortListAdapter

        // Create provider
        commentsShortListProvider = CommentsShortListProvider(commentsShortListAdapter)


        // NON-TOP MODE
        val commentsAdapter = CommentsListAdapter(true, CommentsListSorting.SortingByTimestamp())

        // Handler messages: 0 shows the empty list message, 1 hides the progress bars after a timeout
        commentsListProvider = CommentsExtendedListProvider(commentsAdapter, object : CommentsListContainer {
            // Cancels any pending empty-list message so a new load is not overwritten by that
            // text. The centered variant hides the list behind the center spinner, while the other
            // keeps the list and adds the bottom spinner.
            override fun showProgress(isCentered: Boolean) {
                handler.removeMessages(0)

                if (isCentered) {
                    rootLayout?.findViewById<TextView>(R.id.player_layer_comments_show__message)?.visibility = View.GONE
                    rootLayout?.findViewById<RecyclerView>(R.id.player_layer_comments_show__recycler)?.visibility = View.GONE
                    rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__bottom_progress)?.visibility = View.GONE
                    rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__center_progress)?.visibility = View.VISIBLE
                } else {
                    rootLayout?.findViewById<TextView>(R.id.player_layer_comments_show__message)?.visibility = View.GONE
                    rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__center_progress)?.visibility = View.GONE
                    rootLayout?.findViewById<RecyclerView>(R.id.player_layer_comments_show__recycler)?.visibility = View.VISIBLE
                    rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__bottom_progress)?.visibility = View.VISIBLE
                }

                // Message 1 clears both spinners after 4000 ms, even if hideProgress never
                // arrives.
                handler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(4))
            }

            // An empty result does not switch views at once; message 0 fires after 2 s, and a
            // showProgress or showList call inside that window removes it.
            override fun hideProgress(isEmpty: Boolean) {
                if (isEmpty) {
                    showEmptyListMessage()
                } else {
                    showList()
                }
            }

            // Replaces the list and spinners with the message view, whose text comes from an HTML
            // resource with inline drawables, formatted with the remaining seconds as a Long.
            override fun setRemainingTime(remainingTimeSec: Int) {
                rootLayout?.findViewById<RecyclerView>(R.id.player_layer_comments_show__recycler)?.visibility = View.GONE
                rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__bottom_progress)?.visibility = View.GONE
                rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__center_progress)?.visibility = View.GONE
                rootLayout?.findViewById<TextView>(R.id.player_layer_comments_show__message)?.visibility = View.VISIBLE

                val message = rootContainer.context.getString(R.string.comments_message_remaining_time).spannedFromHtml(DrawableImageGetter(rootContainer.context), null)
                rootLayout?.findViewById<TextView>(R.id.player_layer_comments_show__message)?.text = getRemainingTimeFormattedMessage(message, remainingTimeSec.toLong())
            }

            override fun showMessage(message: CommentsMessageProvider.CommentsMessage) {
            }

            private fun showEmptyListMessage() {
                handler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(2))
            }

            // Cancels both pending messages so that neither a late empty-list text nor the spinner
            // timeout changes the view after the list is shown.
            private fun showList() {
                handler.removeMessages(0)
                handler.removeMessages(1)

                rootLayout?.findViewById<TextView>(R.id.player_layer_comments_show__message)?.visibility = View.GONE
                rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__center_progress)?.visibility = View.GONE
                rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__bottom_progress)?.visibility = View.GONE

                rootLayout?.findViewById<RecyclerView>(R.id.player_layer_comments_show__recycler)?.visibility = View.VISIBLE
            }

            // Handler(Callback) binds to the Looper of the thread that creates this object, which
            // is the one running initViews, and messages are handled there. The property is
            // initialized when the object expression is built, before the provider can call any
            // method.
            private val handler = Handler(Handler.Callback { msg ->
                when (msg?.what) {
                    0 -> {
                        rootLayout?.findViewById<RecyclerView>(R.id.player_layer_comments_show__recycler)?.visibility = View.GONE
                        rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__bottom_progress)?.visibility = View.GONE
                        rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__center_progress)?.visibility = View.GONE
                        rootLayout?.findViewById<TextView>(R.id.player_layer_comments_show__message)?.visibility = View.VISIBLE
                        // Besides swapping visibility, message 0 sets the empty-list text from an
                        // HTML string resource, resolving inline images through
                        // DrawableImageGetter.
                        rootLayout?.findViewById<TextView>(R.id.player_layer_comments_show__message)?.text = rootContainer.resources.getString(R.string.comments_empty_list_txt_do_not_be_shy).spannedFromHtml(DrawableImageGetter(rootContainer.context), null)
                    }

                    1 -> {
                        rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__bottom_progress)?.visibility = View.GONE
                        rootLayout?.findViewById<ProgressBar>(R.id.player_layer_comments_show__center_progress)?.visibility = View.GONE
                    }

                    else -> return@Callback false
                }
                // Returning true marks codes 0 and 1 as handled; any other code returns false, so
                // the Handler falls through to its own handleMessage.
                true
            })
        })


        rootLayout?.findViewById<RecyclerView>(R.id.player_layer_comments_show__recycler)?.apply {
                adapter = commentsAdapter
                // commentsListProvider was assigned just above, so the !! holds here; the provider
                // also receives this recycler's scroll events.
                addOnScrollListener(commentsListProvider!!)
                addOnItemTouchListener(recyclerDisallowingInterceptTouchListener)
        }

    }

    /**
     * In top mode only height is used, and only in portrait; in list mode, a null width or height
     * falls back to MATCH_PARENT. For example, show(false, true, 600, null) makes the list
     * container 600 px wide and full height.
     */
    fun show(topMode: Boolean, landscapeOrientation: Boolean, width: Int?, height: Int?) {

        show()

        // Register providers
        commentsShortListProvider?.let { layerListener?.commentsController?.registerProvider(it) }
        // Registration happens on every show call.
        commentsListProvider?.let { layerListener?.commentsController?.registerProvider(it) }

        if(topMode) {

            rootLayout?.findViewById<RelativeLayout>(R.id.player_layer_comments_show__list_container)?.visibility = View.GONE
            commentsShortListRv?.visibility = View.VISIBLE

            // Short list container height
            rootLayout?.findViewById<FrameLayout>(R.id.player_layer_comments_show__short_list_container)?.apply {

                if(!landscapeOrientation && height != null) {
                    // For example, portrait with height 400 fixes the short-list container at 400
                    // px, while landscape or a null height uses wrap content.
                    layoutParams.height = height
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

        } else {

            // The cast requires the list container's parent to supply FrameLayout params; any
            // other params type throws ClassCastException, while null params give null.
            val scrollViewLp = rootLayout?.findViewById<RelativeLayout>(R.id.player_layer_comments_show__list_container)?.layoutParams as FrameLayout.LayoutParams?

            scrollViewLp?.width = width ?: ViewGroup.LayoutParams.MATCH_PARENT
            scrollViewLp?.height = height ?: ViewGroup.LayoutParams.MATCH_PARENT

            rootLayout?.findViewById<RelativeLayout>(R.id.player_layer_comments_show__list_container)?.apply {
                // Setting the params again makes the view request a new layout, so the changed
                // size takes effect.
                layoutParams = scrollViewLp
            }

            // INVISIBLE keeps the short list's space in the layout, unlike the GONE used for the
            // list container in top mode.
            commentsShortListRv?.visibility = View.INVISIBLE
            rootLayout?.findViewById<RelativeLayout>(R.id.player_layer_comments_show__list_container)?.visibility = View.VISIBLE
        }
    }

    /**
     * Shading sets the active container to half opacity and unshading restores full opacity; the
     * container of the other mode keeps its alpha unchanged.
     */
    fun shadeComments(shade: Boolean, topMode: Boolean) {
        if (topMode) {
            if (shade) {
                commentsShortListRv?.alpha = 0.5f
            } else {
                commentsShortListRv?.alpha = 1f
            }
        } else {
            if (shade) {
                rootLayout?.findViewById<RelativeLayout>(R.id.player_layer_comments_show__list_container)?.alpha = 0.5f
            } else {
                rootLayout?.findViewById<RelativeLayout>(R.id.player_layer_comments_show__list_container)?.alpha = 1f
            }
        }
    }


    /**
     * Supplies the controller that show registers providers with; a null controller means nothing
     * is registered.
     */
    interface CommentsShowLayerListener {
        val commentsController: CommentsController?
    }
}
