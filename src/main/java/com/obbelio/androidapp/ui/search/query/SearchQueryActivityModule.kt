package com.obbelio.androidapp.ui.search.query

import com.obbelio.androidapp.ui.UiModule
import dagger.Module

/**
 * The interactors come from the application graph.
 */
@Module(injects = arrayOf(SearchQueryActivity::class), addsTo = UiModule::class, complete = false)
class SearchQueryActivityModule
