/*
 * Tags every list entry with exactly one Type constant, so entries of different kinds can share
 * one list.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item;

public interface ULItem {
    enum Type {
        SERIES,
        EPISODE,
        UPCOMING_EPISODE,
        MOVIE,
        VIDEO_ASSET,
        TEXT_SEPARATOR,
        CHANNEL,
        METADATA,
        HULU_SERIES,
        HULU_EPISODE,
        BLOG_POST,
        EMPTY
    }

    Type getItemType();
}
