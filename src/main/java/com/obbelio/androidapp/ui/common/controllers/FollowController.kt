/*
 * Sends follow and unfollow requests for a channel and reports the result to the registered follow
 * clients. For an authorized account, followChannel parses the id and calls the interactor. When
 * the call completes, clients are notified with the requested state and a tracking event is sent.
 * On error, they are notified with the opposite state. Unauthorized users are instead shown an
 * auth request dialog on the first live activity from the base class, with the request packed into
 * a Bundle.
 */
package com.obbelio.androidapp.ui.common.controllers

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.obbelio.android.data.interactors.ChannelsFollowFacadeInteractor
import com.obbelio.android.data.interactors.request.ChannelsFollowRequestParams
import com.obbelio.android.data.interactors.request.FollowActionType
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.ui.auth.dlg.AuthRequestDialog
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.FollowChannelEvent
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient

import timber.log.Timber

open class FollowController(private val accountController: AccountController,
                            private val channelsFollowInteractor: ChannelsFollowFacadeInteractor,
                            private val tracker: Tracker) : CustomerInfoController() {


    open fun addUiClient(uiClient: FollowUiClient) {
        uiClients.add(uiClient)
    }

    open fun removeUiClient(uiClient: FollowUiClient) {
        uiClients.remove(uiClient)
    }

    /**
     * Only FollowUiClient entries get the update, because the shared set is typed by the base
     * interface.
     */
    private fun updateClients(channelId: String, isFollowed: Boolean) {
        uiClients
                .filterIsInstance<FollowUiClient>()
                .forEach {
                    it.onUpdateChannelFollow(channelId, isFollowed)
                }
    }

    fun followChannel(channelId: String, channelTitle: String, isFollowed: Boolean) {
        if (accountController.isUserAuthorized) {
            // The id must be a decimal integer string: "42" becomes 42, while "abc" throws
            // NumberFormatException before any request is sent.
            val followReqId = Integer.parseInt(channelId)
            // isFollowed is the desired state: true sends FOLLOW and false sends UNFOLLOW.
            val followActionType = if (isFollowed) FollowActionType.FOLLOW else FollowActionType.UNFOLLOW
            val params = ChannelsFollowRequestParams(followReqId, followActionType)
            channelsFollowInteractor.interact(params, object : RxStubObserver<Boolean>() {
                override fun onCompleted() {
                    updateClients(channelId, isFollowed)
                    // track event
                    if (channelId.isNotEmpty() && channelTitle.isNotEmpty())
                        // Tracking is skipped when the id or title is empty, and the user's
                        // nickname and email may be null.
                        tracker.track(FollowChannelEvent(
                                channelId,
                                channelTitle,
                                accountController.user?.nickName,
                                accountController.user?.email,
                                isFollowed))
                }

                override fun onError(e: Throwable) {
                    Timber.e("onError: " + e)
                    // Clients receive the previous state on failure, since the server state
                    // did not change.
                    updateClients(channelId, !isFollowed)
                }
            })
        } else {
            showAuthRequestDlg(channelId, channelTitle, isFollowed)
        }
    }

    private fun showAuthRequestDlg(channelId: String, channelTitle: String, isFollowed: Boolean) {
        val activity: FragmentActivity? = this.activity
        // If no client has a live activity, no dialog is shown and the request is dropped.
        activity?.let {
            val args = Bundle()
            // Stores the requested channel and target state under fixed keys for the dialog.
            args.putString("AUTH_KEY_CHANNEL_ID", channelId)
            args.putString("AUTH_KEY_CHANNEL_TITLE", channelTitle)
            args.putBoolean("AUTH_KEY_CHANNEL_IS_FOLLOWED", isFollowed)
            AuthRequestDialog.showDialog(activity.supportFragmentManager, args)
        }
    }
}
