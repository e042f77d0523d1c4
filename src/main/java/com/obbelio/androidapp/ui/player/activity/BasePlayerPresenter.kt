/*
 * Player presenter base that fetches the session once through GetSessionInteractor and caches it
 * in session, so later requestSession calls reuse it.
 */
package com.obbelio.androidapp.ui.player.activity

import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.interactors.GetSessionInteractor
import rx.Observer

abstract class BasePlayerPresenter<T : PresenterView>(
    view: T?,
    private val sessionInteractor: GetSessionInteractor
) : ViewPresenter<PresenterView>(view) {

    var session: Session? = null

    /**
     * The handler runs at once when a session is cached. Otherwise it runs when the interactor
     * completes, receiving the last session emitted, or null if nothing was emitted. On error it
     * receives null.
     */
    fun requestSession(handler:(Session?) -> Unit) {
        if (session != null) {
            handler(session)
        } else {
            addSubscription(sessionInteractor.interact(null, object : Observer<Session> {
                override fun onNext(it: Session?) {
                    session = it
                }

                override fun onError(e: Throwable?) {
                    handler(null)
                }

                override fun onCompleted() {
                    handler(session)
                }
            })
            )
        }
    }
}
