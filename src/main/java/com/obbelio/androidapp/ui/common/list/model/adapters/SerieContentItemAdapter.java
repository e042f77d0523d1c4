/*
 * Presents a Serie as a list item. It adds the series' finished state on top of the base adapter
 * and reports the SERIE item type.
 */
package com.obbelio.androidapp.ui.common.list.model.adapters;

import com.obbelio.android.data.api.model.Serie;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;
import com.obbelio.androidapp.ui.common.list.model.SerieContentItem;

public class SerieContentItemAdapter extends AbstractContentItemAdapter<Serie> implements SerieContentItem {

  public SerieContentItemAdapter(Serie aContent, WatchLaterController aWatchLaterController, LikeController aLikeController) {
    super(aContent, aWatchLaterController, aLikeController);
  }

  @Override
  public boolean isFinished() {
    // Read live from the wrapped Serie each time; nothing is cached on the adapter.
    return mContent.isFinished();
  }

  @Override
  public BaseListItem.Type getItemType() {
    return BaseListItem.Type.SERIE;
  }
}
