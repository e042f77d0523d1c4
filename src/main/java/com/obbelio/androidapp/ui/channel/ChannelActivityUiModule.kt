/*
 * Dagger module for ChannelActivity that provides a singleton ChannelActivityPresenter. The
 * presenter is built from the view passed to this module's constructor and a
 * GetChannelByIdInteractor resolved from the UiModule graph it extends.
 */
package com.obbelio.androidapp.ui.channel

import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.androidapp.ui.UiModule

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(injects = arrayOf(ChannelActivity::class), addsTo = UiModule::class, complete = false)
public class ChannelActivityUiModule(private val view: ChannelActivityPresenter.View) {
    @Provides
    @Singleton
    public fun providePresented(getChannelByIdInteractor: GetChannelByIdInteractor): ChannelActivityPresenter {
        return ChannelActivityPresenter(view, getChannelByIdInteractor)
    }

}
