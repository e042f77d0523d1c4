/*
 * Shows a small cast controller that mirrors the state of a remote cast player. It wires
 * play/pause, stop and whole-widget clicks to the injected cast manager. On resume it registers an
 * inner listener with the manager and pulls the current player state. Each state then flows into
 * updateState, which picks button visibility, icons, subtitle and artwork before showing or hiding
 * the widget through setVisibility. Showing the widget starts a one-second timer that refreshes
 * the progress bar and records history positions in seconds. Hiding the widget or pausing the
 * fragment stops that timer, and while localPlayerActive is true updateState keeps the widget
 * hidden.
 */
package com.obbelio.androidapp.ccast.widgets

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.obbelio.android.common.di.InjectionFragment
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.manager.CastVideoManager
import com.obbelio.androidapp.ccast.manager.callbacks.VideoCastManagerListenerImpl
import com.obbelio.androidapp.ccast.manager.exceptions.CastCommonException
import com.obbelio.androidapp.ccast.manager.exceptions.CastDisconnectionException
import com.obbelio.androidapp.ccast.manager.exceptions.CastNoConnectionException
import com.obbelio.androidapp.ccast.player.CastResponseStatus
import com.obbelio.androidapp.ccast.player.CastVideoPlayerState
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

open class CastPersistentControlFragment : InjectionFragment() {

    /**
     * Both injected fields are lateinit, so they must be injected before onResume or any click
     * handler runs; reading them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var castManager: CastVideoManager
    @Inject
    lateinit var historyController: HistoryController

    /**
     * Built once in init, so the same instance is passed to both addVideoCastConsumer and
     * removeVideoCastConsumer and removal matches registration.
     */
    private val castListener: LocalVideoCastConsumer

    /**
     * View references stay null until onCreateView finds them, and every use goes through a safe
     * call, so state updates before inflation change nothing on screen.
     */
    private var durationProgress: ProgressBar? = null
    private var loadingProgress: ProgressBar? = null
    private var stopBtn: ImageView? = null
    private var playPauseBtn: ImageView? = null
    private var thumbIv: ImageView? = null
    private var titleTv: TextView? = null
    private var subTitleTv: TextView? = null

    /**
     * Loaded once in onCreateView; updateState shows the pause icon while the movie plays and the
     * play icon while it is paused or in a live error state.
     */
    private var playDrawable: Drawable? = null
    private var pauseDrawable: Drawable? = null

    private var localPlayerActive: Boolean = false
    /**
     * At most one timer runs, because startProgressTimer cancels the previous subscription first.
     */
    private var timerSubscription: Subscription? = null
    /**
     * Id of the last artwork requested; setIcon compares against it to skip reloading the same
     * image.
     */
    private var originId: String? = null

    /**
     * Passed as the status to notifyError for local failures that carry no cast status code.
     */
    private val UNDEFINED_STATUS_CODE = -1

    init {
        castListener = LocalVideoCastConsumer()
    }

