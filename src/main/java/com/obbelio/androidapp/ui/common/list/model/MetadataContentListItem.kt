/*
 * List item contract exposing the wrapped MetadataContent alongside the BaseListItem members.
 */
package com.obbelio.androidapp.ui.common.list.model

import com.obbelio.android.data.api.model.MetadataContent

interface MetadataContentListItem : BaseListItem {
    fun getItem(): MetadataContent
}
