/*
 * Registers ChannelActivityUiModule with a Dagger object graph at run time. The adapter declares
 * the members-injection key the module serves, and getBindings contributes one provides binding
 * for ChannelActivityPresenter. That binding resolves its GetChannelByIdInteractor dependency in
 * attach, lists it in getDependencies, and builds the presenter in get through the module's
 * providePresented. attach must run before get, because the !! on a still-unresolved binding
 * throws.
 */
package com.obbelio.androidapp.ui.channel

import com.obbelio.android.data.interactors.GetChannelByIdInteractor

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * A {@link ModuleAdapter} implementation for com.obbelio.androidapp.ui.channel.ChannelActivityUiModule.
 */
public class `ChannelActivityUiModule$$ModuleAdapter` : ModuleAdapter<ChannelActivityUiModule> {

    public constructor() : super(ChannelActivityUiModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) { }

    public override fun getBindings(bindings: BindingsGroup?, module: ChannelActivityUiModule?) {
        // The key is the presenter's fully qualified class name. Requests for
        // ChannelActivityPresenter reach this binding only through that exact string.
        bindings!!.contributeProvidesBinding("com.obbelio.androidapp.ui.channel.ChannelActivityPresenter", ProvidePresentedProvidesAdapter(module!!))
    }

    /**
     * A {@code Binding<ChannelActivityPresenter>} implementation which satisfies
     * Dagger's required API for {@code @}{@link Provides} methods.
     */
    public class ProvidePresentedProvidesAdapter : ProvidesBinding<ChannelActivityPresenter> {
        private val module : ChannelActivityUiModule

        private var getChannelByIdInteractor : Binding<GetChannelByIdInteractor>? = null

        public constructor(module : ChannelActivityUiModule) :
                super("com.obbelio.androidapp.ui.channel.ChannelActivityPresenter", true, "com.obbelio.androidapp.ui.channel.ChannelActivityUiModule", "providePresented") {
            this.module = module
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        public override fun attach(linker: Linker?) {
            getChannelByIdInteractor = linker!!.requestBinding("com.obbelio.android.data.interactors.GetChannelByIdInteractor", ChannelActivityUiModule::class.java, javaClass.classLoader) as Binding<GetChannelByIdInteractor>?
        }

        public override fun get(): ChannelActivityPresenter {
            return module.providePresented(getChannelByIdInteractor!!.get())
        }

        public override fun getDependencies(getBindings: MutableSet<Binding<*>?>?, injectMembersBindings: MutableSet<Binding<*>?>?) {
            getBindings!!.add(getChannelByIdInteractor)
        }
    }

    companion object {
        /**
         * The members/ prefix makes this a members-injection key for ChannelActivity, mirroring
         * the module's injects list.
         */
        private final val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.channel.ChannelActivity")

        private final val STATIC_INJECTIONS: Array<Class<*>?> = arrayOf()

        private final val INCLUDES: Array<Class<*>?> = arrayOf()
    }
}
