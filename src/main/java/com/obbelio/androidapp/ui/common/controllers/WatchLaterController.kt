/*
 * Adds and removes videos from the signed-in user's watch later list, and clears the whole list
 * after the user confirms in a dialog. Calls by origin id first look the asset up with
 * searchByOriginIdInteractor, build a ULContentItem through contentItemCreator, and then go
 * through the ULContentItem overloads. Those overloads send the change through
 * watchLaterInteractor. On a true result they notify registered WatchLaterUiClient instances, send
 * a tracking event, and for an add show a toast. When the user is signed out, adds and item
 * removals open AuthRequestDialog with the origin id and the intended status instead.
 */
package com.obbelio.androidapp.ui.common.controllers

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import butterknife.ButterKnife

import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor
import com.obbelio.android.data.interactors.WatchLaterInteractor
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.ui.auth.dlg.AuthRequestDialog
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.WatchLaterAddEvent
import com.obbelio.androidapp.tracking.events.user.WatchLaterRemoveEvent
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator
import com.obbelio.androidapp.ui.common.list.adapter.item.ULEpisodeItem
import com.obbelio.androidapp.ui.common.list.model.ContentItem
import com.obbelio.androidapp.ui.common.list.model.ContentItemCreator
import com.obbelio.androidapp.ui.player.event.observer.PlayerObserverHelper

import timber.log.Timber

