/*
 * Dagger module adding HuluContentAct injection to UiModule's graph, marked incomplete.
 */
package com.obbelio.androidapp.ui.hulu.content

import com.obbelio.androidapp.ui.UiModule

import dagger.Module

@Module(addsTo = UiModule::class, injects = [HuluContentAct::class], complete = false)
class HuluContentActModule
