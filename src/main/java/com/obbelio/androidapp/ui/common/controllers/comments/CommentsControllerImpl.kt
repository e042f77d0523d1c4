/*
 * Acts as the hub between the player and comment providers. start records the play item, and once
 * the item has a non-empty origin id and a positive duration, it starts each registered provider
 * that is not yet started. onPosition and onJumpAtPosition pass positions on to list providers.
 * Add, complaint and fetch requests go through interactors whose subscriptions are collected so
 * that stop can cancel them. Summary visibility is remembered and replayed to providers that start
 * later.
 */
package com.obbelio.androidapp.ui.common.controllers.comments

import android.content.SharedPreferences

import com.obbelio.android.data.api.model.Comment
import com.obbelio.android.data.api.model.CommentSummary
import com.obbelio.android.data.api.model.CommentsResponse
import com.obbelio.android.data.interactors.AddCommentInteractor
import com.obbelio.android.data.interactors.AddCommentRequest
import com.obbelio.android.data.interactors.AddCommentRequestParams
import com.obbelio.android.data.interactors.AddComplaintInteractor
import com.obbelio.android.data.interactors.CommentsInteractor
import com.obbelio.android.data.interactors.CommentsRequest
import com.obbelio.android.data.interactors.CommentsSummaryInteractor
import com.obbelio.android.data.interactors.CommentsSummaryRequest
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.AddCommentEvent
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.controllers.comments.summary.CommentsSummaryProvider
import com.obbelio.androidapp.ui.common.controllers.uiclients.AddCommentUiClient
import com.obbelio.androidapp.ui.player.controller.PlayerController
import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.event.observer.PlayerObserverHelper
import com.obbelio.androidapp.ui.player.state.PlayerState

import java.net.HttpURLConnection
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

import retrofit.RetrofitError
import retrofit.client.Response

import rx.Observer
import rx.Subscription
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

/**
 * Sentinel for position, and after stop also for duration; a duration that is not positive keeps
 * isInitialized false.
 */
const val INVALID_VIDEO_POSITION = -1

