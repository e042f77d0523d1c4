/*
 * Declares ChannelsActivity as an injection target in a graph that extends UiModule.
 */
package com.obbelio.androidapp.ui.channels

import com.obbelio.androidapp.ui.UiModule
import dagger.Module

@Module(addsTo = UiModule::class, injects = arrayOf(ChannelsActivity::class), complete = false)
class ChannelsActivityUiModule {
}
