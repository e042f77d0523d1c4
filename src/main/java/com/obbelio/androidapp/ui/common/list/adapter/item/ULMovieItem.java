/*
 * Marks a content item as a movie and redeclares getChannelMetadata without adding members.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item;

import com.obbelio.android.data.api.model.ChannelMetadata;

public interface ULMovieItem extends ULContentItem {
    @Override
    ChannelMetadata getChannelMetadata();
}
