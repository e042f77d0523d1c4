/*
 * Shows a borderless, undimmed, non-focusable popup of seven reaction buttons whose bottom-left
 * corner sits at given screen coordinates. show() puts x and y in a nested "arg_content" bundle on
 * a ReactionsDialogFragment, and positionDialog() reads them back from mContent once the content
 * has been measured. A tap reports the chosen ReactionType to the listener and dismisses after one
 * second through a Handler message. A touch outside the window dismisses at once. Every dismiss()
 * tells the listener first, so onDismissDialog() is the single close signal.
 */
package com.obbelio.androidapp.ui.common.controllers.reactions.dlg

import android.content.Context
import android.os.Bundle
import android.os.Handler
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
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionType
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog
import dagger.Module
import timber.log.Timber

class ReactionsDialog : ObbelioDefaultDialog {

    private var dlgListener: ReactionsDialogListener? = null

    constructor(context: Context, dlgListener: ReactionsDialogListener?) : super(context) {
        this.dlgListener = dlgListener
    }

    constructor(context: Context, theme: Int, dlgListener: ReactionsDialogListener?) : super(context, theme) {
        this.dlgListener = dlgListener
    }

    protected var container: View? = null

    override fun hideTitle(): Boolean {
        return true
    }

    /**
     * The root is set to wrap content so the window sizes itself to the button row, not to the
     * dialog's default width.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = findViewById<View>(R.id.dlg_default__root)
        var lp = root?.layoutParams as FrameLayout.LayoutParams?
        lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        root?.layoutParams = lp
        root?.invalidate()

        container = findViewById(R.id.dlg_default__container)

        for (view in listOf<TextView>(
            findViewById<TextView>(R.id.dlg_reactions_love) as TextView,
            findViewById<TextView>(R.id.dlg_reactions_yay) as TextView,
            findViewById<TextView>(R.id.dlg_reactions_funny) as TextView,
            findViewById<TextView>(R.id.dlg_reactions_happy) as TextView,
            findViewById<TextView>(R.id.dlg_reactions_surprise) as TextView,
            findViewById<TextView>(R.id.dlg_reactions_sad) as TextView,
            findViewById<TextView>(R.id.dlg_reactions_hate) as TextView)) {
            // All seven buttons share this listener; the view id picks the type, and any tap,
            // matched or not, starts the delayed dismiss.
            view.setOnClickListener(object: View.OnClickListener {

                override fun onClick(v: View?) {
                    when (v?.id) {
                        R.id.dlg_reactions_love -> {
                            dlgListener?.onReactionChosen(ReactionType.LOVE)
                        }
                        R.id.dlg_reactions_yay -> {
                            dlgListener?.onReactionChosen(ReactionType.YAY)
                        }
                        R.id.dlg_reactions_funny -> {
                            dlgListener?.onReactionChosen(ReactionType.FUNNY)
                        }
                        R.id.dlg_reactions_happy -> {
                            dlgListener?.onReactionChosen(ReactionType.HAPPY)
                        }
                        R.id.dlg_reactions_surprise -> {
                            dlgListener?.onReactionChosen(ReactionType.SURPRISE)
                        }
                        R.id.dlg_reactions_sad -> {
                            dlgListener?.onReactionChosen(ReactionType.SAD)
                        }
                        R.id.dlg_reactions_hate -> {
                            dlgListener?.onReactionChosen(ReactionType.HATE)
                        }
                    }
                    dismissWithDelay()
                }
            })
        }

        // The container loses the default margins, padding and background, then is measured with
        // UNSPECIFIED specs to get its natural size before layout. positionDialog() needs that
        // size. It stays INVISIBLE until placed, so it never flashes at the wrong spot.
        lp = container?.layoutParams as FrameLayout.LayoutParams?
        lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.TOP or Gravity.START
        lp?.setMargins(0, 0, 0, 0)
        container?.layoutParams = lp
        container?.background = null
        container?.setPadding(0, 0, 0, 0)
        container?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        container?.visibility = View.INVISIBLE
        container?.invalidate()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.dlg_reactions, null)
    }

    /**
     * FLAG_NOT_FOCUSABLE lets touches outside reach the window below, and FLAG_WATCH_OUTSIDE_TOUCH
     * still delivers ACTION_OUTSIDE to onTouchEvent(). TOP|START gravity makes the window's x and
     * y offsets count from the top-left corner.
     */
    override fun updateLayout() {
        var window = getWindow()
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        )
        window?.setGravity(Gravity.TOP or Gravity.START)
        window?.setDimAmount(0.0f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (null != event && event.action == MotionEvent.ACTION_OUTSIDE) {
            dismiss()
        }
        return super.onTouchEvent(event)
    }

