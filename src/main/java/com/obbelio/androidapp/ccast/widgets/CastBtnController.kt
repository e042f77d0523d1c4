/*
 * Reacts to cast manager callbacks by showing the cast menu item, registering its media route
 * button once, rebuilding the options menu and tracking connections. A Handler queues at most one
 * pending show-tooltip and one pending hide-tooltip message, and each request cancels the opposite
 * message first. When a show message arrives, the inner callback checks its conditions again, then
 * places a one-time tooltip dialog below the route button using window coordinates. The client
 * supplies the activity, the possibly absent menu item and the toolbar visibility. The registered
 * flag and the manager's tooltip-viewed flag control whether registration and the tooltip happen
 * again.
 */
package com.obbelio.androidapp.ccast.widgets

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.view.MenuItemCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.MediaRouteActionProvider
import android.support.v7.app.MediaRouteButton
import android.support.v7.media.MediaRouter
import android.util.DisplayMetrics
import android.view.MenuItem

import com.google.android.gms.cast.ApplicationMetadata
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.manager.CastVideoManager
import com.obbelio.androidapp.ccast.manager.callbacks.VideoCastManagerListenerImpl
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.CastConnectEvent
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialog

import timber.log.Timber

/**
 * castManager and tracker may be null, and every use of them is null-guarded; client is required
 * because its activity backs all menu and dialog work.
 */
class CastBtnController(private val castManager: CastVideoManager?, private val tracker: Tracker?, private val client: CastBtnClient) : VideoCastManagerListenerImpl() {

    /**
     * Handler(Callback) binds to the looper of the thread that creates the controller, so tooltip
     * messages run on that thread.
     */
    private val tooltipHandler = Handler(HandlerCallback())

    /**
     * Set after the first registration attempt, even when castManager is null, so neither
     * registerMenuItem nor refreshMenuItem registers the button a second time.
     */
    private var registered: Boolean = false

    /**
     * Connecting counts as seeing the tooltip, so later showTooltip calls and pending show
     * messages do nothing; the menu is then rebuilt.
     */
    override fun onApplicationConnected(appMetadata: ApplicationMetadata, sessionId: String, wasLaunched: Boolean) {
        Timber.d("onApplicationConnected")
        castManager?.setTooltipHasBeenViewed()
        ActivityCompat.invalidateOptionsMenu(client.activity)
    }

    /**
     * A discovered device makes the item visible and schedules the tooltip.
     */
    override fun onCastDeviceDetected(info: MediaRouter.RouteInfo) {
        Timber.d("onCastDeviceDetected")
        if (client.castMenuItem != null) {
            client.castMenuItem!!.isVisible = true
        }
        showTooltip()
    }

    override fun onConnected() {
        Timber.d("onConnected")
        castManager?.setTooltipHasBeenViewed()
        tracker?.track(CastConnectEvent())
    }

    override fun onDeviceDisconnected() {
        Timber.d("onDeviceDisconnected")
        ActivityCompat.invalidateOptionsMenu(client.activity)
    }

    /**
     * With a route and an existing item, the button is registered. Without the item, the options
     * menu is invalidated so it is recreated. When routes disappear, the tooltip is hidden and the
     * router controller is restarted.
     */
    override fun onRouteAvailability(routeAvailable: Boolean) {
        Timber.d("onRouteAvailability: %s", routeAvailable)
        if (routeAvailable) {
            if (client.castMenuItem != null) {
                registerMenuItem()
            } else {
                ActivityCompat.invalidateOptionsMenu(client.activity)
            }
        } else {
            hideTooltip()
            castManager?.mediaRouterController?.restart(client.activity)
        }
    }

    /**
     * Only the first call registers and schedules the tooltip; if client.castMenuItem is null at
     * that moment, that null is what gets passed on.
     */
    fun registerMenuItem() {
        Timber.d("registerMenuItem")
        if (!registered) {
            if (castManager != null) {
                castManager.mediaRouterController?.registerMediaRouterButton(client.activity, client.castMenuItem)
            }
            registered = true
            showTooltip()
        }
    }

    /**
     * Does nothing without a menu item. With no available route, it makes sure the button is
     * registered, without scheduling a tooltip, and restarts the router controller. Otherwise it
     * only makes the item visible.
     */
    fun refreshMenuItem() {
        Timber.d("refreshMenuItem")
        if (client.castMenuItem != null) {
            val mediaRouteAvailable =  if(castManager != null) (castManager.mediaRouterController?.isAnyRouteAvailable ?: false) else false
            if (!mediaRouteAvailable) {
                if (!registered) {
                    if (castManager != null) {
                        castManager.mediaRouterController?.registerMediaRouterButton(client.activity, client.castMenuItem)
                    }
                    registered = true
                }
                castManager?.mediaRouterController?.restart(client.activity)
            } else {
                client.castMenuItem!!.isVisible = true
            }
        }
    }

    private fun showTooltip() {
        Timber.d("showTooltip")
        // Cancelling a pending hide first keeps it from closing the tooltip this call is about to
        // schedule.
        tooltipHandler.removeMessages(HIDE_TOOLTIP)
        if (client.castMenuItem != null && !tooltipHandler.hasMessages(SHOW_TOOLTIP)
                && castManager != null && !castManager.isTooltipViewed) {
            // The delay is the platform long animation duration, and hasMessages keeps repeated
            // calls from queuing a second show.
            tooltipHandler.sendEmptyMessageDelayed(SHOW_TOOLTIP,
                    client.activity.resources.getInteger(android.R.integer.config_longAnimTime).toLong())
        }
    }

