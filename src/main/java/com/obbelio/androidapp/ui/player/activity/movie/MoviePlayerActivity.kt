/*
 * Plays one movie. On resume it asks the injected presenter to load the movie named by the
 * navigation item. When the presenter calls back through MovieView, it builds a PlayItem, starts
 * playback and sends a play social event. The presenter comes from MoviePlayerActivityModule,
 * which getModules adds with this activity as the view. Screen-open tracking names the parent
 * screen from the intent extra and falls back to DeepLink when the extra is missing or empty.
 */
package com.obbelio.androidapp.ui.player.activity.movie

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.Session
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.ActivityHolder
import com.obbelio.androidapp.ui.common.handleSocialEvent
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULContentItemFacade
import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity
import com.obbelio.androidapp.ui.player.entities.PlayItem
import timber.log.Timber
import javax.inject.Inject

class MoviePlayerActivity : BasePlayerActivity(), MoviePlayerPresenter.MovieView {

    @Inject
    lateinit var presenter: MoviePlayerPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityHolder is set before super.onCreate, so it already points at this activity while
        // the base class creates. onDestroy clears it if it still points here.
        ActivityHolder.activity = this
        super.onCreate(savedInstanceState)
        Timber.i("Start %s", javaClass.simpleName)
        registerViewPresenter(presenter as ViewPresenter<*>)
    }

    override fun onResume() {
        super.onResume()
        loadContent()
    }

    private fun loadContent() {
        // Loads only when the navigation item has a non-empty original id and the presenter holds
        // no movie yet, so resuming after a successful load does not fetch again. A null
        // navigation item or a null id counts as empty.
        if (!TextUtils.isEmpty(navigationItem?.originalId) && presenter.movieContentItem == null) {
            presenter.loadMovie(navigationItem?.originalId!!, true)
        }
    }

    override fun getModules(): List<Any> {
        // Copies the base modules and appends this screen's module, passing the activity as the
        // MovieView the presenter reports to.
        return object : ArrayList<Any>(super.getModules()) {
            init {
                add(MoviePlayerActivityModule(this@MoviePlayerActivity))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ActivityHolder.activity === this) ActivityHolder.activity = null
    }

    override fun onMovieLoaded(session: Session) {
        Timber.d("onMovieLoaded")
        presenter.movieContentItem?.let {
            // If create returns null for the content, nothing plays and no social event is sent.
            PlayItem.Creator.create((it as ULContentItemFacade<*>).content, this)?.let {
                play(it, false, !similarContentShown, session)
                handleSocialEvent(tracker, presenter.movieContentItem!!, Tracker.SocialEventType.PLAY)
            }
        }
    }

    override fun startLoad() {}

    override fun finishLoad() {
        val parentScreenName = intent.getStringExtra("extra_parent_screen_name")
        presenter.movieContentItem?.let {
            // Example: originId 42 and title Dune give the name "movie / show / 42 / Dune".
            // Nothing is tracked while the presenter holds no movie.
            tracker.track(ScreenOpenEvent("movie / show / " + it.originId + " / " + it.title, screenName, if (TextUtils.isEmpty(parentScreenName)) "DeepLink" else parentScreenName))
        }
    }

    override fun onError(aErrorMsg: String?) {

    }

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        val parentScreenName = intent.getStringExtra("extra_parent_screen_name")
        // Unlike finishLoad, this works before a movie is loaded, using the title if there is one
        // and otherwise the word movie.
        return ScreenOpenEvent(presenter.movieContentItem?.title ?: "movie", screenName, if (TextUtils.isEmpty(parentScreenName)) "DeepLink" else parentScreenName)
    }

    override fun getScreenName(): String {
        return "MoviePlayer"
    }
}
