/*
 * Registers with Dagger's object graph how PlayerCommentsFragmentModule supplies a
 * PlayerCommentsFragmentPresenter. The adapter declares that the module can members-inject
 * PlayerCommentsFragment. getBindings adds one binding, keyed by the presenter's class name. When
 * the graph asks for the presenter, that binding calls the module's provider method, which needs
 * no other bindings.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.comments

import dagger.internal.BindingsGroup
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

class `PlayerCommentsFragmentModule$$ModuleAdapter` : ModuleAdapter<PlayerCommentsFragmentModule> {
  companion object {
    private val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.player.activity.tabs.comments.PlayerCommentsFragment"
    )
    private val STATIC_INJECTIONS: Array<Class<*>> = arrayOf<Class<*>>(
    )
    private val INCLUDES: Array<Class<*>> = arrayOf<Class<*>>(
    )
  }

  public constructor() : super(PlayerCommentsFragmentModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false)
  public override fun getBindings(map: BindingsGroup, module: PlayerCommentsFragmentModule): Unit {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.activity.tabs.comments.PlayerCommentsFragmentPresenter", ProvidePlayerCommentsFragmentPresenterProvidesAdapter(module))
  }
  
  /**
   * Provides methods for {@link PlayerCommentsFragmentModule}.
   */
  public class ProvidePlayerCommentsFragmentPresenterProvidesAdapter : ProvidesBinding<PlayerCommentsFragmentPresenter> {
    private val module: PlayerCommentsFragmentModule
    
    public constructor(module: PlayerCommentsFragmentModule) : super("com.obbelio.androidapp.ui.player.activity.tabs.comments.PlayerCommentsFragmentPresenter", true, "com.obbelio.androidapp.ui.player.activity.tabs.comments.PlayerCommentsFragmentModule", "providePlayerCommentsFragmentPresenter") {
      this.module = module
      setLibrary(false)
    }
    
    public override fun get(): PlayerCommentsFragmentPresenter = module.providePlayerCommentsFragmentPresenter()
  }
}
