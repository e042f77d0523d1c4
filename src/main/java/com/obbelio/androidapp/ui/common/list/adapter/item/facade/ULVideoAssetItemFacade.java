/*
 * Wraps a VideoAsset model as a generic content item whose only addition is the VIDEO_ASSET item
 * type; every field, the like and watch-later actions and progress come from the base wrapper.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item.facade;

import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;

public class ULVideoAssetItemFacade extends ULContentItemFacade<VideoAsset> {

    public ULVideoAssetItemFacade(VideoAsset video,
                                  WatchLaterController watchLaterController,
                                  LikeController likeController) {
        super(video, watchLaterController, likeController);
    }

    @Override
    public ULItem.Type getItemType() {
        return ULItem.Type.VIDEO_ASSET;
    }
}
