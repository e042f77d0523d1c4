/*
 * Presents a plain VideoAsset as a list item with the VIDEO_ASSET type. Unlike the other adapters,
 * it adds no interface beyond the ContentItem it gets from the base class.
 */
package com.obbelio.androidapp.ui.common.list.model.adapters;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;

public class VideoAssetContentItemAdapter extends AbstractContentItemAdapter<VideoAsset> {
  public VideoAssetContentItemAdapter(VideoAsset aContent, WatchLaterController aWatchLaterController, LikeController aLikeController) {
    super(aContent, aWatchLaterController, aLikeController);
  }

  @Override
  public BaseListItem.Type getItemType() {
    return BaseListItem.Type.VIDEO_ASSET;
  }
}
