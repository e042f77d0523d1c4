/*
 * Maps each supported item kind to its own view type and builds holders for those types. Movies
 * and video assets get distinct types but are built with the same video asset card holder, while
 * episodes, text separators and empty items each get their own holder. Null items map to the empty
 * card, and any other item kind or view type throws IllegalArgumentException.
 */
package com.obbelio.androidapp.ui.common.list;

import android.view.ViewGroup;

import com.obbelio.androidapp.ui.common.list.cards.BaseListViewHolder;
import com.obbelio.androidapp.ui.common.list.cards.EmptyCardViewHolder;
import com.obbelio.androidapp.ui.common.list.cards.EpisodeCardVH;
import com.obbelio.androidapp.ui.common.list.cards.TextSeparatorCardViewHolder;
import com.obbelio.androidapp.ui.common.list.cards.VideoAssetCardViewHolder;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;

public class DefaultBindingStrategy implements BindingStrategy {
    @Override
    public int getType(BaseListItem aItem) {
        if (aItem == null) return EMPTY_CARD;

        switch (aItem.getItemType()) {
            case MOVIE:
                return MOVIE_CARD;

            case EPISODE:
                return EPISODE_CARD;

            case VIDEO_ASSET:
                return VIDEO_ASSET_CARD;

            // On the case label TEXT_SEPARATOR is the item-kind enum constant; in the return it is
            // the interface's int view type.
            case TEXT_SEPARATOR:
                return TEXT_SEPARATOR;

            case EMPTY:
                return EMPTY_CARD;

            default:
                throw new IllegalArgumentException("Unknown type");
        }
    }

    @Override
    public BaseListViewHolder create(ViewGroup aParent,int aType) {
        switch (aType) {
            // Movie and video asset types share a holder class but stay separate view types, so
            // RecyclerView pools their holders apart.
            case MOVIE_CARD:
            case VIDEO_ASSET_CARD:
                return new VideoAssetCardViewHolder<>(aParent);

            case EPISODE_CARD:
                return new EpisodeCardVH(aParent);

            case TEXT_SEPARATOR:
                return new TextSeparatorCardViewHolder(aParent);

            case EMPTY_CARD:
                return new EmptyCardViewHolder(aParent);

            default:
                throw new IllegalArgumentException("Unknown type");
        }
    }
}
