/*
 * Dagger module for BlogPostsActivity that provides a singleton BlogPostsPresenter. The presenter
 * is built from the view passed to this module's constructor and a BlogPostsListInteractor taken
 * from the UiModule graph it is added to.
 */
package com.obbelio.androidapp.ui.blogs

import com.obbelio.android.data.interactors.BlogPostsListInteractor
import com.obbelio.androidapp.ui.UiModule

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(injects = arrayOf(BlogPostsActivity::class), addsTo = UiModule::class, complete = false)
public class BlogPostsUiModule(private val view: BlogPostsPresenter.View) {

    @Provides
    @Singleton
    public fun provideBlogPostsPresenter(blogPostsListInteractor: BlogPostsListInteractor): BlogPostsPresenter {
        return BlogPostsPresenter(view, blogPostsListInteractor)
    }

}