    /**
     * Public so hosts can close the tooltip; it cancels a pending show and queues one hide at
     * most.
     */
    fun hideTooltip() {
        Timber.d("hideTooltip")
        tooltipHandler.removeMessages(SHOW_TOOLTIP)
        if (!tooltipHandler.hasMessages(HIDE_TOOLTIP)) {
            tooltipHandler.sendEmptyMessage(HIDE_TOOLTIP)
        }
    }

    /**
     * castMenuItem may be null before the menu is created; isToolbarVisible is checked at show
     * time.
     */
    interface CastBtnClient {

        val castMenuItem: MenuItem?

        val activity: AppCompatActivity

        val isToolbarVisible: Boolean
    }

    inner class HandlerCallback : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            // Returning true for SHOW_TOOLTIP marks the message as handled by this callback; for
            // HIDE_TOOLTIP false is returned after the dialog is hidden.
            var keepMessage = false
            if (msg.what == SHOW_TOOLTIP) {
                keepMessage = true
                // Conditions are checked again when the message runs, because the activity,
                // toolbar or viewed flag may have changed during the delay.
                if (!TOOLTIP_ALREADY_SHOWN_IN_SESSION &&
                        castManager != null &&
                        !castManager.isTooltipViewed &&
                        !client.activity.isFinishing &&
                        client.castMenuItem != null &&
                        client.isToolbarVisible &&
                        client.castMenuItem?.actionView is MediaRouteButton) {
                    // Any existing cast tooltip is removed before a new one is positioned, so only
                    // one is ever shown.
                    TooltipDialog.hide(client.activity.supportFragmentManager, TooltipDialog.ToolTipType.CHROMECAST)
                    val buttonXY = findMenuItemBottomCenter()
                    // A zero coordinate means the button was not found or was not yet placed in
                    // the window, so no tooltip is shown.
                    if (buttonXY[0] > 0 && buttonXY[1] > 0) {
                        TooltipDialog.show(client.activity.supportFragmentManager, TooltipDialog.ToolTipType.CHROMECAST,
                                buttonXY[0], buttonXY[1], findMenuItemVisibleRect(),
                                object : TooltipDialog.TooltipDialogListener {
                                    override fun onProcessed() {
                                        castManager?.setTooltipHasBeenViewed()
                                    }
                                })
                    }
                }
            } else if (msg.what == HIDE_TOOLTIP) {
                TooltipDialog.hide(client.activity.supportFragmentManager, TooltipDialog.ToolTipType.CHROMECAST)
            }
            return keepMessage
        }

        /**
         * Converts the button's local visible size into window coordinates; an empty Rect is
         * returned when there is no button. Example: location (980, 40) with local rect (0, 0, 96,
         * 96) gives (980, 40, 1076, 136).
         */
        private fun findMenuItemVisibleRect(): Rect {
            val result = Rect()
            val mediaRouteActionProvider = MenuItemCompat.getActionProvider(client.castMenuItem) as MediaRouteActionProvider?
            val mediaRouteButton: MediaRouteButton? = mediaRouteActionProvider?.getMediaRouteButton()
            if (mediaRouteButton != null) {
                mediaRouteButton.getLocalVisibleRect(result)
                val location = IntArray(2)
                mediaRouteButton.getLocationInWindow(location)
                result.set(location[0], location[1], location[0] + result.right, location[1] + result.bottom)
            }
            return result
        }

        /**
         * Returns {0, 0} unless the button exists and its window x is positive. Example: x 980
         * with width 96 gives 1028; top 40 with height 96 gives 68, and an icon height of 22 adds
         * 11, for 79.
         */
        private fun findMenuItemBottomCenter(): IntArray {
            val result = IntArray(2)
            val mediaRouteActionProvider = MenuItemCompat.getActionProvider(client.castMenuItem) as MediaRouteActionProvider?
            val mediaRouteButton: MediaRouteButton? = mediaRouteActionProvider?.getMediaRouteButton()
            if (mediaRouteButton != null) {
                val location = IntArray(2)
                mediaRouteButton.getLocationInWindow(location)
                if (location[0] > 0) {
                    result[0] = location[0] + Math.round(mediaRouteButton.measuredWidth / 2.0).toInt()

                    val options = BitmapFactory.Options()
                    // Decoding at the default density scales the icon to that density, so its
                    // height does not depend on the device's density.
                    options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT
                    val bmp = BitmapFactory.decodeResource(client.activity.resources, R.drawable.ic_mr_button_connected_22_dark, options)
                    // Half of the toolbar bottom, shifted down by half of the cast icon
                    result[1] = Math.round((location[1] + mediaRouteButton.measuredHeight) / 2.0).toInt() + Math.round(bmp.height / 2.0).toInt()
                }
            }
            return result
        }
    }

    companion object {

        /**
         * Message codes for the tooltip Handler; each one is removed or checked by its own what
         * value.
         */
        private val SHOW_TOOLTIP = 1
        private val HIDE_TOOLTIP = 2
        /**
         * Exposed as a static field to Java; when true, the show handler skips the tooltip for
         * every controller.
         */
        @JvmStatic
        var TOOLTIP_ALREADY_SHOWN_IN_SESSION = false
    }
}
