/*
 * Tells Dagger's object graph how PlayerInfoFragmentModule builds a PlayerInfoFragmentPresenter.
 * getBindings registers one singleton binding, keyed by the presenter's class name. The linker
 * first calls attach, which looks up bindings for the episode, movie and channel interactors and
 * the content item creator. getDependencies then reports those four. get builds the presenter by
 * taking one instance from each and passing them to the module's provider method. attach writes
 * the fields that both later calls read, so it must run first.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.info

import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

class `PlayerInfoFragmentModule$$ModuleAdapter` : ModuleAdapter<PlayerInfoFragmentModule> {
  companion object {
    private val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.player.activity.tabs.info.PlayerInfoFragment"
    )
    private val STATIC_INJECTIONS: Array<Class<*>> = arrayOf<Class<*>>(
    )
    private val INCLUDES: Array<Class<*>> = arrayOf<Class<*>>(
    )
  }

  /**
   * The false flags are overrides, complete and library; complete is false because this module
   * does not bind the four types its provider method needs.
   */
  public constructor() : super(PlayerInfoFragmentModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false)
  public override fun getBindings(map: BindingsGroup, module: PlayerInfoFragmentModule): Unit {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.activity.tabs.info.PlayerInfoFragmentPresenter", ProvidePlayerInfoFragmentPresenterProvidesAdapter(module))
  }
  
  /**
   * Provides methods for {@link PlayerInfoFragmentModule}.
   */
  public class ProvidePlayerInfoFragmentPresenterProvidesAdapter : ProvidesBinding<PlayerInfoFragmentPresenter> {
    private val module: PlayerInfoFragmentModule
    
    /**
     * These four fields are assigned only in attach; reading one before attach has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var getEpisodeByOriginIdInteractor: Binding<GetEpisodeByOriginIdInteractor>
    
    private lateinit var getMovieByOriginIdInteractor: Binding<GetMovieByOriginIdInteractor>
    
    private lateinit var channelByIdInteractor: Binding<GetChannelByIdInteractor>
    
    private lateinit var contentItemCreator: Binding<ULContentItemCreator>
    
    public constructor(module: PlayerInfoFragmentModule) : super("com.obbelio.androidapp.ui.player.activity.tabs.info.PlayerInfoFragmentPresenter", true, "com.obbelio.androidapp.ui.player.activity.tabs.info.PlayerInfoFragmentModule", "providePlayerInfoFragmentPresenter") {
      this.module = module
      setLibrary(false)
    }
    
    @Suppress("UNCHECKED_CAST")
    public override fun attach(linker: Linker): Unit {
      // Each key is a fully qualified class name, requested on behalf of PlayerInfoFragmentModule
      // with this class's loader; a null result leaves that field unassigned.
      linker.requestBinding("com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor", PlayerInfoFragmentModule::class.java, javaClass.classLoader)?.let { getEpisodeByOriginIdInteractor = it as Binding<GetEpisodeByOriginIdInteractor> }
      linker.requestBinding("com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor", PlayerInfoFragmentModule::class.java, javaClass.classLoader)?.let { getMovieByOriginIdInteractor = it as Binding<GetMovieByOriginIdInteractor> }
      linker.requestBinding("com.obbelio.android.data.interactors.GetChannelByIdInteractor", PlayerInfoFragmentModule::class.java, javaClass.classLoader)?.let { channelByIdInteractor = it as Binding<GetChannelByIdInteractor> }
      linker.requestBinding("com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator", PlayerInfoFragmentModule::class.java, javaClass.classLoader)?.let { contentItemCreator = it as Binding<ULContentItemCreator> }
    }
    
    /**
     * All four are provision dependencies, added to getBindings; injectMembersBindings gets
     * nothing, since the presenter comes from a provider call, not member injection.
     */
    public override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>): Unit {
      getBindings.add(getEpisodeByOriginIdInteractor)
      getBindings.add(getMovieByOriginIdInteractor)
      getBindings.add(channelByIdInteractor)
      getBindings.add(contentItemCreator)
    }
    
    /**
     * The arguments follow the provider method's parameter order: episode interactor, movie
     * interactor, channel interactor, item creator.
     */
    public override fun get(): PlayerInfoFragmentPresenter = module.providePlayerInfoFragmentPresenter(getEpisodeByOriginIdInteractor.get(), getMovieByOriginIdInteractor.get(), channelByIdInteractor.get(), contentItemCreator.get())
  }
}
