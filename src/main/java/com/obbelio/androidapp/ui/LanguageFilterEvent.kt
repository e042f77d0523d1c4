/*
 * Wraps a chosen LanguageFilterItem so it can be passed around as an event object.
 */
package com.obbelio.androidapp.ui

import com.obbelio.androidapp.ui.common.filter.LanguageFilterItem

class LanguageFilterEvent(val item: LanguageFilterItem) {
}