    /**
     * Ties the progress timer to visibility: VISIBLE restarts the timer, while GONE or INVISIBLE
     * stops it.
     */
    open fun setVisibility(visibility: Int) {
        Timber.d("setVisibility: " + visibility)
        view?.visibility = visibility
        if (visibility == View.VISIBLE) {
            startProgressTimer()
        } else {
            stopProgressTimer()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.ccl_persistent_control_widget, container, false)

        pauseDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ccl_control_pause, null)
        playDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ccl_control_play, null)

        durationProgress = view?.findViewById(R.id.cast_mini_controller__progressBar) as ProgressBar?
        loadingProgress = view?.findViewById(R.id.cast_mini_controller__loading_view) as ProgressBar?
        playPauseBtn = view?.findViewById(R.id.cast_mini_controller__play_pause) as ImageView?
        stopBtn = view?.findViewById(R.id.cast_mini_controller__stop) as ImageView?
        thumbIv = view?.findViewById(R.id.cast_mini_controller__thumb) as ImageView?
        titleTv = view?.findViewById(R.id.cast_mini_controller__title_view) as TextView?
        subTitleTv = view?.findViewById(R.id.cast_mini_controller__subtitle_view) as TextView?

        playPauseBtn?.setOnClickListener(object : View.OnClickListener {
            // checkConnectivity runs first, so a missing connection throws before any command is
            // sent. A playing movie is paused and its history saved; any other state sends play.
            // The spinner stays up until a later playing or paused state clears it.
            override fun onClick(v: View) {
                try {
                    castManager.checkConnectivity()
                    if (castManager.castPlayer != null && castManager.castPlayer?.state != null
                            && castManager.castPlayer!!.state.isRemoteMoviePlaying) {
                        castManager.pause()
                        historyController.saveHistory()
                        setLoadingVisibility(true)
                    } else {
                        castManager.play()
                        setLoadingVisibility(true)
                    }
                } catch (e: CastCommonException) {
                    // Each failure type maps to its own message string.
                    castManager.notifyError(R.string.ccl_failed_perform_action, UNDEFINED_STATUS_CODE)
                } catch (e: CastDisconnectionException) {
                    castManager.notifyError(R.string.ccl_failed_no_connection_trans, UNDEFINED_STATUS_CODE)
                } catch (e: CastNoConnectionException) {
                    castManager.notifyError(R.string.ccl_failed_no_connection, UNDEFINED_STATUS_CODE)
                }

            }
        })
        stopBtn?.setOnClickListener(object : View.OnClickListener {
            // Stopping hides the widget through setVisibility, which also stops the progress
            // timer.
            override fun onClick(v: View) {
                try {
                    castManager.checkConnectivity()
                    castManager.stop()
                    historyController.saveHistory()
                    setVisibility(View.GONE)
                } catch (e: CastCommonException) {
                    castManager.notifyError(R.string.ccl_failed_perform_action, UNDEFINED_STATUS_CODE)
                } catch (e: CastDisconnectionException) {
                    castManager.notifyError(R.string.ccl_failed_no_connection_trans, UNDEFINED_STATUS_CODE)
                } catch (e: CastNoConnectionException) {
                    castManager.notifyError(R.string.ccl_failed_no_connection, UNDEFINED_STATUS_CODE)
                }

            }
        })
        // A tap on the widget body hides the spinner and opens the cast target screen; any
        // exception is reported as a generic action failure.
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setLoadingVisibility(false)
                try {
                    castManager.onTargetActivityInvoked(context)
                } catch (e: Exception) {
                    castManager.notifyError(R.string.ccl_failed_perform_action, UNDEFINED_STATUS_CODE)
                }

            }
        })
        setVisibility(View.GONE)
        // If inflation produced no view, an empty layout is returned so the fragment still has a
        // view; all widget references and listeners above are then null.
        if (view != null)
            return view
        else
            return RelativeLayout(context)
    }


    /**
     * Returns a one-element list holding a module bound to this fragment, built with an anonymous
     * ArrayList whose init block adds it.
     */
    override fun getModules(): List<Any> {
        return object : ArrayList<Any>() {
            init {
                add(CastPersistentControlModule(this@CastPersistentControlFragment))

            }
        }
    }

    /**
     * Pulls the current state right after registering so the widget reflects the player without
     * waiting for the next callback; a null state hides it.
     */
    override fun onResume() {
        super.onResume()
        castManager.addVideoCastConsumer(castListener)
        updateState(castManager.castPlayer?.state)
    }

    /**
     * The listener is removed first so no state callbacks arrive after the fragment pauses.
     */
    override fun onPause() {
        castManager.removeVideoCastConsumer(castListener)
        historyController.saveHistory()
        stopProgressTimer()
        super.onPause()
    }

    /**
     * Reloads only when the id changes: calling setIcon("a") twice requests the image once. A null
     * id with a null stored id loads every time. The stored id changes before the load finishes,
     * and a null bitmap falls back to the bundled placeholder.
     */
    fun setIcon(aOriginId: String?) {
        if (originId == null || originId != aOriginId) {
            originId = aOriginId
            Glide.with(context)
                    .load<String>(ArtworkUrlCreator.createArtworkUrl(aOriginId, ArtworkUrlCreator.Size.PORTRAIT_48x68))
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>(ArtworkUrlCreator.Size.PORTRAIT_48x68.width, ArtworkUrlCreator.Size.PORTRAIT_48x68.height) {
                        override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            val bitmapTmp = bitmap ?: BitmapFactory.decodeResource(resources, R.drawable.artwork_placeholder_48x68)
                            thumbIv?.setImageBitmap(bitmapTmp)
                        }
                    })
        }
    }

    fun setTitle(title: String?) {
        titleTv?.text = title
    }

    fun setSubtitle(subtitle: String?) {
        subTitleTv?.text = subtitle
    }

    /**
     * Returns early when there is no live activity, since the resources read below need an
     * attached fragment.
     */
    open fun updateState(castVideoPlayerState: CastVideoPlayerState?) {
        if (activity == null || activity!!.isFinishing) {
            return
        }

        Timber.d("updateState: " + castVideoPlayerState + "\nplayerActive: " + localPlayerActive)
        if (castVideoPlayerState != null && !localPlayerActive) {
            try {
                // Title, artwork and progress are filled only when isRemoteStreamLive holds and an
                // asset is present. Any exception here hides the widget and skips the button logic
                // below.
                if (castManager.isRemoteStreamLive) {
                    if (castVideoPlayerState.responseStatus.videoAsset != null) {
                        setTitle(castVideoPlayerState.responseStatus.videoAsset.title)
                        setIcon(castVideoPlayerState.responseStatus.videoAsset.originId)
                        val position = castManager.mediaPosition
                        val duration = castManager.mediaDuration
                        setProgress(position, duration)
                    }
                }
            } catch (e: Exception) {
                setVisibility(View.GONE)
                return
            }

            // The checks run in order and the first match wins, so a state that reports both
            // playing and buffering is shown as playing.
            if (castVideoPlayerState.isRemoteMoviePlaying) {
                stopBtn?.visibility = View.VISIBLE
                playPauseBtn?.visibility = View.VISIBLE
                playPauseBtn?.setImageDrawable(pauseDrawable)
                setSubtitle(resources.getString(R.string.ccl_casting_to_device, castManager.deviceName))
                setLoadingVisibility(false)
            } else if (castVideoPlayerState.isRemoteAdPlaying) {
                stopBtn?.visibility = View.VISIBLE
                // During an ad only stop is offered; INVISIBLE keeps the button's layout space.
                playPauseBtn?.visibility = View.INVISIBLE
                setSubtitle(resources.getString(R.string.ccl_playing_ad))
                setLoadingVisibility(false)
            } else if (castVideoPlayerState.isRemoteMoviePaused) {
                stopBtn?.visibility = View.VISIBLE
                playPauseBtn?.visibility = View.VISIBLE
                playPauseBtn?.setImageDrawable(playDrawable)
                setSubtitle(resources.getString(R.string.ccl_casting_to_device, castManager.deviceName))
                setLoadingVisibility(false)
            } else if (castVideoPlayerState.isRemoteMovieBuffering || castVideoPlayerState.isRemoteAdBuffering) {
                stopBtn?.visibility = View.INVISIBLE
                playPauseBtn?.visibility = View.INVISIBLE
                setSubtitle(resources.getString(R.string.ccl_loading))
                setLoadingVisibility(true)
            } else {
                // Idle with FINISHED hides the widget and returns. With ERROR it keeps a play
                // button only for live streams and hides otherwise. If the live check throws, the
                // error is logged and the widget is still shown; other media states also fall
                // through to being shown.
                if (castVideoPlayerState.isRemotePlayerIdle) {
                    setSubtitle("")

                    val mediaState = castVideoPlayerState.responseStatus.mediaState
                    if (mediaState != null) {
                        when (mediaState) {
                            CastResponseStatus.CastMediaState.FINISHED -> {
                                setVisibility(View.GONE)
                                return
                            }
                            CastResponseStatus.CastMediaState.ERROR -> try {
                                val isLive = castManager.isRemoteStreamLive
                                if (isLive) {
                                    stopBtn?.visibility = View.VISIBLE
                                    playPauseBtn?.visibility = View.VISIBLE
                                    playPauseBtn?.setImageDrawable(playDrawable)
                                    setLoadingVisibility(false)
                                } else {
                                    setVisibility(View.GONE)
                                    return
                                }
                            } catch (e: Exception) {
                                Timber.w("Failed to determine if stream is live: " + e)
                            }

                        }
                    }
                } else {
                    // A state matching none of the known cases keeps the widget but hides both
                    // buttons.
                    stopBtn?.visibility = View.INVISIBLE
                    playPauseBtn?.visibility = View.INVISIBLE
                    setLoadingVisibility(false)
                }
            }
            // Every branch that did not return ends here, which also restarts the progress timer.
            setVisibility(View.VISIBLE)
        } else {
            // A null state or an active local player hides the widget.
            setVisibility(View.GONE)
        }
    }

    /**
     * Needs an inflated bar and a non-null cast player. For example, progress 30000 with duration
     * 120000 fills a quarter of the bar. checkVisibility then re-checks the widget's visibility.
     */
    fun setProgress(progress: Int, duration: Int) {
        if (durationProgress == null) {
            return
        }

        if (castManager.castPlayer != null) {
            durationProgress?.max = duration
            durationProgress?.progress = progress

            checkVisibility(castManager.castPlayer?.state)
        }
    }

    private fun setLoadingVisibility(show: Boolean) {
        loadingProgress?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Sets the view's visibility directly rather than through setVisibility, so the timer keeps
     * its current state. An idle player hides the view; otherwise it shows unless the local player
     * is active.
     */
    private fun checkVisibility(aCastVideoPlayerState: CastVideoPlayerState?) {

        if (aCastVideoPlayerState != null) {
            if (aCastVideoPlayerState.isRemotePlayerIdle) {
                view?.visibility = View.GONE

            } else if (!localPlayerActive) {
                view?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Ticks every second on the main thread. Each tick acts only when the manager is connected, a
     * player exists, the UI is visible and the movie is playing. A duration of zero or less skips
     * the update.
     */
    private fun startProgressTimer() {
        stopProgressTimer()

        timerSubscription = Observable
                .interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxStubObserver<Long>() {
                    override fun onNext(t: Long) {

                        if (castManager.isConnected && castManager.castPlayer != null) {
                            val uiVisibilityController = castManager.uiVisibilityController
                            if (uiVisibilityController.isUiVisible
                                    && castManager.castPlayer!!.state.isRemoteMoviePlaying) {

                                Timber.d("onNext")

                                try {
                                    val durationMs = castManager.mediaDuration
                                    if (durationMs > 0) {
                                        val currentPosMs = castManager.mediaPosition
                                        updateProgress(currentPosMs, durationMs)
                                    }
                                } catch (e: CastDisconnectionException) {
                                    // Network failures are only logged; the next tick tries again.
                                    Timber.w("Failed to update the progress tracker due to network issues: \n" + e)
                                } catch (e: CastNoConnectionException) {
                                    Timber.w("Failed to update the progress tracker due to network issues: \n" + e)
                                }

                            }
                        }
                    }
                })
    }

    /**
     * Updates the bar first, then records history only while the UI is visible and an asset is
     * present. Integer division turns 65500 ms into 65 s.
     */
    private fun updateProgress(aPosMs: Int, aDurMs: Int) {

        Timber.d("updateProgress: curPos = " + aPosMs + " duration = " + aDurMs)

        setProgress(aPosMs, aDurMs)

        if (castManager.castPlayer != null) {
            if (castManager.uiVisibilityController.isUiVisible) {
                // Leaves early when the current state has no video asset.
                castManager.castPlayer?.state?.responseStatus?.videoAsset ?: return

                val videoAsset = castManager.castPlayer?.state?.responseStatus?.videoAsset
                if (videoAsset != null) {
                    // history positions are tracked in seconds
                    historyController.trackPosition(videoAsset.id, videoAsset.originId, aPosMs / 1000, aDurMs / 1000)
                }
            }
        }
    }

    /**
     * Unsubscribes only a live subscription and then clears the field, so a later start begins
     * fresh.
     */
    private fun stopProgressTimer() {

        if (timerSubscription != null && !timerSubscription!!.isUnsubscribed) {
            timerSubscription!!.unsubscribe()
            timerSubscription = null
        }
    }

    /**
     * An inner class, so its callbacks reach the fragment's fields and methods. Disconnection and
     * suspension set the view's visibility directly without stopping the timer; the timer's
     * connection check then keeps each tick idle.
     */
    inner class LocalVideoCastConsumer : VideoCastManagerListenerImpl() {

        override fun onPlayerState(castVideoPlayerState: CastVideoPlayerState?) {
            updateState(castVideoPlayerState)
        }

        override fun onDeviceDisconnected() {
            view?.visibility = View.GONE
        }

        override fun onConnectionSuspended(cause: Int) {
            view?.visibility = View.GONE
        }

        /**
         * Stores the flag, then re-runs updateState with the current state, so passing true hides
         * the widget at once.
         */
        fun setLocalPlayerActive(active: Boolean) {
            Timber.d("setLocalPlayerActive: " + active)
            this@CastPersistentControlFragment.localPlayerActive = active
            updateState(castManager.castPlayer?.state)
        }
    }
}
