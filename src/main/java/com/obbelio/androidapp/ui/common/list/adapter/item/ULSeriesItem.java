/*
 * Adds to a content item whether the series is finished and its episode count.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item;

public interface ULSeriesItem extends ULContentItem {
    boolean isFinished();

    int getEpisodesNumber();
}
