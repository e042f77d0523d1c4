/*
 * Registers BlogPostsUiModule with a Dagger object graph at run time. The adapter declares the
 * members-injection key the module serves, and getBindings contributes one provides binding for
 * BlogPostsPresenter. That binding resolves its BlogPostsListInteractor dependency in attach,
 * reports it from getDependencies, and builds the presenter in get by calling the module's provide
 * method. attach must run before get, because the !! on a still-unresolved binding throws.
 */
package com.obbelio.androidapp.ui.blogs

import com.obbelio.android.data.interactors.BlogPostsListInteractor

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * A {@link ModuleAdapter} implementation for com.obbelio.androidapp.ui.blogs.BlogPostsUiModule.
 */
public class `BlogPostsUiModule$$ModuleAdapter` : ModuleAdapter<BlogPostsUiModule> {

    public constructor() : super(BlogPostsUiModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) { }

    public override fun getBindings(bindings: BindingsGroup?, module: BlogPostsUiModule?) {
        // The key is the presenter's fully qualified class name. Requests for BlogPostsPresenter
        // match this binding only through that exact string.
        bindings!!.contributeProvidesBinding("com.obbelio.androidapp.ui.blogs.BlogPostsPresenter", ProvideBlogPostsPresenterProvidesAdapter(module!!))
    }

    /**
     * A {@code Binding<BlogPostsPresenter>} implementation which satisfies
     * Dagger's required API for {@code @}{@link Provides} methods.
     */
    public class ProvideBlogPostsPresenterProvidesAdapter : ProvidesBinding<BlogPostsPresenter> {
        private val module : BlogPostsUiModule

        private var blogPostsListInteractor : Binding<BlogPostsListInteractor>? = null

        public constructor(module : BlogPostsUiModule) :
                super("com.obbelio.androidapp.ui.blogs.BlogPostsPresenter", true, "com.obbelio.androidapp.ui.blogs.BlogPostsUiModule", "provideBlogPostsPresenter") {
            this.module = module
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        public override fun attach(linker: Linker?) {
            blogPostsListInteractor = linker!!.requestBinding("com.obbelio.android.data.interactors.BlogPostsListInteractor", BlogPostsUiModule::class.java, javaClass.classLoader) as Binding<BlogPostsListInteractor>?
        }

        public override fun get(): BlogPostsPresenter {
            return module.provideBlogPostsPresenter(blogPostsListInteractor!!.get())
        }

        public override fun getDependencies(getBindings: MutableSet<Binding<*>?>?, injectMembersBindings: MutableSet<Binding<*>?>?) {
            getBindings!!.add(blogPostsListInteractor)
        }
    }

    companion object {
        /**
         * The members/ prefix makes this a members-injection key for BlogPostsActivity, mirroring
         * the module's injects list.
         */
        private final val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.blogs.BlogPostsActivity")

        private final val STATIC_INJECTIONS: Array<Class<*>?> = arrayOf()

        private final val INCLUDES: Array<Class<*>?> = arrayOf()
    }
}