    /**
     * Offsets the window upward by the measured height so its bottom edge lands on y, e.g. x=40,
     * y=500 and height 120 place it at (40, 380). If measurement gave zero width or height, the
     * container stays invisible.
     */
    private fun positionDialog() {
        if (container != null && container!!.getMeasuredHeight() > 0 && container!!.getMeasuredWidth() > 0) {
            val x = mContent.getInt(DLG_REACTIONS_BTN_X)
            val y = mContent.getInt(DLG_REACTIONS_BTN_Y)

            val wndLp = getWindow()?.getAttributes()
            wndLp?.x = x
            wndLp?.y = y - container!!.getMeasuredHeight()
            getWindow()?.setAttributes(wndLp)

            getWindow()?.setLayout(container!!.getMeasuredWidth(),
                WindowManager.LayoutParams.WRAP_CONTENT)
            container?.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        positionDialog()
    }


    /**
     * Drops a pending delayed dismiss so it cannot fire after the window is gone.
     */
    override fun onDetachedFromWindow() {
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
        super.onDetachedFromWindow()
    }

    override fun dismiss() {
        dlgListener?.onDismissDialog()
        super.dismiss()
    }

    private var handler: Handler? = null

    /**
     * The Handler is created lazily on the calling thread's looper. Clearing earlier messages
     * makes repeated taps restart the one-second timer instead of queuing several dismisses. The
     * callback returns false, so the Handler's own handleMessage also runs.
     */
    private fun dismissWithDelay() {
        if (handler == null) {
            handler = Handler(Handler.Callback { msg ->
                if (msg.what == DLG_REACTIONS_DISMISS_CODE) {
                    dismiss()
                }
                false
            })
        }
        handler?.removeCallbacksAndMessages(null)
        handler?.sendEmptyMessageDelayed(DLG_REACTIONS_DISMISS_CODE, 1000)
    }

    /**
     * Supplies the module that lets the injection graph inject this dialog's members.
     */
    override fun getModules(): MutableList<Any> {
        return ArrayList<Any>().apply { add(ReactionsDialogModule()) }
    }

    /**
     * Marked incomplete and added to UiModule, so the dialog's dependencies resolve from that
     * parent graph.
     */
    @Module(injects = arrayOf(
        ReactionsDialog::class),
           addsTo = UiModule::class, complete = false)
    class ReactionsDialogModule {
    }


    companion object {
        private val DLG_REACTIONS_DISMISS_CODE = 0
        private var DLG_REACTIONS_BTN_X = "DLG_REACTIONS_BTN_X"
        private var DLG_REACTIONS_BTN_Y = "DLG_REACTIONS_BTN_Y"

        /**
         * Does nothing if fMgr is null or a fragment with this class-name tag already exists,
         * which keeps show() to at most one dialog per manager. If show() throws
         * IllegalStateException, for example after state was saved, the dialog is simply not
         * shown.
         */
        fun show(fMgr: FragmentManager?, x: Int, y: Int, dlgListener: ReactionsDialogListener?) {
            Timber.d("show: x=$x y=$y ")

            if (fMgr == null) return

            val tag = ReactionsDialog::class.java.name

            if (fMgr.findFragmentByTag(tag) != null) {
                Timber.d("The dialog with tag [%s] is already shown", tag)
                return
            }

            val dlgFr = ReactionsDialogFragment(dlgListener)

            val frArgs = Bundle()
            val content = Bundle()
            content.putInt(DLG_REACTIONS_BTN_X, x)
            content.putInt(DLG_REACTIONS_BTN_Y, y)

            frArgs.putBundle("arg_content", content)
            dlgFr.arguments = frArgs

            try {
                dlgFr.show(fMgr, tag)
            } catch (ex: IllegalStateException) {

            }

        }

        /**
         * Uses dismissAllowingStateLoss so hiding also works after the host has saved its state;
         * nothing happens if no dialog with the tag is present.
         */
        fun hide(fMgr: FragmentManager?) {
            val dlgFm = fMgr?.findFragmentByTag(ReactionsDialog::class.java.name) as DialogFragment?
            dlgFm?.dismissAllowingStateLoss()
        }

    }

    /**
     * onReactionChosen comes before the delayed dismiss; onDismissDialog fires on every dismiss,
     * including outside touches.
     */
    interface ReactionsDialogListener {
        fun onReactionChosen(reactionType: ReactionType)

        fun onDismissDialog()
    }


}
