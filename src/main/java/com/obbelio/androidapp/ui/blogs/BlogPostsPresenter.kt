/*
 * Loads blog posts for a view and reports progress. loadBlogs marks the view as loading and
 * subscribes to the interactor through addSubscription, so the base presenter holds the
 * subscription. The observer wraps each non-null result in a ContentList and passes it to the
 * view, then ends with finishLoad or onError.
 */
package com.obbelio.androidapp.ui.blogs

import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.BlogPost
import com.obbelio.android.data.interactors.BlogPostsListInteractor
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.common.list.BlogPostContentConversionsProvider
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULBlogPostItem

import rx.Observer

import timber.log.Timber

public class BlogPostsPresenter(val view: View, val blogInteractor: BlogPostsListInteractor) : ViewPresenter<BlogPostsPresenter.View>(view) {
    public interface View : PresenterView {
        public fun onLoadBlogs(blogs: ContentList<BlogPost, ULBlogPostItem>?)
    }

    public fun loadBlogs() {
        Timber.d("loadBlogs: ")
        view.startLoad()
        // The request argument is null. Each non-null emission reaches the view as its own
        // ContentList, and a null emission is dropped.
        addSubscription(blogInteractor.interact(null, object : Observer<UpdatableContentList<BlogPost>> {
            override fun onNext(postItems: UpdatableContentList<BlogPost>?) {
                Timber.d("onNext: " + postItems)
                postItems?.let { view.onLoadBlogs(ContentList(it, BlogPostContentConversionsProvider.conversions)) }
            }

            override fun onError(e: Throwable?) {
                Timber.d("onError e: " + e)
                // The error path reports with a null message and does not call finishLoad; only
                // onCompleted does that.
                view.onError(null)
            }

            override fun onCompleted() {
                Timber.d("onCompleted")
                view.finishLoad()
            }
        }))
    }

    public fun isPaginated(): Boolean {
        return blogInteractor.isPaginated
    }

}
