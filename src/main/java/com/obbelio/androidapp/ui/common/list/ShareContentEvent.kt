/*
 * Immutable event carrying the list content item to be shared.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.androidapp.ui.common.list.model.ContentItem

data class ShareContentEvent(val content: ContentItem)
