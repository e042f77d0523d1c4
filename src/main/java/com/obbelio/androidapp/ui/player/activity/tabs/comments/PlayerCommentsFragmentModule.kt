/*
 * Builds the comments presenter around the view passed to the module's constructor, as one shared
 * instance for the graph this module extends.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.comments

import com.obbelio.androidapp.ui.UiModule

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(addsTo = UiModule::class, complete = false, injects = arrayOf(PlayerCommentsFragment::class))
class PlayerCommentsFragmentModule(private val view: PlayerCommentsFragmentPresenter.View) {
    @Singleton
    @Provides
    fun providePlayerCommentsFragmentPresenter() = PlayerCommentsFragmentPresenter(view)
}
