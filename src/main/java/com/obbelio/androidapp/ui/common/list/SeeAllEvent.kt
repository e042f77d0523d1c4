/*
 * Requests a see-all view for a possibly null section, noting whether it was scrolled.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.Section

data class SeeAllEvent(val section: Section?, val isSectionScrolled: Boolean)
