/*
 * Shows the player overlay where the viewer types a comment tied to the current playback second.
 * createView inflates the layout, loads the avatar and wires the send button. show captures the
 * position, registers with the comments controller, opens the keyboard and the header dialog, and
 * registers keyboard callbacks; hide undoes each of these. The controller answers through
 * onCommentAdded and onObsceneWordsFound, and posSeconds is shared between show, onPosition and
 * the send button.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils
import com.obbelio.androidapp.ui.common.SoftKeyboardHandler
import com.obbelio.androidapp.ui.common.SoftKeyboardListener
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.uiclients.AddCommentUiClient
import com.obbelio.androidapp.ui.common.dlg.tooltip.TOOLTIP_GUEST_COMMENT_SHOWN_THIS_SESSION
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialog
import com.obbelio.androidapp.ui.player.activity.addcomment.AddCommentActivity
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer
import com.obbelio.androidapp.ui.player.gmf.local.layer.dlg.CommentsAddHeaderDlg

import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.CropCircleTransformation

class CommentsAddLayer : GmfUiLayer(), SoftKeyboardListener, AddCommentUiClient, CommentsAddHeaderDlg.DialogListener {

    /**
     * Supplies position, controller and back navigation; the avatar URL is read from it inside
     * createView, so it must be assigned before createView as well as before show.
     */
    var layerListener: CommentsAddLayerListener? = null
    /**
     * Set in show from the listener's posMillis and overwritten by onPosition, which may store
     * null.
     */
    var posSeconds: Int? = null

    private var keyboardHandler: SoftKeyboardHandler? = null

    var inputView: EditText? = null

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager
        // Inflated with no parent; the non-null cast throws if the layout root is not a
        // FrameLayout.
        rootContainer = layerManager.activity.layoutInflater.inflate(R.layout.player_layer_comments_add, null) as FrameLayout
        if (rootContainer != null) {
            initViews(rootContainer!!)
        }
        // Created here but registered with the root view only in show.
        keyboardHandler = SoftKeyboardHandler()


        return rootContainer
    }

    private fun initViews(rootContainer: FrameLayout) {
        rootLayout = rootContainer.findViewById(R.id.player_layer_comments_add__root)
        // INVISIBLE rather than GONE, so the view still takes part in layout.
        rootLayout?.visibility = View.INVISIBLE

        inputView = rootLayout?.findViewById(R.id.player_layer_comments_add__input_et)


        // Avatar is cropped to a circle and cached on disk in its transformed form, with the
        // orange user drawable shown as a placeholder.
        Glide.with(rootLayout?.context)
                .load(layerListener?.commentsController?.getUserAvatarUrl())
                .placeholder(ContextCompat.getDrawable(rootLayout?.context!!, R.drawable.ic_user_orange))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(CropCircleTransformation(rootLayout?.context))
                .crossFade()
                .into(rootLayout?.findViewById<ImageView>(R.id.player_layer_comments_add__input_iv))

        val inputBtn = rootLayout?.findViewById<ImageButton>(R.id.player_layer_comments_add__input_btn)
        inputBtn?.setOnClickListener {
            // Empty or whitespace-only text is ignored silently.
            val commentText: String = inputView?.text?.toString() ?: ""
            if (!commentText.isBlank()) {
                // Landscape orientation is reported to the controller as fullscreen.
                val isFullscreen = layerManager?.activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
                layerListener?.commentsController?.addComment(posSeconds, commentText, isFullscreen)
            }
        }
    }

    override fun show() {
        super.show()
        // Milliseconds truncate to whole seconds, e.g. 65900 ms gives 65; with no listener the
        // position is 0.
        posSeconds = ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(layerListener?.posMillis?.toLong() ?: 0L))
        // Lets the controller call back into this layer; hide removes it again.
        layerListener?.commentsController?.addUiClient(this)
        showSoftKeyboard()
        CommentsAddHeaderDlg.show(supportFragmentManager, layerListener?.posMillis ?: 0, this)
        keyboardHandler?.registerListener(this, rootLayout)
    }

    /**
     * Runs after a short delay (the system short animation time, or 200 ms without a context)
     * before reading the avatar's window position.
     */
    override fun onKeyboardShown() {
        Handler().postDelayed({
            // The flag is shared for the session, so the guest tooltip appears at most once, and
            // only while the activity is not finishing.
            if (isActivityLive() && !TOOLTIP_GUEST_COMMENT_SHOWN_THIS_SESSION) {
                val topCenter = findAvatarTopCenter()
                // Zero coordinates mean the avatar was not found or lies at the window edge; the
                // flag then stays false, so the next keyboard show tries again.
                if (topCenter[0] > 0 && topCenter[1] > 0) {
                    TooltipDialog.show(supportFragmentManager, TooltipDialog.ToolTipType.GUEST_COMMENT,
                            topCenter[0], topCenter[1], Rect(),
                            object : TooltipDialog.TooltipDialogListener {
                                override fun onProcessed() {
                                }

                            })
                    TOOLTIP_GUEST_COMMENT_SHOWN_THIS_SESSION = true
                }
            }
        }, rootLayout?.context?.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 200L)

    }

    override fun onKeyboardHidden() {
        TooltipDialog.hide(supportFragmentManager, TooltipDialog.ToolTipType.GUEST_COMMENT)
    }

    /**
     * Returns the avatar's horizontal centre and top in window coordinates, e.g. left 40 and width
     * 48 give (64, top); returns (0, 0) when the view is missing or its left is not positive.
     */
    private fun findAvatarTopCenter(): IntArray {
        val result = IntArray(2)
        if (rootLayout != null) {
            val avatarView: ImageView? = rootLayout!!.findViewById(R.id.player_layer_comments_add__input_iv)
            if (avatarView != null) {
                val coord = IntArray(2)
                avatarView.getLocationInWindow(coord)
                if (coord[0] > 0) {
                    val width: Int = avatarView.measuredWidth
                    // Odd widths round up: 49 / 2.0 = 24.5 becomes 25.
                    result[0] = coord[0] + Math.round(width / 2.0).toInt()
                    result[1] = coord[1]
                }
            }
        }

        return result;
    }

    override fun hide() {
        // The controller client is removed first, before the base hide and the keyboard, dialog
        // and tooltip teardown.
        layerListener?.commentsController?.removeUiClient(this)
        super.hide()
        hideSoftKeyboard(0)
        CommentsAddHeaderDlg.hide(supportFragmentManager)
        TooltipDialog.hide(supportFragmentManager, TooltipDialog.ToolTipType.GUEST_COMMENT)
        keyboardHandler?.unregisterListener()
    }

    /**
     * Going back discards any typed text.
     */
    override fun onBack() {
        inputView?.setText("")
        layerListener?.onBack()
    }

    override fun onPosition(posSeconds: Int?) {
        this.posSeconds = posSeconds
    }

    /**
     * Null when the root view's context is not a FragmentActivity; the dialog show and hide calls
     * then receive null.
     */
    private val supportFragmentManager: FragmentManager?
        get() {
            var fm: FragmentManager? = null
            val context: Context? = rootLayout?.context
            if (context is FragmentActivity) {
                fm = (context as? FragmentActivity)?.supportFragmentManager
            }
            return fm
        }

    /**
     * On success the input is cleared and the layer exits the same way as onBack, after a toast.
     */
    override fun onCommentAdded() {
        val context = rootContainer?.context
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.comments_added_comment_toast_txt), Toast.LENGTH_SHORT).show()
        }

        inputView?.setText("")
        layerListener?.onBack()
    }

    /**
     * The typed text is kept, so the viewer can edit it after the dialog.
     */
    override fun onObsceneWordsFound() {
        val context = rootContainer?.context
        if (context != null) {
            AddCommentActivity.showObsceneDialog(context)
        }
    }

    private fun showSoftKeyboard() {
        // Puts the cursor after any existing text before asking for an implicit keyboard.
        inputView?.setSelection(inputView!!.text.length)
        val keyboard = inputView?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        (keyboard as? InputMethodManager)?.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftKeyboard(flag: Int?) {
        val keyboard = rootLayout?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        (keyboard as? InputMethodManager)?.hideSoftInputFromWindow(inputView?.windowToken, flag ?: 0)
    }

    fun onConfigurationChanged(callback: () -> Unit) {
        hideSoftKeyboard(0)
        preventInputViewDuplicating(callback)
    }

    /**
     * Hides the input for one second, then shows it, focuses it, moves the cursor to the end and
     * toggles the keyboard with SHOW_FORCED; the callback runs after a further long animation
     * time. Either step is skipped if the activity is finishing by then.
     */
    private fun preventInputViewDuplicating(callback: () -> Unit) {
        val input = inputView
        if (input != null) {
            input.visibility = View.GONE
            Handler().postDelayed({
                if (isActivityLive()) {
                    input.visibility = View.VISIBLE
                    input.requestFocus()

                    input.setSelection(input.text.length)
                    val inputManager = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputManager?.toggleSoftInputFromWindow(input.windowToken, InputMethodManager.SHOW_FORCED, 0)

                    Handler().postDelayed({
                        if (isActivityLive()) {
                            callback.invoke()
                        }
                    }, input.context.resources.getInteger(android.R.integer.config_longAnimTime).toLong())
                }
            }, TimeUnit.SECONDS.toMillis(1))
        }
    }

    /**
     * False when there is no root view or its context is not an Activity; otherwise true while
     * that activity is not finishing.
     */
    internal fun isActivityLive(): Boolean {
        var result = false
        if (this.rootLayout != null) {
            val context = this.rootLayout!!.context
            if (context != null && context is Activity) {
                result = !(context as? Activity)!!.isFinishing
            }
        }

        return result;
    }


    /**
     * Implemented by the host that owns the playback position and the comments controller.
     */
    interface CommentsAddLayerListener {

        fun onBack()
        val posMillis: Int
        val commentsController: CommentsController?

    }
}