open class WatchLaterController(
    internal val watchLaterInteractor: WatchLaterInteractor,
    private val searchByOriginIdInteractor: GetTypeByOriginIdInteractor,
    private val accountController: AccountController,
    private val tracker: Tracker
): CustomerInfoController() {

    /**
     * Stays null until a caller sets it. While it is null, every origin id path ends silently
     * after the asset lookup, so it must be set before those calls have any effect.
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
    fun addWatchLater(contentItem: ContentItem): Boolean {
        // The result is read after the call returns, not from the asynchronous reply. True
        // therefore only means the user was signed in; it says nothing about whether the add
        // succeeded.
        addWatchLater(contentItem.originId)
        return accountController.isUserAuthorized
    }

    fun removeWatchLater(contentItem: ContentItem): Boolean {
        // A signed-out user gets false here and no sign-in dialog, because the origin id remove
        // path does nothing in that case.
        removeWatchLater(contentItem.originId)
        return accountController.isUserAuthorized
    }

    /**
     * Clients added to the inherited uiClients list receive onUpdateWatchLater after single
     * changes and onClearWatchLater after a full clear, until removeUiClient takes them out.
     */
    open fun addUiClient(uiClient: WatchLaterUiClient) {
        uiClients.add(uiClient)
    }

    open fun removeUiClient(uiClient: WatchLaterUiClient) {
        uiClients.remove(uiClient)
    }

    /**
     * Goes the lookup way for both directions. With a signed-out user, true opens the sign-in
     * dialog and false does nothing.
     */
    fun setWatchLater(originId: String, inWatchLater: Boolean) {
        if (inWatchLater) {
            addWatchLater(originId)
        } else {
            removeWatchLater(originId)
        }
    }

    /**
     * Yields the chosen overload's Boolean: true if the request was sent, false if sign-in was
     * asked for instead.
     */
    fun setWatchLater(contentItem: ULContentItem, inWatchLater: Boolean) = if (inWatchLater) {
        addWatchLater(contentItem)
    } else {
        removeWatchLater(contentItem)
    }

    /**
     * A null asset or a null creator drops the request without any notice. No onError is
     * overridden here, so a lookup failure is left to RxStubObserver.
     */
    fun addWatchLater(originId: String) {
        if (accountController.isUserAuthorized) {
            searchByOriginIdInteractor.interact(originId, object : RxStubObserver<VideoAsset?>() {
                override fun onNext(asset: VideoAsset?) {
                    if (asset != null && contentItemCreator != null) {
                        // The item overload checks authorization again before it sends the add
                        // request.
                        contentItemCreator?.create(asset)?.let { addWatchLater(it) }
                    }
                }
            })
        } else {
            showAuthRequestDlg(originId = originId)
        }
    }

    /**
     * Returning true means the request was sent, not that it succeeded. The outcome arrives later
     * in onNext.
     */
    fun addWatchLater(contentItem: ULContentItem): Boolean {
        if (accountController.isUserAuthorized) {
            watchLaterInteractor.addWatchLater(contentItem.originId, object: RxStubObserver<Boolean>() {
                override fun onNext(isAdded: Boolean) {
                    // A false result leaves UI clients, tracking and the toast untouched.
                    if (isAdded) {
                        updateUiClients(contentItem.originId, true)
                        contentItem.trackWatchLaterEvent(true)
                        // The toast needs the inherited activity, so it is skipped when none is
                        // available. The update and the tracking still happen.
                        activity?.let {
                            Toast.makeText(it, it.getString(R.string.txt_added_watch_later), Toast.LENGTH_LONG).show()
                        }
                        Timber.d("Item ${contentItem.originId} has been added from WatchLater")
                    }
                }
            })
            return true
        } else {
            showAuthRequestDlg(originId = contentItem.originId)
            return false
        }
    }

    /**
     * The status flag true marks the pending action as an add, and the origin id names the item.
     * If there is no activity, no dialog is shown and the request is lost.
     */
    private fun showAuthRequestDlg(originId: String) {
        activity?.let {
            val args = Bundle().apply {
                putString("AUTH_WATCH_LATER_KEY_ORIGIN_ID", originId)
                putBoolean("AUTH_KEY_WATCH_LATER_STATUS", true)
            }
            AuthRequestDialog.showDialog(it.supportFragmentManager, args)
        }
    }

    /**
     * Unlike addWatchLater(originId), a signed-out user gets no sign-in dialog here; the call
     * simply does nothing.
     */
    fun removeWatchLater(originId: String) {
        if (accountController.isUserAuthorized) {
            searchByOriginIdInteractor.interact(originId, object : RxStubObserver<VideoAsset?>() {
                override fun onNext(asset: VideoAsset?) {
                    if (asset != null && contentItemCreator != null) {
                        contentItemCreator?.create(asset)?.let { removeWatchLater(it) }
                    }
                }
            })
        }
    }

    /**
     * No toast on success, unlike the add path.
     */
    fun removeWatchLater(contentItem: ULContentItem): Boolean {
        if (accountController.isUserAuthorized) {
            watchLaterInteractor.deleteWatchLater(contentItem.originId, object: RxStubObserver<Boolean>() {
                override fun onNext(isDeleted: Boolean) {
                    if (isDeleted) {
                        updateUiClients(contentItem.originId, false)
                        contentItem.trackWatchLaterEvent(false)
                        Timber.d("Item ${contentItem.originId} has been deleted from WatchLater")
                    }
                }

            })
            return true
        } else {
            // Same bundle keys as showAuthRequestDlg, but with status false so the pending action
            // reads as a removal.
            val args = Bundle().apply {
                putString("AUTH_WATCH_LATER_KEY_ORIGIN_ID", contentItem.originId)
                putBoolean("AUTH_KEY_WATCH_LATER_STATUS", false)
            }
            activity?.let {
                AuthRequestDialog.showDialog(it.supportFragmentManager, args)
            }
            return false
        }
    }

    fun removeFromWatchLaterAfterVideoWatched(originId: String, observer: RxStubObserver<Boolean>) {
        if (accountController.isUserAuthorized) {
            searchByOriginIdInteractor.interact(originId, object : RxStubObserver<VideoAsset?>() {
                override fun onNext(asset: VideoAsset?) {
                    if (asset != null && contentItemCreator != null && asset.customerInfo != null) {
                        // Only items that were actually added to watch later get deleted
                        if (asset.customerInfo?.watchLaterAddedTimestamp != null) {
                            contentItemCreator?.create(asset)?.let { item ->
                                watchLaterInteractor.deleteWatchLater(item.originId, object: RxStubObserver<Boolean>() {
                                    override fun onNext(isDeleted: Boolean) {
                                        if (isDeleted) {
                                            updateUiClients(item.originId, false)
                                            item.trackWatchLaterEvent(false)
                                            Timber.d("Item ${item.originId} has been deleted from WatchLater")
                                        }
                                        // The caller's observer runs only after a delete request
                                        // completes or fails, or the lookup fails. A missing asset,
                                        // creator, customerInfo or timestamp, or a signed-out user,
                                        // never calls it.
                                        observer.onNext(isDeleted)
                                    }

                                    // A failed delete reaches the caller as false, the same as a
                                    // delete the server declined.
                                    override fun onError(e: Throwable) {
                                        super.onError(e)
                                        observer.onNext(false)
                                    }
                                })
                            }
                        }
                    }
                }

                // A failed lookup is also reported as false. Success paths that stop early report
                // nothing.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    observer.onNext(false)
                }
            })
        }
    }

    /**
     * Uses the activity passed in rather than the inherited one. When the user is signed out,
     * nothing happens and no dialog is shown.
     */
    fun clearWatchLater(activity: Activity) {
        if (accountController.isUserAuthorized) {
            // Declared before the click listeners so both lambdas can capture it. It is assigned
            // at 236 before show, so it is set by the time any button is clicked.
            var alertDialog: AlertDialog? = null

            val builder = AlertDialog.Builder(activity, R.style.ObbelioAlertDialogStyle)
            val view = LayoutInflater.from(activity).inflate(R.layout.obbelio_alert_dialog, null)
            builder.setView(view)

            (ButterKnife.findById<View>(view, R.id.obbelio_alert_dialog_title) as TextView)
                .setText(activity.getString(R.string.my_videos_txt_clear_watch_later_request_title))

            (ButterKnife.findById<View>(view, R.id.obbelio_alert_dialog_description) as TextView)
                .setText(activity.getString(R.string.my_videos_txt_clear_watch_later_request_description))

            ButterKnife.findById<View>(view, R.id.obbelio_alert_dialog_btn_cancel)
                .setOnClickListener { alertDialog?.cancel() }
            ButterKnife.findById<TextView>(view, R.id.obbelio_alert_dialog_btn_ok)
                .apply {
                    setText(R.string.my_videos_txt_clear_watch_later_ok)
                    setOnClickListener {
                        // The dialog is cancelled right after the request is sent, without waiting
                        // for the result. A failed clear gives no visible feedback here.
                        watchLaterInteractor.deleteAllWatchLater(object : RxStubObserver<Boolean>() {
                            override fun onNext(isDeleted: Boolean) {
                                if (isDeleted) {
                                    // Only the bulk callback fires. Clients get no per-item
                                    // onUpdateWatchLater, and no tracking event is sent for a
                                    // clear.
                                    uiClients.filterIsInstance<WatchLaterUiClient>().forEach { it.onClearWatchLater() }
                                }
                            }
                        })
                        alertDialog!!.cancel()
                    }
                }

            alertDialog = builder.create()
            alertDialog!!.show()
        }
    }

    private fun updateUiClients(originId: String, isInWatchLater: Boolean) {
        // filterIsInstance skips any entry in the shared uiClients list that is not a
        // WatchLaterUiClient.
        uiClients.filterIsInstance<WatchLaterUiClient>().forEach { it.onUpdateWatchLater(originId, isInWatchLater) }
    }

    /**
     * Builds the tracking event from the item's genres and content type, which
     * PlayerObserverHelper maps to an id, a name and a type text.
     */
    private fun ULContentItem.trackWatchLaterEvent(isInWatchLater: Boolean) {
        val mainGenreId = PlayerObserverHelper.getGenreId(this@trackWatchLaterEvent.genres)
        val mainGenreName = PlayerObserverHelper.getGenreName(this@trackWatchLaterEvent.genres)
        val typeText = PlayerObserverHelper.getContentType(this@trackWatchLaterEvent.contentType)
        // These defaults stay for items that are not episodes, so such events carry episode number
        // 0 and an empty series title.
        var episodeNumber = 0
        var mainContentName = ""
        // For a ULEpisodeItem, for example, the event carries its episodeNumber and serieTitle as
        // the main content name.
        if (this is ULEpisodeItem) {
            episodeNumber = this@trackWatchLaterEvent.episodeNumber
            mainContentName = this@trackWatchLaterEvent.serieTitle
        }
        // Both event types take the same fields; only the class tells add from remove.
        if (isInWatchLater) {
            tracker.track(WatchLaterAddEvent(originId, title, mainContentName, episodeNumber,
                mainGenreId, mainGenreName, typeText))
        } else {
            tracker.track(WatchLaterRemoveEvent(originId, title, mainContentName, episodeNumber,
                mainGenreId, mainGenreName, typeText))
        }
    }

}
