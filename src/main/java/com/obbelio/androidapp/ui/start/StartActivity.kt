package com.obbelio.androidapp.ui.start

import android.content.Intent
import android.os.Bundle
import com.obbelio.android.common.di.InjectionActivity
import com.obbelio.androidapp.ObbelioApplication
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.StartActCreateEvent
import com.obbelio.androidapp.ui.navigation.intents.IntentUriParser
import com.obbelio.androidapp.ui.navigation.intents.IntentsHandler
import javax.inject.Inject

/**
 * The launcher and the entry of deep links, public URLs, pushes ("URL" extra) and the
 * NavigationUtil.prepareStartIntent wrapper: loads the session, then hands the intent to
 * IntentsHandler, which opens Home and the target, and finishes.
 */
class StartActivity : InjectionActivity(), StartActPresenter.View {

    @Inject
    lateinit var intentsHandler: IntentsHandler

    @Inject
    lateinit var presenter: StartActPresenter

    @Inject
    lateinit var tracker: Tracker

    override fun getModules(): List<Any> {
        return super.getModules() + StartActModule(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerPresenters(presenter)

        // A link opened while Home runs is no new launch of the app.
        if (savedInstanceState == null && !(application as ObbelioApplication).isAppLaunched) {
            presenter.countAppLaunch()
            tracker.track(StartActCreateEvent(getLaunchSource(intent)))
        }
        presenter.loadSession()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The session is still loading: the newest intent is the one handed over.
        setIntent(intent)
    }

    override fun onSessionLoaded() {
        handOver()
    }

    override fun onError(errorMsg: String?) {
        // Home shows the loading error itself.
        handOver()
    }

    private fun handOver() {
        if (isFinishing) {
            return
        }
        if (!(application as ObbelioApplication).isAppLaunched || !intentsHandler.handleIntentAfterAppStart(this, intent)) {
            intentsHandler.handleIntent(this, intent)
        }
        finish()
    }

    private fun getLaunchSource(intent: Intent): String {
        val uri = intent.data
        return when {
            uri != null && IntentUriParser.isObbelioDeepLink(uri) -> StartActCreateEvent.LAUNCH_SOURCE_DEEP_LINK
            uri != null && IntentUriParser.isObbelioPublicUrl(uri) -> StartActCreateEvent.LAUNCH_SOURCE_PUBLIC_URL
            else -> StartActCreateEvent.LAUNCH_SOURCE_DIRECT
        }
    }
}
