/*
 * Records playback progress for the video currently playing and turns it into saved history. When
 * the user is signed in, history is sent to and cleared through the history interactor, and read
 * back through the customer-info interactor. When signed out, the only history is the in-memory
 * item held by the inner recorder. The player must keep calling trackPosition so that this item
 * exists before saveHistory or getLocallyRecordedHistory can report anything. Registered
 * HistoryUiClient instances are told about every saved update and every successful clear.
 */
package com.obbelio.androidapp.ui.common.controllers

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import butterknife.ButterKnife

import com.obbelio.android.common.utils.VideoUtils
import com.obbelio.android.data.api.model.CustomerInfo
import com.obbelio.android.data.auth.User
import com.obbelio.android.data.interactors.GetCustomerInfoByOriginIdInteractor
import com.obbelio.android.data.interactors.HistoryInteractor
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.AccountControllerObserver
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient

import java.math.BigDecimal

import rx.Observable
import rx.Observer
import rx.Subscriber

import timber.log.Timber

/**
 * Registers itself as an account observer at construction, so onLogout can drop the in-memory
 * recording.
 */
class HistoryController(watchLaterController: WatchLaterController,
                        internal val historyInteractor: HistoryInteractor,
                        private val customerInfoInteractor: GetCustomerInfoByOriginIdInteractor,
                        val accountController: AccountController) : CustomerInfoController(), AccountControllerObserver {

    companion object {
        /**
         * Percentage of the duration that counts as played to the end. Nearly finished videos are
         * removed from watch-later, and their local position is no longer offered for resume.
         */
        const val REWINDING_PERCENTAGES = 95
        /**
         * Minimum share of the duration that must actually have been watched, as counted by the
         * item's viewing time, before a video leaves watch-later.
         */
        const val VIEWING_PERCENTAGES = 80
        /**
         * Remote saves need the last position to be strictly above this, so a position of 45 or 60
         * seconds is not sent.
         */
        const val MINIMUM_STORING_SECONDS = 60
    }

    /**
     * Holds the single in-memory item for the current video, shared by tracking, saving, local
     * lookup and logout.
     */
    private val historyRecorder: HistoryRecorder

    init {
        accountController.registerObserver(this)
        historyRecorder = HistoryRecorder(watchLaterController)
    }


    fun addUiClient(uiClient: HistoryUiClient) {
        uiClients.add(uiClient)
    }

    fun removeUiClient(uiClient: HistoryUiClient) {
        uiClients.remove(uiClient)
    }

    fun trackPosition(id: String, originId: String, posSeconds: Int, durSeconds: Int) {
        historyRecorder.onProgressUpdated(id, originId, posSeconds, durSeconds)
    }

    /**
     * Does nothing if no progress has been tracked yet, or if the item was dropped on logout.
     */
    fun saveHistory() {
        if (historyRecorder.historyRecordingItem != null) {
            saveHistory(historyRecorder.historyRecordingItem!!)
        }
    }

    private fun saveHistory(historyItem: HistoryRecorder.HistoryRecorderItem) {
        Timber.d("saveHistory")
        val historyPercentage = VideoUtils.getVideoPercentage(historyItem!!.lastPositionSeconds, historyItem!!.durationSeconds)

        // Signed-out users get no storage call. The recording item itself is the local history, so
        // only the UI clients are notified.
        if (accountController.isUserAuthorized) {

            // Skips the remote save for a missing originId, a zero percentage, or a short
            // position. In those cases no UI client is notified either.
            if (historyPercentage > 0 && !TextUtils.isEmpty(historyItem!!.originId) && historyItem!!.lastPositionSeconds > MINIMUM_STORING_SECONDS) {
                historyInteractor.addHistory(historyItem!!.originId, historyPercentage.toString(), historyItem!!.lastPositionSeconds.toString(), object : RxStubObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        // UI clients are notified only when the interactor reports true, so a
                        // failed save leaves their state unchanged.
                        if (t) {
                            Timber.d("saved remote history {originId [%s] percentage [%d] seconds [%d] duration [%d]}",
                                    historyItem.originId,
                                    historyPercentage,
                                    historyItem.lastPositionSeconds,
                                    historyItem.durationSeconds)
                            for (uiClient in uiClients) {

                                if (uiClient is HistoryUiClient) {
                                    uiClient.onUpdatedHistory(historyItem.originId, historyPercentage, historyItem.lastPositionSeconds)
                                }
                            }
                        }
                    }
                })
            }
        } else {
            Timber.d("saved local history {originId [%s] percentage [%d] seconds [%d] duration [%d]}",
                    historyItem.originId,
                    historyPercentage,
                    historyItem.lastPositionSeconds,
                    historyItem.durationSeconds)
            for (uiClient in uiClients) {

                if (uiClient is HistoryUiClient) {
                    uiClient.onUpdatedHistory(historyItem.originId, historyPercentage, historyItem.lastPositionSeconds)
                }
            }
        }
    }

    fun clearHistory(activity: Activity) {
        // Signed-out users get no dialog and nothing is cleared, since there is no remote history
        // to delete.
        if (accountController.isUserAuthorized) {

            // The listeners capture this variable before it is assigned at the end of the method,
            // which is why they check it for null.
            var alertDialog: AlertDialog? = null
            val builder = AlertDialog.Builder(activity, R.style.ObbelioAlertDialogStyle)

            val view = LayoutInflater.from(activity).inflate(R.layout.obbelio_alert_dialog, null)
            builder.setView(view)
            val textViewOk: TextView
            val textViewTitle: TextView
            val textViewDescription: TextView

            textViewTitle = ButterKnife.findById<View>(view, R.id.obbelio_alert_dialog_title) as TextView
            textViewTitle.text = activity.getString(R.string.my_videos_txt_clear_history_request_title)

            textViewDescription = ButterKnife.findById<View>(view, R.id.obbelio_alert_dialog_description) as TextView
            textViewDescription.text = activity.getString(R.string.my_videos_txt_clear_history_request_description)

            val viewCancel = ButterKnife.findById<View>(view, R.id.obbelio_alert_dialog_btn_cancel)
            viewCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (alertDialog != null) {
                        alertDialog?.cancel()
                    }
                }
            })

            textViewOk = ButterKnife.findById<TextView>(view, R.id.obbelio_alert_dialog_btn_ok)
            textViewOk.setText(R.string.my_videos_txt_clear_history_ok)
            textViewOk.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The dialog is cancelled right after the request starts, without waiting for
                    // the result. Clients hear onClearHistory only if deletion reports true.
                    historyInteractor.deleteAllHistory(object : RxStubObserver<Boolean>() {
                        override fun onNext(t: Boolean) {
                            if (t) {
                                for (uiClient in uiClients) {

                                    if (uiClient is HistoryUiClient) {
                                        uiClient.onClearHistory()
                                    }
                                }
                            }
                        }
                    })

                    if (alertDialog != null) {
                        alertDialog?.cancel()
                    }
                }
            })

            alertDialog = builder.create()
            alertDialog?.show()
        }
    }

    fun getHistoryByOriginId(originId: String): Observable<Int> {
        if (accountController.isUserAuthorized) {

            // Adds the interactor's subscription to the subscriber, so unsubscribing from the
            // returned Observable also ends the customer-info request.
            return Observable.create(object : Observable.OnSubscribe<Int> {
                override fun call(onSubscribe: Subscriber<in Int>) {
                    onSubscribe.add(customerInfoInteractor.interact(originId, object : Observer<CustomerInfo> {
                        override fun onCompleted() {
                            if (!onSubscribe.isUnsubscribed()) {
                                onSubscribe.onCompleted()
                            }
                        }

                        // An error is turned into a single 0 value rather than an error, and the
                        // stream is not completed afterwards.
                        override fun onError(th: Throwable) {
                            Timber.d("onError: " + th)
                            if (!onSubscribe.isUnsubscribed()) {
                                onSubscribe.onNext(0)
                            }
                        }

                        override fun onNext(customerInfo: CustomerInfo?) {
                            if (!onSubscribe.isUnsubscribed()) {
                                onSubscribe.onNext(customerInfo?.history?.seconds)
                            }
                        }
                    }))
                }
            })
        } else {
            // Falls back to the in-memory recording and emits 0 when there is none.
            return Observable.just(getLocallyRecordedHistory(originId) ?: 0)
        }
    }

    fun getLocallyRecordedHistory(originId: String): Int? {
        // Returns a position only for the same originId and only below REWINDING_PERCENTAGES. A
        // nearly finished video therefore yields null, which getHistoryByOriginId turns into 0.
        if (historyRecorder.historyRecordingItem != null && historyRecorder.historyRecordingItem?.originId == originId
                && VideoUtils.getVideoPercentage(historyRecorder.historyRecordingItem?.lastPositionSeconds ?: 0,
                historyRecorder.historyRecordingItem?.durationSeconds ?: 0) < REWINDING_PERCENTAGES) {

            return historyRecorder.historyRecordingItem?.lastPositionSeconds
        }
        return null
    }

    override fun onLogout(user: User?) {
        if (historyRecorder.historyRecordingItem != null) {
            historyRecorder.historyRecordingItem = null
        }
    }

    /**
     * Keeps the progress of one video at a time and triggers its removal from watch-later once it
     * has been both reached near the end and mostly watched.
     */
    inner class HistoryRecorder(private val watchLaterController: WatchLaterController) {

        var historyRecordingItem: HistoryRecorderItem? = null

        /**
         * Guards against sending the watch-later removal more than once per recording item. It is
         * reset whenever a new item is created.
         */
        var removedFromWatchLater: Boolean = false

        fun onProgressUpdated(id: String, originId: String, posSeconds: Int, durSeconds: Int) {
            // Switching to a different originId discards the old item, so its progress is lost
            // unless saveHistory ran before the switch.
            if (historyRecordingItem != null && !historyRecordingItem?.originId.equals(originId)) {
                historyRecordingItem = null
            }

            // Updates with a non-positive duration or a negative position are ignored entirely,
            // including the watch-later check.
            if (durSeconds > 0 && posSeconds >= 0) {
                if (historyRecordingItem == null) {
                    // The update that creates the item does not add viewing time. Only later
                    // updates for the same originId do.
                    historyRecordingItem = HistoryRecorderItem(id, originId, durSeconds, posSeconds)
                    removedFromWatchLater = false
                } else if (historyRecordingItem?.originId.equals(originId)) {
                    historyRecordingItem?.lastPositionSeconds = posSeconds
                    // Viewing time counts calls, not seconds. It matches watched seconds only when
                    // updates arrive once per second.
                    historyRecordingItem?.incrementViewingTime()
                }

                removeFromWatchLaterIfNeed(originId, posSeconds)
            }
        }

        private fun removeFromWatchLaterIfNeed(originId: String, posSeconds: Int) {
            if (historyRecordingItem != null && VideoUtils.getVideoPercentage(posSeconds, historyRecordingItem!!.durationSeconds) >= REWINDING_PERCENTAGES
                    && VideoUtils.getVideoPercentage(historyRecordingItem!!.getViewingTime(), historyRecordingItem!!.durationSeconds) >= VIEWING_PERCENTAGES
                    && !removedFromWatchLater) {

                // The flag is set before the asynchronous call so that progress updates arriving
                // meanwhile do not send duplicate requests.
                removedFromWatchLater = true
                watchLaterController.removeFromWatchLaterAfterVideoWatched(originId, object : RxStubObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        // A false result clears the flag, so the next qualifying progress update
                        // tries the removal again.
                        removedFromWatchLater = t
                    }
                })
            }
        }

        /**
         * The duration is fixed when the item is created, while the position is overwritten on
         * every accepted update for the same originId.
         */
        inner class HistoryRecorderItem(val id: String, val originId: String, val durationSeconds: Int, var lastPositionSeconds: Int) {
            private var viewingTime = 0L

            fun incrementViewingTime() {
                viewingTime += 1
            }

            fun getViewingTime(): Int {
                try {
                    val number = BigDecimal(viewingTime);

                    // intValueExact throws ArithmeticException for counts outside the Int range.
                    // The catch then yields 0, and negative counts are clamped to 0 as well.
                    var intVal = number.intValueExact()
                    if (intVal <= 0) {
                        intVal = 0
                    }
                    return intVal

                } catch (e: ArithmeticException) {
                }
                return 0
            }
        }
    }
}
