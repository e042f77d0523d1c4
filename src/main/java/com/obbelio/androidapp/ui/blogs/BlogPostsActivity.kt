/*
 * Shows the blog list. onCreate registers the injected presenter, sets up the view switcher and
 * the list, and asks the presenter to load. The presenter answers through the View callbacks,
 * which switch the animator between the list and error children and toggle the progress indicator.
 * A BlogPostSelectEvent from the bus is tracked and opens the details screen, passing the post and
 * this screen's name as parent. The same parent extra is read back when this screen reports its
 * own opening.
 */
package com.obbelio.androidapp.ui.blogs

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.squareup.otto.Subscribe
import com.obbelio.android.data.api.model.BlogPost
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.tracking.events.user.BlogViewEvent
import com.obbelio.androidapp.ui.BlogPostSelectEvent
import com.obbelio.androidapp.ui.blogs.data.BlogsInteractor
import com.obbelio.androidapp.ui.blogs.ui.BlogDetailsActivity
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BaseContentActivity
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.adapter.item.ULBlogPostItem
import com.obbelio.androidapp.ui.common.list.cards.DefaultBindingStrategy
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem
import java.util.Date
import javax.inject.Inject

/**
 * The blog: the posts of the backend, page after page; a post opens BlogDetailsActivity.
 */
class BlogPostsActivity : BaseContentActivity(), BlogPostsPresenter.View {

    companion object {
        @JvmStatic
        fun blogTime(date: Date): String = com.obbelio.androidapp.ui.blogs.ui.blogTime(date)
    }

    @Inject lateinit var presenter: BlogPostsPresenter
    private lateinit var rootView: BetterViewAnimator
    private lateinit var recyclerView: RecyclerView

    override fun getModules(): MutableList<Any> {
        val modules = super.getModules()
        modules.add(BlogPostsUiModule(this))
        return modules
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerViewPresenter(presenter)
        ActivityUtils.lockOrientationIfNeeded(this)
        setContentView(R.layout.act_blogs)

        rootView = findViewById<View>(R.id.act_blogs__loading_animator) as BetterViewAnimator
        recyclerView = findViewById<View>(R.id.act_blogs__content_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Runs last, after rootView and recyclerView are assigned, because the callbacks use both
        // lateinit fields and would throw if a callback arrived before them.
        presenter.loadBlogs()
    }

    override fun onResume() {
        super.onResume()
        setActionBarTitle(getString(R.string.menu_item_title_blog))
        selectDrawerMenuItem(NavigationDrawerMenuItem.Blog)
        // The local player is marked inactive while this screen is in front.
        mCastManager.setLocalPlayerActive(false)
    }

    override fun onLoadBlogs(blogs: ContentList<BlogPost, ULBlogPostItem>?) {
        // The list child is shown even when blogs is null; only the adapter is skipped then, which
        // leaves any earlier adapter in place.
        rootView.displayedChildId = R.id.act_blogs__content_list
        blogs?.let { recyclerView.adapter = UpdatableListAdapter(it, DefaultBindingStrategy()) }
    }

    override fun startLoad() {
        showLoadingProgress()
    }

    override fun finishLoad() {
        hideLoadingProgress()
    }

    override fun onError(errorMsg: String?) {
        rootView.displayedChildId = R.id.act_blogs__tv_error
        hideLoadingProgress()
    }

    @Subscribe
    fun onBlogPostSelected(event: BlogPostSelectEvent) {
        // Tracked before the details screen starts, with the post title and whether the presenter
        // is paginating.
        mTracker.track(BlogViewEvent(event.blogPost.title, presenter.isPaginated()))
        val intent = Intent(this, BlogDetailsActivity::class.java)
        intent.putExtra(BlogDetailsActivity.POST_ITEM_PARAM, BlogsInteractor.PostItem.createFromBlogPost(event.blogPost))
        // The details screen gets this screen's name as its parent, in the same extra that
        // prepareScreenOpenEvent reads here.
        intent.putExtra(ScreenOpenEvent.ScreenOpenEventClient.EXTRA_PARENT_SCREEN_NAME, screenName)
        ActivityUtils.startActivitiesSafe(this, intent)
    }

    override fun getScreenName(): String = ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_BLOG_LIST

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        // Without the parent extra, the parent screen is reported as "DeepLink".
        return ScreenOpenEvent("blog_list", screenName, intent.getStringExtra(ScreenOpenEvent.ScreenOpenEventClient.EXTRA_PARENT_SCREEN_NAME)
                ?: ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_DEEP_LINK)
    }
}
