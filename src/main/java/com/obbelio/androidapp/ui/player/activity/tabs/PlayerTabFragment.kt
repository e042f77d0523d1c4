/*
 * Base class for the player's info, videos and comments tabs. create builds the subclass for a
 * page and stores the origin id, title and content type as arguments, and onCreate reads them
 * back. Each tab inflates a shared frame with progress, content and error children, and startLoad,
 * finishLoad and onError switch between those children. Visibility comes from both
 * onResume/onPause and setUserVisibleHint and is forwarded as onPageVisible/onPageHidden.
 * updateContentTabs swaps the origin id and reloads only a visible page.
 */
package com.obbelio.androidapp.ui.player.activity.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obbelio.android.common.di.InjectionFragment
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity
import com.obbelio.androidapp.ui.player.activity.tabs.comments.PlayerCommentsFragment
import com.obbelio.androidapp.ui.player.activity.tabs.info.PlayerInfoFragment
import com.obbelio.androidapp.ui.player.activity.tabs.videos.PlayerVideosFragment
import timber.log.Timber

/**
 * Player tabs pages base class
 */
abstract class PlayerTabFragment : InjectionFragment(), PresenterView, PlayerTabUpdatableFrg {

    /**
     * Argument keys that create writes and onCreate reads.
     */
    companion object {
        private val EXTRA_KEY_ORIGIN_ID = "EXTRA_KEY_ORIGIN_ID"
        private val EXTRA_KEY_CONTENT_TITLE = "EXTRA_KEY_CONTENT_TITLE"
        private val EXTRA_KEY_CONTENT_TYPE = "EXTRA_KEY_CONTENT_TYPE"

        /**
         * The when is used as an expression, so adding a PlayerTabPage value will not compile
         * until a branch is added here.
         */
        fun create(originId: String,
                   contentTitle: String?,
                   contentType: ContentType,
                   pageType: PlayerTabPage): PlayerTabFragment = when (pageType) {
            PlayerTabPage.INFO -> PlayerInfoFragment()
            PlayerTabPage.VIDEOS -> PlayerVideosFragment()
            PlayerTabPage.COMMENTS -> PlayerCommentsFragment()
        }.apply {
            arguments = Bundle().apply {
                putString(EXTRA_KEY_ORIGIN_ID, originId)
                putString(EXTRA_KEY_CONTENT_TITLE, contentTitle)
                // Stored as Serializable; onCreate reads it back with a nullable cast.
                putSerializable(EXTRA_KEY_CONTENT_TYPE, contentType)
            }
        }
    }

    protected var originId: String? = null
    protected var contentTitle: String? = null
    protected var contentType: ContentType? = null

    /**
     * Set once loading has finished; reset when the page pauses or the origin id changes
     */
    protected var isContentLoaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // All three fields are read only when the origin id key exists. A fragment built
            // without create keeps all three null.
            if (it.containsKey(EXTRA_KEY_ORIGIN_ID)) {
                originId = it.getString(EXTRA_KEY_ORIGIN_ID)
                contentTitle = it.getString(EXTRA_KEY_CONTENT_TITLE)
                contentType = it.getSerializable(EXTRA_KEY_CONTENT_TYPE) as ContentType?
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        // The subclass view goes into the content container. removeAllViews clears whatever the
        // inflated layout put there before it is added.
        return inflater?.inflate(R.layout.act_player_tab_frg, container, false)?.apply {

            findViewById<FrameLayout>(R.id.act_player_tab_frg_content_container)?.let { container ->

                with(container) {
                    removeAllViews()
                    addView(createTabContentView(inflater, this))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the page the pager marks as user-visible reports visibility on resume. Neighbouring
        // pages that resume alongside it stay quiet.
        if (userVisibleHint) {
            onPageVisible()
        }
    }

    override fun onPause() {
        // Clearing the flag makes the page count as not loaded when it becomes visible again.
        onPageHidden()
        isContentLoaded = false
        super.onPause()
    }

    /**
     * The pager calls this on page changes, separately from onResume. onPageVisible can therefore
     * run through both paths for the same page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onPageVisible()
        } else {
            onPageHidden()
        }
    }

    /**
     * The flag and id are updated even for hidden pages. Only a visible page reloads now.
     */
    override fun updateContentTabs(newOriginId: String) {
        isContentLoaded = false
        originId = newOriginId
        if (userVisibleHint) {
            updateContent()
        }
    }

    abstract fun onPageVisible()

    abstract fun onPageHidden()

    abstract fun updateContent()

    abstract fun createTabContentView(inflater: LayoutInflater, container: FrameLayout): View?

    override fun startLoad() {
        Timber.d("startLoad: ${javaClass.simpleName}")
        // startLoad, finishLoad and onError each show one child of the same animator. Only
        // finishLoad sets isContentLoaded, so after an error it stays false.
        view!!.findViewById<BetterViewAnimator>(R.id.act_player_tab_frg_better_view_anim)
                ?.setDisplayedChildId(R.id.act_player_tab_frg_progress)
    }

    override fun finishLoad() {
        Timber.d("finishLoad: ${javaClass.simpleName}")
        view!!.findViewById<BetterViewAnimator>(R.id.act_player_tab_frg_better_view_anim)
                ?.setDisplayedChildId(R.id.act_player_tab_frg_content_container)
        isContentLoaded = true
    }

    override fun onError(errorMsg: String?) {
        Timber.d("onError: ${javaClass.simpleName}")
        view!!.findViewById<BetterViewAnimator>(R.id.act_player_tab_frg_better_view_anim)
                ?.setDisplayedChildId(R.id.act_player_tab_frg_error_tv)
    }

    /**
     * Returns null while detached, while the activity is finishing, or when the host is not a
     * BasePlayerActivity.
     */
    protected fun getBasePlayerActivity(): BasePlayerActivity? {

        if (activity != null && !activity!!.isFinishing && activity is BasePlayerActivity)
            return (activity as BasePlayerActivity)

        return null
    }

}
