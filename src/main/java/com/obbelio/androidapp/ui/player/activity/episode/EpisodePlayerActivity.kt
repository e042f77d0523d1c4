/*
 * Shows and plays one episode of a series. On each resume the activity asks the presenter to load
 * the series for the navigation item's originalId, but only if no episode is loaded yet. The
 * presenter then calls onEpisodeLoaded, which turns the episode list into a sorted play list,
 * starts playback and tracks a PLAY social event. The activity places itself in ActivityHolder
 * from before base setup until it is destroyed. Screen-open tracking takes its page type from the
 * parent-screen extra.
 */
package com.obbelio.androidapp.ui.player.activity.episode

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import com.obbelio.android.data.api.model.Episode
import com.obbelio.android.data.api.model.Session
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.ActivityHolder
import com.obbelio.androidapp.ui.common.handleSocialEvent
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULEpisodeItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULContentItemFacade
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULEpisodeItemFacade
import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity
import com.obbelio.androidapp.ui.player.entities.PlayItem
import javax.inject.Inject
import timber.log.Timber

class EpisodePlayerActivity : BasePlayerActivity(), EpisodePlayerPresenter.EpisodeView {

    override fun getScreenName(): String {
        return "EpisodePlayer"
    }

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        val parentScreenName: String? = intent.getStringExtra("extra_parent_screen_name")
        // A null or empty parent screen name falls back to "DeepLink", so null gives "DeepLink"
        // and "Home" stays "Home".
        val pageType = if (TextUtils.isEmpty(parentScreenName)) "DeepLink" else parentScreenName
        // The name falls back to "episode" while the presenter has no episodeContentItem, for
        // example before loadSerie has delivered one.
        val resName = presenter.episodeContentItem?.title ?: "episode"
        return ScreenOpenEvent(resName, screenName, pageType)
    }

    @Inject
    lateinit var presenter: EpisodePlayerPresenter

    /**
     * An anonymous ArrayList subclass copies the base modules and then appends the episode module
     * in its init block, so EpisodePlayerActivityModule comes last.
     */
    override fun getModules(): List<Any> = object : ArrayList<Any>(super.getModules()) {
        init {
            add(EpisodePlayerActivityModule(this@EpisodePlayerActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so the holder already points here during base-class
        // setup; cleared again in onDestroy if it still points here.
        ActivityHolder.activity = this
        super.onCreate(savedInstanceState)

        Timber.i("Start %s", javaClass.simpleName)
        // presenter must already be injected at this point, otherwise reading the lateinit
        // property throws.
        registerViewPresenter(presenter)
    }

    override fun onResume() {
        super.onResume()
        loadContent()
    }

    private fun loadContent() {
        if (!TextUtils.isEmpty(navigationItem?.originalId)) {
            // Loading is skipped once an episode is present, so later resumes do not reload it.
            if (presenter.episodeContentItem == null) {
                presenter.loadSerie(navigationItem?.originalId!!, true)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is cleared only if it still points here, so an activity that replaced it in
        // the meantime stays registered.
        if (ActivityHolder.activity === this) ActivityHolder.activity = null
    }

    override fun onEpisodeLoaded(episode: ULEpisodeItem, episodes: ContentList<Episode, ULItem>, session: Session) {
        Timber.d("onEpisodeLoaded")

        // If create returns null, nothing is played or tracked.
        PlayItem.Creator.create(handleIncomingItems(episodes),
                (episode as ULContentItemFacade<*>).content, this)?.let {
            play(it, false, true, session)
            handleSocialEvent(tracker, episode as ULContentItem, Tracker.SocialEventType.PLAY)
        }

    }

    private fun handleIncomingItems(episodeList: ContentList<Episode, ULItem>): List<Episode> {

        val episodes = ArrayList<Episode>()
        for (i in 0 until episodeList.size()) {
            // Each item is cast to ULEpisodeItemFacade, and an item of any other type throws
            // ClassCastException.
            episodes.add((episodeList[i] as ULEpisodeItemFacade).content)
        }
        // The list is sorted by Episode's own natural ordering, not by the order of the incoming
        // list.
        episodes.sort()
        return episodes
    }


    fun playEpisode(originId: String) {
        Timber.d("playEpisode: $originId")
        val episodeItem = presenter.prepareEpisodeContentItem(originId)
        val episodeList = presenter.episodes
        if (episodeItem != null && episodeList != null) {
            // Playback starts only when the prepared item, the cached episode list and the session
            // from the callback are all non-null; otherwise the request ends quietly.
            presenter.requestSession({ if (it != null) onEpisodeLoaded(episodeItem, episodeList, it) })
        }
    }

    override fun startLoad() {
    }

    override fun finishLoad() {
        val parentScreenName: String? = intent.getStringExtra("extra_parent_screen_name")
        val pageType = if (TextUtils.isEmpty(parentScreenName)) "DeepLink" else parentScreenName
        presenter.episodeContentItem?.let {
            // Once loading finishes, a second screen-open event is tracked that names the episode
            // by originId and title.
            tracker.track(ScreenOpenEvent("episode / show / ${it.originId} / ${it.title}", screenName, pageType))
        }
    }

    override fun onError(errorMsg: String?) {
    }

    fun handleNewPlayItem(playItem: PlayItem) {
        val originId = playItem.originId
        // Items with the current navigation item's originalId are ignored, so only a switch to a
        // different episode updates the presenter and the pager fragments.
        if (originId != navigationItem?.originalId) {
            presenter.handleNewPlayItem(playItem)
            viewPagerAdapter?.updateFragments(originId)
        }
    }
}
