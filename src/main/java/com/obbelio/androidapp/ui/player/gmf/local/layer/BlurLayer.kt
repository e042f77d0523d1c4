/*
 * Shows a blurred still frame of the video as a player layer and moves that image when the soft
 * keyboard opens or closes. createView inflates the layout and registers for global layout on the
 * activity's decor view. show calls updateVideoScreenshot, which reuses the cached bitmap or asks
 * the listener for a new frame and blurs it. onGlobalLayout compares the visible window height
 * with the previous layout to detect the keyboard. It then posts delayed messages to handler,
 * which set the image's top margin or scroll according to orientation.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.MAX_BLUR_RADIUS
import com.obbelio.androidapp.ui.common.controllers.RxStubSubscriber
import com.obbelio.androidapp.ui.fastBlur
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer
import rx.Subscriber
import timber.log.Timber

class BlurLayer : GmfUiLayer(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Gives the layer the player state it needs: fullscreen state for sizing, the current position
     * in seconds for cache checks, and frame capture delivered through a subscriber.
     */
    interface BlurLayerListener {
        val fullscreenController: PlayerFullscreenController?
        val currentPosSeconds: Int

        fun createVideoScreenshot(subscriber: Subscriber<Bitmap>)

    }

    var layerListener: BlurLayerListener? = null
    private var screenshotImageView: ImageView? = null

    private var screenshotBitmap: Bitmap? = null
    /**
     * True while a frame capture is pending. onNext or onError clears it, so updateVideoScreenshot
     * does not start a second capture in the meantime.
     */
    private var screenshotRequested = false
    /**
     * Playback second at which screenshotBitmap was taken; -1 means no frame has been captured
     * yet.
     */
    private var lastScreenshotPos = -1

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager
        val activity: Activity = layerManager.activity
        rootContainer = activity.layoutInflater.inflate(R.layout.player_layer_blur, null) as FrameLayout
        rootContainer?.let(this::initViews)

        val context = rootContainer?.context
        if (context is Activity) {
            decorView = context.window.decorView
            // Watching the whole window lets onGlobalLayout see height changes caused by the soft
            // keyboard.
            decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }

        return rootContainer
    }

    private fun initViews(rootContainer: FrameLayout) {
        rootLayout = rootContainer.findViewById(R.id.player_layer_blur__root) as FrameLayout?
        rootLayout?.visibility = View.INVISIBLE
        screenshotImageView = rootLayout?.findViewById(R.id.player_layer_blur__iv) as ImageView?
    }

    override fun show() {
        Timber.d("show")
        // This registration is undone in hide; the decor view registration made in createView
        // stays in place.
        rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(this)

        super.show()

        updateVideoScreenshot()
    }

    override fun hide() {
        Timber.d("hide")
        rootLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        super.hide()
    }

    /**
     * Clears any keyboard offset and hides the image, so the next updateVideoScreenshot reapplies
     * sizing for the new configuration.
     */
    fun onConfigurationChanged() {
        Timber.d("onConfigurationChanged")

        val screenshotImageLp = screenshotImageView?.layoutParams as FrameLayout.LayoutParams?
        screenshotImageLp?.topMargin = 0
        screenshotImageView?.scrollY = 0
        screenshotImageView?.layoutParams = screenshotImageLp

        screenshotImageView?.visibility = View.GONE
    }

    private var decorView: View? = null
    private var commentsSendBtn: ImageButton? = null
    private var lastVisibleDecorViewHeight: Int = 0
    private val windowVisibleDisplayFrame = Rect()

    companion object {
        // The visible height must change by more than this many pixels between layouts to count as
        // the keyboard opening or closing; smaller changes are ignored.
        val MIN_KEYBOARD_HEIGHT_PX = 150
    }

    override fun onGlobalLayout() {
        Timber.d("onGlobalLayout")

        val decorView = this.decorView ?: return

        // Looked up until found, searching the whole window rather than this layer's own layout.
        if (commentsSendBtn == null) {
            commentsSendBtn = decorView.findViewById(R.id.player_layer_comments_add__input_btn) as ImageButton?
        }

        decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
        val visibleDecorViewHeight = windowVisibleDisplayFrame.height()
        // Delay before applying an offset: the system short animation time, or 100 ms if resources
        // are unavailable.
        val showHideDelay = rootContainer?.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 100L

        // On the first layout only a baseline height is recorded.
        if (lastVisibleDecorViewHeight != 0) {
            // Example: the visible height drops from 1800 to 1000 px; 1800 > 150 + 1000, so the
            // keyboard opened. The offset is the keyboard height minus the send button's measured
            // height.
            if (lastVisibleDecorViewHeight > MIN_KEYBOARD_HEIGHT_PX + visibleDecorViewHeight) {
                val currentKeyboardHeight = decorView.height - windowVisibleDisplayFrame.bottom
                Timber.d("currentKeyboardHeight: $currentKeyboardHeight ${commentsSendBtn?.measuredHeight}")

                // Message.obtain(handler) leaves what at 0, which equals SHOW_KEYBOARD, so this is
                // handled as the show case. The pending hide is removed so the latest change wins.
                val msg = Message.obtain(handler)
                msg.arg1 = currentKeyboardHeight - (commentsSendBtn?.measuredHeight ?: 0)
                handler.removeMessages(HIDE_KEYBOARD)
                handler.sendMessageDelayed(msg, showHideDelay)
            } else if (lastVisibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX < visibleDecorViewHeight) {
                Timber.d("currentKeyboardHeight: 0")
                handler.removeMessages(SHOW_KEYBOARD)
                handler.sendEmptyMessageDelayed(HIDE_KEYBOARD, showHideDelay)
            }
        }

        // Becomes the baseline for the next layout comparison.
        lastVisibleDecorViewHeight = visibleDecorViewHeight
    }

    private val HIDE_KEYBOARD = 1
    private val SHOW_KEYBOARD = 0

    /**
     * Applies keyboard offsets after the delay; returning false leaves other what values
     * unhandled.
     */
    private val handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {

            when (msg?.what) {
                SHOW_KEYBOARD -> {
                    val screenshotImageLp = screenshotImageView?.layoutParams as FrameLayout.LayoutParams?
                    if (rootContainer?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        screenshotImageLp?.topMargin = msg!!.arg1
                        screenshotImageView?.scrollY = 0
                    } else {
                        screenshotImageLp?.topMargin = 0
                        screenshotImageView?.scrollY = -msg!!.arg1
                    }
                    screenshotImageView?.layoutParams = screenshotImageLp

                    return true
                }

                HIDE_KEYBOARD -> {
                    val screenshotImageLp = screenshotImageView?.layoutParams as FrameLayout.LayoutParams?
                    screenshotImageLp?.topMargin = 0
                    screenshotImageView?.scrollY = 0
                    screenshotImageView?.layoutParams = screenshotImageLp

                    return true
                }
            }

            return false
        }
    })


    fun updateVideoScreenshot() {
        // && binds tighter than ||, so this branch runs whenever a capture is pending, showing the
        // current bitmap, which may be null. It also runs when a bitmap exists for the current
        // second. In every other case a new capture starts.
        if (screenshotRequested || screenshotBitmap != null && layerListener != null && layerListener!!.currentPosSeconds == lastScreenshotPos) {
            screenshotImageView?.layoutParams = correctLayoutParams()
            screenshotImageView?.setImageBitmap(screenshotBitmap)

        } else {
            createVideoScreenshot()
        }

        screenshotImageView?.visibility = View.VISIBLE
    }

    /**
     * Height fills the parent only in fullscreen landscape and wraps content otherwise. The
     * existing params object is changed and returned.
     */
    private fun correctLayoutParams(): FrameLayout.LayoutParams {
        return (screenshotImageView?.layoutParams as FrameLayout.LayoutParams).let {
            val fs = layerListener?.fullscreenController?.isFullscreen ?: false
            val isLandscape = (fs && (rootContainer?.context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE))
            it.height = if (isLandscape) FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT
            return@let it
        }
    }

    private fun createVideoScreenshot() {
        screenshotRequested = true
        layerListener?.createVideoScreenshot(object : RxStubSubscriber<Bitmap>() {
            override fun onNext(t: Bitmap) {
                if (t != null) {
                    var blurred: Bitmap? = null

                    // Blurring runs only on API 17 and later; on older versions the unblurred
                    // frame is kept through blurred ?: t.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        blurred = fastBlur(rootLayout?.context!!, t, MAX_BLUR_RADIUS)
                    }

                    // Records the position when the frame arrives, not when it was requested; it
                    // is 0 if the listener is gone.
                    lastScreenshotPos = layerListener?.currentPosSeconds ?: 0

                    screenshotBitmap = blurred ?: t
                    screenshotImageView?.layoutParams = correctLayoutParams()
                    screenshotImageView?.setImageBitmap(screenshotBitmap)
                }
                screenshotRequested = false
            }

            // Clearing the flag lets the next updateVideoScreenshot try again.
            override fun onError(e: Throwable) {
                super.onError(e)
                screenshotRequested = false
            }
        })
    }
}