class CommentsControllerImpl(
        val addCommentInteractor: AddCommentInteractor,
        val addComplaintInteractor: AddComplaintInteractor,
        val commentIterator: CommentsInteractor,
        val commentSummaryIterator: CommentsSummaryInteractor,
        val accountController: AccountController,
        val preferences: SharedPreferences,
        val tracker: Tracker
): CommentsController {

    /**
     * Null before start and after stop; its originId keys every comment request.
     */
    private var playItem: PlayItem? = null
    /**
     * Backed by a WeakHashMap, so a registered UI client or provider stays only while something
     * else references it, and adding the same one twice keeps a single entry.
     */
    private val uiClients: MutableSet<AddCommentUiClient> = Collections.newSetFromMap(WeakHashMap<AddCommentUiClient, Boolean>())
    private val providers: MutableSet<CommentsProvider> = Collections.newSetFromMap(WeakHashMap<CommentsProvider, Boolean>())

    /**
     * Replaced after unsubscribing, because an unsubscribed CompositeSubscription immediately
     * unsubscribes anything added to it later.
     */
    private var subscriptions: CompositeSubscription = CompositeSubscription()
    /**
     * Stays -1 until start or onPosition supplies a value; onPosition only overwrites it while it
     * is not positive.
     */
    private var durationSeconds: Int = -1
    private var currentPosSeconds: Int = INVALID_VIDEO_POSITION
    /**
     * Replayed when start or registerProvider starts a summary provider; stop does not clear it.
     */
    private var isNeedToShowSummary: Boolean = false
    private var playerState: PlayerState = PlayerState.STATE_IDLE
    private var playerType: PlayerController.PlayerControllerType? = null


    override fun currentPosSeconds(): Int = currentPosSeconds
    override fun durationSeconds(): Int = durationSeconds
    override fun isInitialized(): Boolean = !playItem?.originId.isNullOrEmpty() && durationSeconds > 0
    override fun getUserAvatarUrl(): String {
        return accountController.user?.avatarURL ?: ""
    }

    override fun start(playItem: PlayItem, lastPosSeconds: Int) {
        Timber.d("start: $providers $playItem $lastPosSeconds")
        // Switching to an item with a different origin id ends the previous session first,
        // cancelling its requests and stopping providers; the same item, or no prior item, keeps
        // the session.
        if (!this.playItem?.originId.isNullOrEmpty() && this.playItem?.originId != playItem.originId) {
            stop()
        }
        this.playItem = playItem
        // The second argument becomes the duration, so a value of 0 or less leaves the controller
        // uninitialized and starts no provider here.
        durationSeconds = lastPosSeconds
        if (isInitialized()) {
            // Only providers not yet started get onStart, so calling start again for the same item
            // does not start a provider twice.
            providers.filter { !it.isStarted() }.forEach {
                it.onStart(this)
            }
            if (isNeedToShowSummary) {
                showSummary()
            }
        }
    }

    override fun stop() {
        Timber.d("stop")
        // Pending interactor callbacks are dropped, so observers passed to getComments or
        // getCommentsSummary may never be called.
        subscriptions.unsubscribe()
        subscriptions = CompositeSubscription()
        providers.forEach { it.onStop() }
        playItem = null
        currentPosSeconds = INVALID_VIDEO_POSITION
        durationSeconds = currentPosSeconds
    }

    override fun onPosition(posSeconds: Int, durSeconds: Int) {
        currentPosSeconds = posSeconds
        // Fills in the duration only when start left it unset. For example, start with 0, then
        // onPosition(5, 120) sets 120, and a later onPosition(6, 130) keeps 120. Providers are
        // never started from here.
        if (durationSeconds <= 0) durationSeconds = durSeconds

        providers.filterIsInstance(CommentsListProvider::class.java).forEach {
            it.onPosition(currentPosSeconds)
        }
    }

    override fun onJumpAtPosition(posMillis: Int) {
        providers.filterIsInstance(CommentsListProvider::class.java).forEach {
            // Truncates to whole seconds, so 90500 ms becomes 90.
            it.onJumpAtPosition(ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(posMillis.toLong())))
        }
    }

    override fun registerProvider(provider: CommentsProvider) {
        Timber.d("registerProvider: $provider")
        // A provider already in the set is ignored entirely, so neither onStart nor the Chromecast
        // message is repeated.
        if (!providers.contains(provider)) {
            providers.add(provider)
            if (isInitialized() && !provider.isStarted()) {
                provider.onStart(this)
                if (provider is CommentsSummaryProvider && isNeedToShowSummary) provider.showSummary()
            } else if (playerType == PlayerController.PlayerControllerType.CHROMECAST && provider is CommentsMessageProvider) {
                provider.onMessageReceived(CommentsMessageProvider.CommentsMessage.CHROMECAST_START_VIDEO)
            }
        }
    }

    override fun unregisterProvider(provider: CommentsProvider) {
        Timber.d("unregisterProvider: $provider")
        // Removal does not call onStop on the provider.
        providers.remove(provider)
    }

    override fun addComment(targetPosSeconds: Int?, commentTxt: String, isLandscape: Boolean) {
        // Without a play item or with an empty origin id, nothing is sent and no client is
        // notified.
        playItem?.originId?.let {originId ->
            if (!originId.isNullOrEmpty()) {
                val request = AddCommentRequest(commentTxt, targetPosSeconds)
                addSubscription(
                        addCommentInteractor.interact(
                                AddCommentRequestParams(originId, request),
                                object: RxStubObserver<Comment>() {
                            override fun onNext(t: Comment) {
                                // A successful post is pushed to list providers and UI clients
                                // before the tracking event is sent.
                                providers.filterIsInstance(CommentsListProvider::class.java).forEach {
                                    it.addComment(t)
                                }
                                uiClients.forEach { it.onCommentAdded() }
                                trackAddCommentEvent(targetPosSeconds, isLandscape)
                            }

                            override fun onError(e: Throwable) {
                                // Only an HTTP 409 response reaches the UI, as
                                // onObsceneWordsFound; any other error is dropped.
                                if (e is RetrofitError) {
                                    val response = e.response
                                    if (response != null
                                            && response.status == HttpURLConnection.HTTP_CONFLICT) {
                                        uiClients.forEach { it.onObsceneWordsFound() }
                                    }
                                }
                            }

                        }))
            }
        }
    }

    private fun trackAddCommentEvent(targetPosSeconds: Int?, isLandscape: Boolean) {
        // Reads the play item at callback time, so no event is tracked once it has been cleared;
        // the boolean records whether a target position was given.
        playItem?.let {
            val originId = it.originId
            val title = it.title
            val genreId = PlayerObserverHelper.getGenreId(it)
            val genreName = PlayerObserverHelper.getGenreName(it)
            val contentType = PlayerObserverHelper.getContentType(it)
            val nickName = accountController.user?.nickName ?: ""

            tracker.track(AddCommentEvent(originId, title, genreId, genreName, contentType, nickName, targetPosSeconds != null, targetPosSeconds, isLandscape))
        }
    }

    override fun addComplaint(targetCommentId: String) {
        // Empty ids are skipped; the result goes to an RxStubObserver, and nothing in this class
        // reads it.
        if (!targetCommentId.isNullOrEmpty()) {
            addSubscription(addComplaintInteractor.interact(targetCommentId, RxStubObserver<Boolean>()))
        }
    }

    override fun getComments(sortOrder: CommentsRequest.SortOrder,
                             token: String?, pageSize: Int?, pageIndex: Int?,
                             secondsFrom: Int?, secondsTo: Int?,
                             observer: Observer<CommentsResponse>) {

        Timber.d("getComments(originId: ${playItem?.originId} "
                + "sortOrder: $sortOrder pageSize: $pageSize pageIndex: $pageIndex "
                + "secondsFrom: $secondsFrom secondsTo: $secondsTo)")

        // Requires a current play item with a non-null originId, or the !! throws.
        addSubscription(
                commentIterator.interact(CommentsRequest(playItem?.originId!!, sortOrder, token,
                        pageSize, pageIndex,
                        secondsFrom, secondsTo),
                        observer))
    }

    override fun getCommentsSummary(observer: Observer<List<CommentSummary>>) {
        Timber.d("getCommentsSummary")
        // With no play item the request is skipped and the observer is never called.
        playItem?.let {
            addSubscription(commentSummaryIterator.interact(CommentsSummaryRequest(it.originId), observer))
        }
    }

    override fun showSummary() {
        Timber.d("showSummary")
        // The flag is set before notifying, so summary providers started later also show the
        // summary.
        isNeedToShowSummary = true
        providers.filterIsInstance(CommentsSummaryProvider::class.java).forEach {
            it.showSummary()
        }
    }

    override fun hideSummary() {
        Timber.d("hideSummary")
        isNeedToShowSummary = false
        providers.filterIsInstance(CommentsSummaryProvider::class.java).forEach {
            it.hideSummary()
        }
    }

    fun addSubscription(aSubscription: Subscription?) {
        if (aSubscription != null) subscriptions.add(aSubscription)
    }

    override fun addUiClient(uiClient: AddCommentUiClient) {
        uiClients.add(uiClient)
    }

    override fun removeUiClient(uiClient: AddCommentUiClient) {
        uiClients.remove(uiClient)
    }

    override fun enableComments(enable: Boolean) {
        // apply writes asynchronously; isCommentsEnabled reads the same key and defaults to false
        // when it was never set.
        preferences.edit()
                .putBoolean("player_comments_enabled", enable).apply()
    }

    override fun isCommentsEnabled(): Boolean {
        return preferences.getBoolean("player_comments_enabled", false)
    }

    override fun updatePlayerState(playerState: PlayerState) {
        this.playerState = playerState
    }

    override fun getPlayerState(): PlayerState {
        return playerState
    }

    override fun setPlayerType(playerType: PlayerController.PlayerControllerType) {
        this.playerType = playerType
    }

    override fun getPlayerType(): PlayerController.PlayerControllerType? {
        return playerType
    }

}
