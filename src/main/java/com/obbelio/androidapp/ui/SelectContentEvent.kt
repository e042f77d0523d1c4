/*
 * Identifies content to open by origin id, type and title.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.ContentType

class SelectContentEvent(
        val originId: String,
        val contentType: ContentType,
        val title: String
)
