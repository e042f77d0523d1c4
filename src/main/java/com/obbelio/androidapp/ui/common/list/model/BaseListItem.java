/*
 * Gives every list entry a Type tag that names what kind of row it is.
 */
package com.obbelio.androidapp.ui.common.list.model;

public interface BaseListItem {
    Type getItemType();

    enum Type {
        SERIE,
        EPISODE,
        UPCOMING_EPISODE,
        MOVIE,
        VIDEO_ASSET,
        TEXT_SEPARATOR,
        CHANNEL,
        METADATA,
        EMPTY,
    }
}
