/*
 * Sends a like or unlike for a content item to the like interactor when the user is signed in.
 * Otherwise it opens a sign-in request dialog carrying the origin id and the wanted status. A
 * request by origin id first looks up the video asset, then builds a list item with
 * contentItemCreator and continues down the item path. When the interactor emits, LikeObserver
 * notifies each registered LikeUiClient, records a social event and, for a like, shows a toast.
 */
package com.obbelio.androidapp.ui.common.controllers

import android.os.Bundle
import android.widget.Toast
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor
import com.obbelio.android.data.interactors.LikeFacadeInteractor
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.ui.auth.dlg.AuthRequestDialog
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.handleSocialEvent
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator
import com.obbelio.androidapp.ui.common.list.model.ContentItem
import com.obbelio.androidapp.ui.common.list.model.ContentItemCreator

open class LikeController(
        private val likeFacadeInteractor: LikeFacadeInteractor,
        private val searchByOriginIdInteractor: GetTypeByOriginIdInteractor,
        private val accountController:AccountController,
        private val tracker: Tracker
):CustomerInfoController(){

    /**
     * Clients added here are the ones LikeObserver notifies after a like or unlike emits.
     */
    open fun addUiClient(uiClient: LikeUiClient) {
        uiClients.add(uiClient)
    }

    open fun removeUiClient(uiClient: LikeUiClient) {
        uiClients.remove(uiClient)
    }

    /**
     * Authorization is checked here and again in the item overload. If the lookup emits null or no
     * creator is set, nothing happens and no dialog is shown.
     */
    fun setLike(originId:String, liked:Boolean){
        if(accountController.isUserAuthorized) {
            searchByOriginIdInteractor.interact(originId, object : RxStubObserver<VideoAsset?>() {
                override fun onNext(t: VideoAsset?) {
                    if (t != null && contentItemCreator != null) {
                        contentItemCreator?.create(t)?.let {  setLike(it, liked) }
                    }
                }
            })
        }else{
            showAuthRequestDlg(originId, liked)
        }
    }

    /**
     * While this is null, likes requested by origin id are dropped after the asset lookup.
     */
    var contentItemCreator: ULContentItemCreator? = null

    /**
     * The older list model registers its creator too. Items looked up by origin id are built with
     * [contentItemCreator], so it is not kept.
     */
    fun setContentItemCreator(contentItemCreator: ContentItemCreator) {}

    /**
     * Items of the older list model go the origin id way; false means sign-in was asked for.
     */
    fun setLike(contentItem: ContentItem, liked: Boolean): Boolean {
        setLike(contentItem.originId, liked)
        return accountController.isUserAuthorized
    }


    /**
     * Returns true when the request was sent, not when it succeeded. False means the sign-in
     * dialog was requested instead.
     */
    fun setLike(contentItem: ULContentItem, liked:Boolean) : Boolean{
        var result = false
        if(accountController.isUserAuthorized){
            if(liked){
                likeFacadeInteractor.like(contentItem.originId, LikeObserver(contentItem, true))
            }else {
                likeFacadeInteractor.dislike(contentItem.originId, LikeObserver(contentItem, false))
            }
            result = true
        } else {
            showAuthRequestDlg(contentItem.originId, liked)
        }
        return result
    }

    private fun showAuthRequestDlg(originId:String, like:Boolean) {
        // With no activity attached, no dialog appears and the request goes nowhere.
        activity?.let {
            Bundle().apply {
                putString("AUTH_KEY_LIKE_ORIGIN_ID", originId)
                putBoolean("AUTH_KEY_LIKE_STATUS", like)
                AuthRequestDialog.showDialog(it.supportFragmentManager, this)
            }
        }
    }

    /**
     * The emitted Boolean is ignored, so clients get the status that was asked for. Errors only
     * reach the logging in RxStubObserver, so clients are not told.
     */
    private inner class LikeObserver(private val contentItem: ULContentItem, private val requestedStatus:Boolean) : RxStubObserver<Boolean>() {
        override fun onNext(t: Boolean) {
            for (uiClient in uiClients) {
                // The client list may hold other kinds of client, and only LikeUiClient ones are
                // notified.
                if (uiClient is LikeUiClient) {
                    uiClient.onUpdateLike(contentItem.originId, requestedStatus)
                }
            }
            handleLikeEvent(contentItem, requestedStatus)
        }
    }

    /**
     * A like is tracked as LIKE and shows a long toast. An unlike is tracked as UNLIKE and shows
     * no toast.
     */
    private fun handleLikeEvent(contentItem:ULContentItem, status:Boolean){
        if(status) {
            handleSocialEvent(tracker, contentItem, Tracker.SocialEventType.LIKE)
            activity?.let {
                Toast.makeText(it, it.getString(R.string.liked_dialog_message), Toast.LENGTH_LONG).show()
            }
        } else {
            handleSocialEvent(tracker, contentItem, Tracker.SocialEventType.UNLIKE)
        }
    }
}
