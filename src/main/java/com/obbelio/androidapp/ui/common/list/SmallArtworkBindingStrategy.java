/*
 * Uses one view type, -1, for every item including null, and builds a video asset artwork card
 * holder whatever type is asked for, so all rows share a single layout.
 */
package com.obbelio.androidapp.ui.common.list;

import android.view.ViewGroup;

import com.obbelio.androidapp.ui.common.list.cards.BaseListViewHolder;
import com.obbelio.androidapp.ui.common.list.cards.VideoAssetArtworkCardViewHolder;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;

public class SmallArtworkBindingStrategy  implements BindingStrategy  {
    @Override
    public int getType(BaseListItem aItem) {
        return -1;
    }

    @Override
    public BaseListViewHolder create(ViewGroup aParent, int aType) {
        return new VideoAssetArtworkCardViewHolder<>(aParent);
    }
}
