/*
 * Shows a borderless, full-width panel pinned to the screen's top-left that opens the add-comment
 * flow, with a back button and a timestamp the user can attach or detach. The companion show
 * stores the position in a new CommentsAddHeaderDlgFragment's arguments and adds it under the
 * class-name tag, which hide uses to find it again. The fragment builds this dialog. onCreate
 * strips the inherited containers and hides the content, and onStart places the window and reveals
 * it. User choices leave only through DialogListener.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer.dlg

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils
import com.obbelio.androidapp.ui.TimestampFormat
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog
import com.obbelio.androidapp.ui.millisToFormattedString

import java.util.concurrent.TimeUnit

import timber.log.Timber

class CommentsAddHeaderDlg : ObbelioDefaultDialog {
    companion object {
        private var DLG_COMMENTS_TOP_POSITION = "DLG_COMMENTS_TOP_POSITION"

        /**
         * Does nothing when fMgr is null or a fragment with this tag is already attached, so
         * repeated calls show at most one dialog per manager.
         */
        fun show(fMgr: FragmentManager?, posMillis: Int, dlgListener: CommentsAddHeaderDlg.DialogListener) {
            Timber.d("show")
            if (fMgr != null) {
                val fTag = CommentsAddHeaderDlg::class.java.name
                if (fMgr.findFragmentByTag(fTag) != null) {
                    Timber.d("The dialog with tag [%s] is already shown", fTag)
                } else {
                    val dlgFr = CommentsAddHeaderDlgFragment(dlgListener)
                    val frArgs = Bundle()
                    val content = Bundle()
                    // The position travels in milliseconds inside a nested arg_content bundle, and
                    // onCreateContentView reads it back from mContent under the same key.
                    content.putInt(DLG_COMMENTS_TOP_POSITION, posMillis)
                    frArgs.putBundle("arg_content", content)
                    dlgFr.arguments = frArgs
                    try {
                        dlgFr.show(fMgr, fTag)
                    } catch (e: IllegalStateException) {
                    }
                }
            }
        }

        /**
         * Dismisses the fragment shown under the same class-name tag; a null manager or no such
         * fragment makes this a no-op.
         */
        fun hide(fMgr: FragmentManager?) {
            val dlgFm = fMgr?.findFragmentByTag(CommentsAddHeaderDlg::class.java.name) as DialogFragment?
            dlgFm?.dismiss()
        }

    }

    private var container: View? = null
    private var dlgListener: DialogListener? = null

    constructor(context: Context, dlgListener: DialogListener?) : super(context) {
        this.dlgListener = dlgListener
    }


    constructor(context: Context, theme: Int, dlgListener: DialogListener?) : super(context, theme) {
        this.dlgListener = dlgListener
    }

    override fun hideTitle(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        simplifyRootContainer()
        simplifyContentContainer()
    }

    private fun simplifyRootContainer() {
        val root = findViewById<View>(R.id.dlg_default__root)
        // The cast expects the root to sit in a FrameLayout, and zeroed margins and padding let
        // the panel span the window edge to edge.
        val rootLp = root?.layoutParams as FrameLayout.LayoutParams?
        rootLp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        rootLp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rootLp?.setMargins(0, 0, 0, 0)
        root?.layoutParams = rootLp
        root?.setPadding(0, 0, 0, 0)
        root?.invalidate()
    }

    private fun simplifyContentContainer() {
        this.container = findViewById(R.id.dlg_default__container)
        val containerLp = container?.layoutParams as FrameLayout.LayoutParams?
        containerLp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        containerLp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        containerLp?.gravity = Gravity.START or Gravity.TOP
        containerLp?.setMargins(0, 0, 0, 0)
        container?.layoutParams = containerLp
        container?.background = null
        container?.setPadding(0, 0, 0, 0)
        // Kept invisible until onStart has positioned and sized the window.
        container?.visibility = View.INVISIBLE
        container?.invalidate()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        val contentView = layoutInflater.inflate(R.layout.player_dlg_comments_add_header, null)
        contentView?.let {
            val button = contentView.findViewById<ImageButton>(R.id.player_dlg_comments_add_header__back_btn)
            button?.setOnClickListener({ v -> dlgListener?.onBack() })
        }

        val posMillis = mContent.getInt(CommentsAddHeaderDlg.DLG_COMMENTS_TOP_POSITION)
        // toSeconds truncates, so 125999 ms becomes 125 s, which is then turned back into an Int.
        val posSeconds = ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(posMillis.toLong()))

        val timestampTv = contentView?.findViewById<TextView>(com.obbelio.androidapp.R.id.player_dlg_comments_add_header__ts_tv)
        // The header starts by showing the position, yet the listener hears nothing until the
        // first click.
        timestampTv?.text = millisToFormattedString(posMillis)

        val timestampFormat = TimestampFormat.getTimestampFormat(posSeconds)
        // Chooses the placeholder label by the position's TimestampFormat; the when has no else,
        // so these three branches must cover every value.
        val string = when (timestampFormat) {
            TimestampFormat.UP_TO_10_MIN -> context.getString(R.string.progress_naught1)
            TimestampFormat.BETWEEN_10_MIN_AND_60_MIN -> context.getString(R.string.progress_naught2)
            TimestampFormat.MORE_THAN_60_MIN -> context.getString(R.string.progress_naught3)
        }
        val tsBtn = contentView?.findViewById<TextView>(R.id.player_dlg_comments_add_header__ts_btn)
        // Toggles between attaching the current position to the comment and no timestamp
        tsBtn?.setOnClickListener {
            // State is read from the shown text. If it equals the placeholder, the position
            // returns and posSeconds is reported; otherwise the placeholder appears and null is
            // reported, so the first click removes the timestamp.
            if (timestampTv?.text == string) {
                timestampTv?.setText(millisToFormattedString(posMillis))
                (contentView?.findViewById(R.id.player_dlg_comments_add_header__ts_btn) as TextView?)?.text = context?.resources?.getString(R.string.remove_timestamp)
                (contentView?.findViewById(R.id.player_dlg_comments_add_header__ts_btn) as TextView?)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_clear_white_18dp), null, null, null)
                dlgListener?.onPosition(posSeconds)
            } else {
                timestampTv?.setText(string)
                (contentView?.findViewById(R.id.player_dlg_comments_add_header__ts_btn) as TextView?)?.text = context?.resources?.getString(com.obbelio.androidapp.R.string.add_timestamp)
                (contentView?.findViewById(R.id.player_dlg_comments_add_header__ts_btn) as TextView?)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_add_white_18dp), null, null, null)
                dlgListener?.onPosition(null)
            }
        }

        return contentView
    }

    override fun updateLayout() {
        // NOT_FOCUSABLE leaves key focus with the window behind and lets outside touches reach it,
        // WATCH_OUTSIDE_TOUCH still reports them, and zero dim keeps the player undarkened.
        window?.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.setGravity(Gravity.START or Gravity.TOP)
        window?.setDimAmount(0f)
    }

    override fun onStart() {
        // Zero x and y combined with the START|TOP gravity put the window at the top-left corner,
        // and it is then sized to full width and content height.
        val attributes = window?.attributes
        attributes?.x = 0
        attributes?.y = 0
        window?.attributes = attributes

        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setLayout(width, height)
        container?.visibility = View.VISIBLE
    }

    /**
     * Supplies the Dagger module that lists this dialog as an injection target, built fresh on
     * each call.
     */
    override fun getModules(): List<Any> {
        val modules = ArrayList<Any>()
        modules.add(CommentsAddHeaderDlgModule())
        return modules
    }

    /**
     * onPosition receives whole seconds when a timestamp is attached and null when it is removed.
     */
    interface DialogListener {
        fun onBack()
        fun onPosition(posSeconds: Int?)
    }


}
