/*
 * Keeps the reactions for one origin, loaded once per start() as a map from position to reaction
 * type strings, and pushes them to a weakly held UI client as playback positions arrive. Callers
 * register a client and call start(originId) before onPosition() or addReaction() do anything
 * useful, and stop() drops the map, position and in-flight requests. A reaction the server accepts
 * is shown at once and merged into the map under the position it was made at. The enabled flag is
 * not held in a field: it lives in SharedPreferences as the client's on or off string, so with no
 * live client it reads as disabled and cannot be changed.
 */
package com.obbelio.androidapp.ui.common.controllers.reactions

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.obbelio.android.data.api.model.Reactions
import com.obbelio.android.data.interactors.AddReactionInteractor
import com.obbelio.android.data.interactors.AddReactionRequest
import com.obbelio.android.data.interactors.AddReactionRequestParams
import com.obbelio.android.data.interactors.GetReactionsInteractor
import com.obbelio.android.data.interactors.ReactionsRequest
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import java.lang.ref.WeakReference
import java.util.HashMap
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

class ReactionsControllerImpl(
    val sharedPreferences: SharedPreferences,
    val getReactionsInteractor: GetReactionsInteractor,
    val addReactionInteractor: AddReactionInteractor
) : ReactionsController {


    /**
     * While an ad shows, the client is told reactions are disabled; setting it back to false
     * re-enables them. The client is notified before the field is assigned.
     */
    override var isAdShowing: Boolean = false
        set(value) {
            currentUiClient?.get()?.onReactionsEnabled(value.not())
            field = value
        }

    /**
     * Held weakly so the controller never keeps the UI alive; once get() returns null, every UI
     * call is skipped silently.
     */
    private var currentUiClient: WeakReference<ReactionsUiClient>? = null

    private var originId: String? = null

    /**
     * -1 means no position has been reported since construction or the last stop().
     */
    private var currentPosition = -1

    /**
     * Keys are the `seconds` values from the server, so positions passed to onPosition() must use
     * the same unit to find a match.
     */
    @SuppressLint("UseSparseArrays")
    private val reactionsMap = HashMap<Int, List<String>>()

    /**
     * Replaced in stop() because an unsubscribed RxJava 1 CompositeSubscription unsubscribes
     * anything added to it later.
     */
    private var subscriptions = CompositeSubscription()

    override fun isStarted(): Boolean {
        return originId.isNullOrBlank().not()
    }

    override fun registerUiClient(uiClient: ReactionsUiClient) {
        currentUiClient = WeakReference(uiClient)
    }

    override fun unregisterUiClient() {
        currentUiClient = null
    }

    /**
     * Calling again with the same id keeps the map and fetches again, so server entries overwrite
     * matching keys and locally added ones at other keys survive.
     */
    override fun start(originId: String) {
        Timber.d("start: $originId")
        if (this.originId != originId) {
            stop()
        }
        this.originId = originId
        getReactions(originId)
    }

    override fun stop() {
        Timber.d("stop $originId")
        subscriptions.unsubscribe()
        subscriptions = CompositeSubscription()
        originId = null
        reactionsMap.clear()
        currentPosition = -1
    }

    /**
     * Records the position even when disabled or without a client, so a later addReaction() still
     * uses it. Strings that ReactionType.getReactionType() does not map are dropped, and empty
     * lists produce no UI call.
     */
    override fun onPosition(position: Int) {
        currentPosition = position
        currentUiClient?.get()?.let { uiClient ->
            if (isReactionsEnabled()) {
                val reactions = reactionsMap[position]
                Timber.d("$originId  onPosition   $position , " + " reactions  $reactions")
                reactions?.let {
                    if (it.isNotEmpty()) {
                        uiClient.showReactionsOnPosition(it.map { reactionType ->
                            ReactionType.getReactionType(reactionType)
                        }.filterNotNull())
                    }
                }
            }
        }
    }

    override fun getCurrentPosition(): Int {
        return currentPosition
    }

    /**
     * Each emitted item replaces any existing entry for its second; the list is copied so later
     * merges never mutate the server's list.
     */
    private fun getReactions(originId: String) {
        addSubscription(
            getReactionsInteractor.interact(
                ReactionsRequest(originId),
                object : RxStubObserver<List<Reactions>>() {
                    override fun onError(e: Throwable) {
                        Timber.d("getReactions onError $e")
                    }

                    override fun onNext(t: List<Reactions>) {
                        t.forEach {
                            reactionsMap.put(it.seconds, it.reactionTypes.toMutableList())
                        }
                    }
                })
        )
    }

    /**
     * Choosing a reaction switches the mode on if it was off.
     */
    override fun addReaction(reactionType: ReactionType) {
        Timber.d("$originId  onPosition   ${getCurrentPosition()} , " + " reactionType  $reactionType")

        if (!isReactionsEnabled()) {
            enableReactions(true)
        }
        // Nothing is sent before start() or after stop().
        originId?.let {
            // Captured before the async call so the reaction is shown and stored under the
            // position it was made at, even if playback moves on before the response.
            val position = getCurrentPosition()
            addSubscription(
                addReactionInteractor.interact(
                    AddReactionRequestParams(
                        it,
                        AddReactionRequest(reactionType.value, getCurrentPosition())
                    ), object : RxStubObserver<Boolean?>() {
                        override fun onNext(t: Boolean?) {
                            // Only an explicit true counts; false or null leaves the UI and map
                            // unchanged.
                            if (t == true) {
                                currentUiClient?.get()?.showReactionsOnPosition(listOf(reactionType))
                                addToMap(reactionType, position)
                            }
                        }
                    })
            )
        }
    }

    /**
     * Builds a new list instead of mutating the stored one, e.g. map[12] = ["love"] plus "sad"
     * becomes map[12] = ["love", "sad"].
     */
    private fun addToMap(reactionType: ReactionType, position: Int) {
        val currentReactionList = reactionsMap[position]
        val newReactionList = if (currentReactionList.isNullOrEmpty()) {
            mutableListOf(reactionType.value)
        } else {
            currentReactionList.toMutableList().apply { add(reactionType.value) }
        }
        reactionsMap.put(position, newReactionList)
    }

    /**
     * If the client returns a null string, nothing is persisted, but the client is still told the
     * new state.
     */
    override fun enableReactions(enable: Boolean) {
        currentUiClient?.get()?.let {
            val mode: String? = if (enable) {
                it.getStringById(R.string.ccl_on)
            } else {
                it.getStringById(R.string.ccl_off)
            }
            mode?.let {
                sharedPreferences.edit()
                    .putString("player_reactions_mode", mode).apply()
            }
            it.onReactionsEnabled(enable)
        }
    }

    override fun isReactionsEnabled(): Boolean {
        currentUiClient?.get()?.let {
            val onValue = it.getStringById(R.string.ccl_on)
            val settingsValue = sharedPreferences.getString("player_reactions_mode", "")
            return onValue == settingsValue
        }
        return false
    }

    /**
     * Null subscriptions are ignored, so interactors that return null need no check at the call
     * site.
     */
    fun addSubscription(aSubscription: Subscription?) {
        aSubscription?.let { subscriptions.add(it) }
    }

}
