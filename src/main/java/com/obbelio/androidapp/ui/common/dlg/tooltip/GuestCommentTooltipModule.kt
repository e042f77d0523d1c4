/*
 * Dagger module that lets UiModule's graph inject GuestCommentTooltip.
 */
package com.obbelio.androidapp.ui.common.dlg.tooltip

import com.obbelio.androidapp.ui.UiModule
import dagger.Module

@Module(
    addsTo = UiModule::class,
    injects = [GuestCommentTooltip::class],
    complete = false
)
class GuestCommentTooltipModule
