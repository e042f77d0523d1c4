/*
 * Polls a layer manager's playback control once per second and forwards what it finds to a
 * listener. start() runs a timer on a new thread whose ticks are delivered on the Android main
 * thread, where tick() reads the position. A changed position is reported as progress, while an
 * unchanged position near the end is reported once as STATE_IDLE. stop() cancels the timer, and
 * start() clears the finish flag and last position, so calling it again restarts end detection.
 */
package com.obbelio.androidapp.ui.player.gmf

import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.ui.player.state.PlayerState

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class GmfPlayerProgress(private val layerManager: LayerManager?, private var playerListener: GmfPlayerListener?)
{
    private var finishRequested: Boolean = false
    private var rxSubscription: Subscription? = null
    private var previousPosition = -1

    fun start()
    {
        Timber.d("start $this")

        // An active timer is cancelled first, so repeated start() calls never leave two timers
        // running.
        if (rxSubscription != null && !rxSubscription!!.isUnsubscribed)
        {
            rxSubscription!!.unsubscribe()
            rxSubscription = null
        }

        finishRequested = false
        previousPosition = -1

        // Ticks that arrive while the main thread is still busy are dropped rather than queued.
        rxSubscription = Observable.interval(1, TimeUnit.SECONDS, Schedulers.newThread())
                .onBackpressureDrop()
                .onErrorReturn { 0L }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tick() }
    }

    private fun tick()
    {
        Timber.d("tick: $this")
        if (layerManager != null && !finishRequested)
        {

            val progress = layerManager.control.currentPosition

            when (progress != previousPosition)
            {
                true -> {
                    previousPosition = progress
                    playerListener?.onNewProgress(progress, layerManager.control.duration, layerManager.control.bufferPercentage)
                }
                // An unchanged position counts as finished only near the end. With duration 60000
                // and the position stuck at 59950, 60000 - 59950 = 50 < 120, so STATE_IDLE is
                // sent, while a pause at 30000 is not. finishRequested then blocks all further
                // reports until start().
                false -> if (isReadyFinish(progress, layerManager)) {
                    playerListener?.onNewState(PlayerState.STATE_IDLE)
                    finishRequested = true
                }
            }
        }
    }

    private fun isReadyFinish(progress: Int, layerManager: LayerManager): Boolean {
        if(layerManager.control.duration > 0 &&
                (progress == layerManager.control.duration ||
                        layerManager.control.duration - previousPosition < 120)) return true
        return false
    }

    fun stop()
    {
        Timber.d("stop $this")
        rxSubscription?.unsubscribe()
        rxSubscription = null
    }
}
