package com.obbelio.androidapp.ui.common.dlg.tooltip

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog

import timber.log.Timber

/**
 * Base for anchored tooltips. It uses an undimmed, unfocusable top-start window whose position and
 * width subclasses compute in onStart from the target passed to show().
 */
abstract class TooltipDialog : ObbelioDefaultDialog {
    private var dlgListener: TooltipDialogListener? = null
    protected var container: View? = null

    constructor(context: Context, dlgListener: TooltipDialogListener?) : super(context) {
        this.dlgListener = dlgListener
    }

    constructor(context: Context, theme: Int, dlgListener: TooltipDialogListener?) : super(context, theme) {
        this.dlgListener = dlgListener
    }

    override fun hideTitle(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set root container to wrap_content x wrap_content
        val root = findViewById<View?>(R.id.dlg_default__root)
        // Both layout params are cast to FrameLayout.LayoutParams. Any other parent type in the
        // default dialog layout throws ClassCastException.
        val rootLp = root?.layoutParams as FrameLayout.LayoutParams?
        rootLp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        rootLp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        root?.layoutParams = rootLp
        root?.invalidate()

        // set content container to wrap_content x wrap_content,
        // set gravity for container to TOP|START position
        // clear background
        // set horizontal and vertical offset to 0dp
        // set padding inside inner container to 0
        container = findViewById<View?>(R.id.dlg_default__container)
        var containerLp = container?.layoutParams as FrameLayout.LayoutParams?
        containerLp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        containerLp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        containerLp?.gravity = Gravity.TOP or Gravity.START
        containerLp?.setMargins(0,0,0,0)
        container?.layoutParams = containerLp
        container?.background = null
        container?.setPadding(0,0,0,0)
        // The container stays invisible until onStart has positioned and sized the window, so
        // content never shows at the top-start corner first.
        container?.visibility = View.INVISIBLE
        container?.invalidate()
    }

    override fun updateLayout() {
        // set layout params for window
        // watch outside touches and don't take focus
        window?.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // gravity - Gravity.TOP|Gravity.START
        window?.setGravity(Gravity.TOP or Gravity.START)
        // disable background dimming
        window?.setDimAmount(0.0f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every outside touch dismisses the tooltip. The listener fires only when the raw screen
        // point lies inside the target rect given to show().
        if (event != null && event.action == MotionEvent.ACTION_OUTSIDE) {
            // dismiss if touch was outside of our content
            val targetRect = mContent.getParcelable<Rect>(DLG_TOOLTIP_RECT)
            if (targetRect?.contains(event.rawX.toInt(), event.rawY.toInt()) == true) {
                dlgListener?.onProcessed()
            }
            dismiss()
        }
        return super.onTouchEvent(event)
    }

    /**
     * positionTooltip runs on every start, so the window is re-placed from the same stored
     * coordinates each time.
     */
    override fun onStart() {
        // Show content after it has been layouted
        val x = mContent.getInt(DLG_TOOLTIP_X)
        val y = mContent.getInt(DLG_TOOLTIP_Y)

        positionTooltip(x, y)

        container?.visibility = View.VISIBLE
    }

    /**
     * measure(0, 0) is UNSPECIFIED in both directions, so the result is the unwrapped text width.
     * A null view yields 0.
     */
    protected fun getMeasuredTextViewWidth(tv: TextView?): Int {
        tv?.measure(0, 0)
        return tv?.measuredWidth ?: 0
    }

    /**
     * Called from onStart. Implementations set window x, y and layout size.
     */
    abstract fun positionTooltip(targetX: Int, targetY: Int)

    interface TooltipDialogListener {
        fun onProcessed()
    }

    enum class ToolTipType {
        CHROMECAST, GUEST_COMMENT
    }

    companion object {
        private val DLG_TOOLTIP_X = "DLG_TOOLTIP_X"
        private val DLG_TOOLTIP_Y = "DLG_TOOLTIP_Y"
        private val DLG_TOOLTIP_RECT = "DLG_TOOLTIP_RECT"

        /**
         * Show tooltip dialog
         *
         * @param fMgr       - nullable FragmentManager to show dialog
         * @param x         - desired target view x position
         * @param y         - desired target view y position
         * @param rect      - target view bounds
         * @param type      - tooltip type to show
         * @param dlgListener - listener to invoke when tooltip processed
         */
        fun show(fMgr: FragmentManager?, type: ToolTipType, x: Int, y: Int, rect: Rect, dlgListener: TooltipDialogListener) {
            Timber.d("show: x=$x y=$y width=$rect")
            // A null manager makes show a no-op.
            fMgr?.let {
                val tag = getTooltipFragmentTag(type)
                // Tags are per type, so at most one tooltip of each type is attached to a manager.
                if (it.findFragmentByTag(tag) != null) {
                    // dialog is already created
                    Timber.d("The dialog with tag [%s] is already shown", tag)
                } else {
                    val dlgFr = TooltipDialogFragment(dlgListener, type)
                    // pass target position and bounds to the dialog content
                    val frArgs = Bundle()
                    val content = Bundle()
                    content.apply {
                        putInt(DLG_TOOLTIP_X, x)
                        putInt(DLG_TOOLTIP_Y, y)
                        putParcelable(DLG_TOOLTIP_RECT, rect)
                    }
                    frArgs.putBundle("arg_content", content)
                    dlgFr.arguments = frArgs
                    try {
                        // show() throws IllegalStateException once the host state is saved. In
                        // that case the tooltip is silently dropped.
                        dlgFr.show(it, tag)
                    } catch (e: IllegalStateException) {
                        // ignore
                    }
                }
            }
        }

        /**
         * Hide tooltip dialog if it is shown
         *
         * @param fMgr  - nullable FragmentManager to hide dialog from
         * @param type  - tooltip type to hide
         */
        fun hide(fMgr: FragmentManager?, type: ToolTipType) {
            // Hiding is allowed after state is saved. A null manager or an absent tooltip does
            // nothing.
            val dlgFm = fMgr?.findFragmentByTag(getTooltipFragmentTag(type)) as DialogFragment?
            dlgFm?.dismissAllowingStateLoss()
        }

        /**
         * Creates correct dialog tag for given tooltip type
         */
        private fun getTooltipFragmentTag(type: ToolTipType): String {
            // For example,
            // "com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialogCHROMECAST".
            return TooltipDialog::class.java.name + type.name
        }
    }

}
