/*
 * Backs the feedback dialog. Two RateRowListener instances write the picked rates into contentRate
 * and appRate, and onSendClick reads them together with the text of the dialog's input field.
 * Sending tracks a FeedbackEvent with both rates, hands one Feedback to FeedBackInteractor, shows
 * a thanks toast and dismisses the dialog; onCancelClick only dismisses.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.obbelio.android.data.api.model.Feedback
import com.obbelio.android.data.interactors.FeedBackInteractor
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.FeedbackEvent
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import retrofit.client.Response

/**
 * Holds one content rate and one app rate, each picked in its row of rate images, and sends them
 * with the typed message to /feedbacks.
 */
class FeedbackDlgViewModel(val dlg: AlertDialog,
                           private val feedBackInteractor: FeedBackInteractor,
                           private val tracker: Tracker,
                           private val email: String?) {

    /**
     * A rate of 0 means no image in that row is checked, and 0 is what gets sent if the user picks
     * none.
     */
    private var contentRate = 0
    private var appRate = 0

    val contentRateLsr: FeedbackRateImage.OnCheckListener = RateRowListener { contentRate = it }

    val appRateLsr: FeedbackRateImage.OnCheckListener = RateRowListener { appRate = it }

    fun onCancelClick() {
        dlg.dismiss()
    }

    fun onSendClick() {
        // If the input view is not found, the message is sent as an empty string.
        val message = dlg.findViewById<EditText>(R.id.dlg_feedback__input)?.text?.toString() ?: ""
        tracker.track(FeedbackEvent("Content Rate: $contentRate / App Rate: $appRate"))
        // A null or empty email falls back to ANONYMOUS_EMAIL. With appRate 4, contentRate 2 and
        // message "Hi", the body is "\n App Rate : 4\n Content Rate : 2\n User message : Hi". The
        // toast and dismiss follow straight after, and nothing here checks the result of the send.
        feedBackInteractor.interact(Feedback(if (email.isNullOrEmpty()) ANONYMOUS_EMAIL else email, SUBJECT,
                APP_RATE + appRate + CONTENT_RATE + contentRate + USER_MESSAGE + message), RxStubObserver<Response>())
        Toast.makeText(dlg.context, R.string.txt_feedback_thanks, Toast.LENGTH_SHORT).show()
        dlg.dismiss()
    }

    /**
     * One rate per row: checking an image unchecks the other images of its row and takes its
     * rate; unchecking it leaves the row without a rate.
     */
    private class RateRowListener(private val onRate: (Int) -> Unit) : FeedbackRateImage.OnCheckListener {
        override fun onChecked(rateImage: FeedbackRateImage) {
            (rateImage.parent as? ViewGroup)?.let { row ->
                (0 until row.childCount).map { row.getChildAt(it) }
                        .filterIsInstance<FeedbackRateImage>()
                        .filter { it !== rateImage }
                        .forEach { it.isChecked = false }
            }
            // onRate runs after the other images are unchecked, so if unchecking them reports 0
            // through unChecked, the checked image's rate is still the final value. A parent that
            // is not a ViewGroup skips the unchecking but still records the rate.
            onRate(rateImage.rate)
        }

        override fun unChecked(rateImage: FeedbackRateImage) {
            onRate(0)
        }
    }

    companion object {
        private const val APP_RATE = "\n App Rate : "
        private const val CONTENT_RATE = "\n Content Rate : "
        private const val USER_MESSAGE = "\n User message : "
        private const val ANONYMOUS_EMAIL = "noemail@app.example"
        private const val SUBJECT = "Android mobile feedback"
    }
}
