/*
 * Declares the integer view-type constants and the two-step contract an adapter relies on: getType
 * picks a type for an item, then create builds a holder for that type.
 */
package com.obbelio.androidapp.ui.common.list;

import android.view.ViewGroup;

import com.obbelio.androidapp.ui.common.list.cards.BaseListViewHolder;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;

public interface BindingStrategy {
    int MOVIE_CARD = 0;
    int EPISODE_CARD = 2;
    int VIDEO_ASSET_CARD = 4;
    int TEXT_SEPARATOR = 5;
    int EMPTY_CARD = 6;
    int CHANNEL_CARD = 7;
    int METADATA_CARD = 8;

    int getType(BaseListItem aItem);

    BaseListViewHolder create(ViewGroup aParent, int aType);
}
