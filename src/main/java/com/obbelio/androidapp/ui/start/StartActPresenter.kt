package com.obbelio.androidapp.ui.start

import android.content.SharedPreferences
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.interactors.GetSessionInteractor
import rx.Observer

/**
 * Counts the app's launches and loads the session before the start screen hands over to the
 * screen its intent names.
 */
class StartActPresenter(view: View,
                        private val getSessionInteractor: GetSessionInteractor,
                        private val preferences: SharedPreferences) : ViewPresenter<StartActPresenter.View>(view) {

    companion object {
        /**
         * An Int in the default preferences: how many times the app was launched. The rate-us
         * prompt of the top rated tab reads it.
         */
        const val PREF_APP_LAUNCHES = "PREF_APP_LAUNCHES"
    }

    fun countAppLaunch() {
        preferences.edit().putInt(PREF_APP_LAUNCHES, preferences.getInt(PREF_APP_LAUNCHES, 0) + 1).apply()
    }

    fun loadSession() {
        addSubscription(getSessionInteractor.interact(null, object : Observer<Session> {
            override fun onCompleted() {
                mView?.onSessionLoaded()
            }

            override fun onError(e: Throwable) {
                onLoadingError(e)
            }

            override fun onNext(session: Session) {}
        }))
    }

    interface View : PresenterView {
        fun onSessionLoaded()
    }
}
