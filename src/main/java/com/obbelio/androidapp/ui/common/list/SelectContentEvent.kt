/*
 * Value-equal event identifying selected content by origin id, type and title.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.ContentType

data class SelectContentEvent(
        val originId: String,
        val contentType: ContentType,
        val title: String
)
