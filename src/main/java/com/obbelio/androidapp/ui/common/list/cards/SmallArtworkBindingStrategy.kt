/*
 * Reports view type -1 for every item, including null, and always builds a VideoAssetArtworkCardVH
 * for ULContentItem whatever type it is given.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup

import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

class SmallArtworkBindingStrategy : BindingStrategy() {

    override fun getType(listItem: ULItem?): Int = -1

    override fun onBind(parent: ViewGroup, type: Int): BaseListVH<*> {
        return VideoAssetArtworkCardVH<ULContentItem>(parent)
    }
}
