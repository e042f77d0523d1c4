/*
 * Shows the player's videos tab as a RecyclerView of sections and drives an injected presenter
 * from the tab's visibility. The presenter calls back into updateMayLikeSection and
 * updateRelatedSection, and each call adds one section to the adapter. When the page becomes
 * visible the presenter resumes and loads once, when it is hidden the presenter pauses, and when
 * the view is destroyed the presenter is destroyed. createTabContentView must run before those
 * callbacks arrive, or the null-safe adapter calls drop them.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.videos

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment

import javax.inject.Inject

import timber.log.Timber

class PlayerVideosFragment : PlayerTabFragment(), PlayerVideosFragmentPresenter.View {

    @Inject
    lateinit var presenter: PlayerVideosFragmentPresenter

    @Inject
    lateinit var historyController: HistoryController

    @Inject
    lateinit var accountController: AccountController

    private var sectionsAdapter: VideosSectionsAdapter? = null

    private var sectionsList: RecyclerView? = null

    override fun createTabContentView(inflater: LayoutInflater, container: FrameLayout): View? {
        // With attachToRoot false, the container only supplies layout params, so the caller
        // attaches the returned view.
        val contentView = inflater?.inflate(R.layout.act_player_tab_frg_videos, container, false)
        contentView?.let {
            // If the id is not found, sectionsList stays null and every later list call does
            // nothing.
            sectionsList = it.findViewById(R.id.act_player_videos_frg_recycler) as RecyclerView?
            sectionsAdapter = VideosSectionsAdapter(historyController, accountController)
            sectionsList?.layoutManager = LinearLayoutManager(context)
            sectionsList?.adapter = sectionsAdapter
        }
        return contentView
    }

    /**
     * Any exception from the presenter is caught and dropped, so the page change goes on.
     */
    override fun onPageVisible() {
        try {
            presenter.resume()
            // Copying the inherited property to a local val lets the null check smart-cast it.
            val originId = originId
            if (originId != null && !isContentLoaded) {
                presenter.loadSections(originId)
            }
        } catch(ignore: Exception) { }
    }

    override fun onPageHidden() {
        try {
            presenter.pause()
        } catch(ignore: Exception) { }
    }

    /**
     * Unlike onPageVisible, this reloads whenever an origin is set, whether or not content was
     * already loaded.
     */
    override fun updateContent() {
        originId?.let {
            presenter.loadSections(it)
        }
    }

    override fun updateMayLikeSection(section: VideosSection.VideosMayLikeSection) {
        sectionsAdapter?.insertSection(section)
        Timber.d("updateMayLikeSection + ${sectionsAdapter?.itemCount}")
    }

    override fun updateRelatedSection(section: VideosSection.VideosRelatedSection) {
        Timber.d("updateRelatedSection")
        sectionsAdapter?.insertSection(section)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * The !! throws if no BasePlayerActivity is attached, and the presenter's event handlers read
     * this.
     */
    override val parentContext: BasePlayerActivity
        get() = getBasePlayerActivity()!!

    /**
     * The module hands this fragment to the presenter as its View, so presenter callbacks reach
     * this instance.
     */
    override fun getModules(): List<PlayerVideosFragmentModule> {
        return listOf(PlayerVideosFragmentModule(this))
    }

}
