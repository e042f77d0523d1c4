/*
 * Declares a Dagger module, added to UiModule, for injecting HuluPlayerSettingsDialog members.
 */
package com.obbelio.androidapp.ui.common.dlg

import com.obbelio.androidapp.ui.UiModule

import dagger.Module

@Module(addsTo = UiModule::class, injects = arrayOf(HuluPlayerSettingsDialog::class), complete = false)
class HuluPlayerSettingsDlgModule
