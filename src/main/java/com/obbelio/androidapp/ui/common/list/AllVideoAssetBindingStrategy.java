/*
 * Maps list items to view types and builds the matching view holders, collapsing movie, episode,
 * upcoming episode and video asset items onto one video asset card. Null items get the empty card
 * type, and any other item kind makes getType throw, so a list using it may hold only those kinds
 * or nulls.
 */
package com.obbelio.androidapp.ui.common.list;

import android.view.ViewGroup;

import com.obbelio.androidapp.ui.common.list.cards.BaseListViewHolder;
import com.obbelio.androidapp.ui.common.list.cards.EmptyCardViewHolder;
import com.obbelio.androidapp.ui.common.list.cards.VideoAssetCardViewHolder;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;

public class AllVideoAssetBindingStrategy implements BindingStrategy {
    @Override
    public int getType(BaseListItem aItem) {
        if (aItem == null) return EMPTY_CARD;

        switch (aItem.getItemType()) {
            case MOVIE:
            case EPISODE:
            case UPCOMING_EPISODE:
            case VIDEO_ASSET:
                return VIDEO_ASSET_CARD;
            default:
                throw new IllegalArgumentException("Unknown type");
        }
    }

    @Override
    public BaseListViewHolder create(ViewGroup aParent, int aType) {
        switch (aType) {
            case VIDEO_ASSET_CARD:
                return new VideoAssetCardViewHolder<>(aParent);
            case EMPTY_CARD:
                return new EmptyCardViewHolder(aParent);
            // Only the two types getType can return are handled here; any other view type throws.
            default:
                throw new IllegalArgumentException("Unknown type");
        }
    }
}
