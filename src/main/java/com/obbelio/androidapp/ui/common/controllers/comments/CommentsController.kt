/*
 * Declares the contract between playback and the comment features. A controller is started with a
 * play item and fed playback positions, which it passes on to registered providers. It also posts
 * comments and complaints, fetches comments and summaries through Rx observers, and keeps summary
 * visibility, the comments-enabled preference and the current player state and type. Providers and
 * UI clients register and unregister themselves at any time.
 */
package com.obbelio.androidapp.ui.common.controllers.comments

import com.obbelio.android.data.api.model.CommentSummary
import com.obbelio.android.data.api.model.CommentsResponse
import com.obbelio.android.data.interactors.CommentsRequest
import com.obbelio.androidapp.ui.common.controllers.uiclients.AddCommentUiClient
import com.obbelio.androidapp.ui.player.controller.PlayerController
import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.state.PlayerState

import rx.Observer

interface CommentsController {
    fun start(playItem: PlayItem, lastPosSeconds: Int)
    /**
     * Returns true if comment controller initialized and ready to use.
     */
    fun isInitialized(): Boolean

    fun stop()

    fun onPosition(posSeconds: Int, durationSeconds: Int)
    /**
     * Takes milliseconds, unlike onPosition, which takes seconds.
     */
    fun onJumpAtPosition(posMillis: Int)

    fun registerProvider(provider: CommentsProvider)
    fun unregisterProvider(provider: CommentsProvider)


    fun addComment(targetPosSeconds: Int?, commentTxt: String, isLandscape: Boolean)
    fun addComplaint(targetCommentId: String)
    /**
     * The nullable token, paging and seconds-range arguments go into the request as given.
     */
    fun getComments(sortOrder: CommentsRequest.SortOrder,
                    token: String?, pageSize: Int?, pageIndex: Int?,
                    secondsFrom: Int?, secondsTo: Int?, observer: Observer<CommentsResponse>)
    fun getCommentsSummary(observer: Observer<List<CommentSummary>>)

    fun currentPosSeconds(): Int
    fun durationSeconds(): Int

    fun getUserAvatarUrl(): String

    fun addUiClient(uiClient: AddCommentUiClient)
    fun removeUiClient(uiClient: AddCommentUiClient)

    fun enableComments(enable: Boolean)
    fun isCommentsEnabled(): Boolean

    fun showSummary()
    fun hideSummary()

    fun updatePlayerState(playerState: PlayerState)
    fun getPlayerState(): PlayerState

    fun setPlayerType(playerType: PlayerController.PlayerControllerType)
    fun getPlayerType(): PlayerController.PlayerControllerType?
}
