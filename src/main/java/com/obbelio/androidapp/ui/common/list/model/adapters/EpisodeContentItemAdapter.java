/*
 * Presents an Episode as a list item. Series and episode fields are forwarded to the wrapped
 * model, and the adapter adds two display flags of its own, last-watched and now-playing. The item
 * type switches between an upcoming and a regular episode depending on the episode itself.
 */
package com.obbelio.androidapp.ui.common.list.model.adapters;

import com.obbelio.android.data.api.model.ChannelMetadata;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;
import com.obbelio.androidapp.ui.common.list.model.EpisodeContentItem;

public class EpisodeContentItemAdapter extends AbstractContentItemAdapter<Episode> implements EpisodeContentItem {
  /**
   * Kept only on this adapter and not on the Episode, so both flags start false until a setter is
   * called.
   */
  private boolean mLastWatched;
  private boolean mNowPlaying;

  public EpisodeContentItemAdapter(Episode aVideoAsset, WatchLaterController aWatchLaterController, LikeController aLikeController) {
    super(aVideoAsset, aWatchLaterController, aLikeController);
  }

  @Override
  public String getSerieId() {
    return mContent.getSerieId();
  }

  @Override
  public void setSerieTitle(String aSerieTitle) {
    // Stores the title on the wrapped Episode rather than on this adapter, so getSerieTitle reads
    // it back from there.
    mContent.setSerieTitle(aSerieTitle);
  }

  @Override
  public String getSerieTitle() {
    return mContent.getSerieTitle();
  }

  @Override
  public int getEpisodeNumber() {
    return mContent.getEpisodeNumber();
  }

  @Override
  public boolean isUpcoming() {
    return mContent.isUpcoming();
  }

  @Override
  public void setSerieFinished(boolean aSerieFinished) {
    mContent.setSerieFinished(aSerieFinished);
  }

  @Override
  public boolean isSerieFinished() {
    return mContent.isSerieFinished();
  }

  @Override
  public boolean isLastWatched() {
    return mLastWatched;
  }

  @Override
  public void setLastWatched(boolean aLastWatched) {
    mLastWatched = aLastWatched;
  }

  @Override
  public boolean isNowPlaying() {
    return mNowPlaying;
  }

  @Override
  public void setNowPlaying(boolean aNowPlaying) {
    mNowPlaying = aNowPlaying;
  }

  @Override
  public ChannelMetadata getChannelMetadata() {
    return mContent.getChannel();
  }

  @Override
  public BaseListItem.Type getItemType() {
    // Checked on every call, so the returned type follows the episode's current upcoming state.
    // For example, true gives UPCOMING_EPISODE and false gives EPISODE.
    return mContent.isUpcoming() ? BaseListItem.Type.UPCOMING_EPISODE : BaseListItem.Type.EPISODE;
  }
}
