/*
 * Carries the section to show in full, which may be null, and whether it was scrolled.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.Section

class SeeAllEvent(val section: Section?, val isSectionScrolled: Boolean)
