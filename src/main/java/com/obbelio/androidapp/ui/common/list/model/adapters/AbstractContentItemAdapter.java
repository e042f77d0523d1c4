/*
 * Wraps an API Content model so list screens can read it as a ContentItem. Most getters forward
 * straight to the wrapped object, but like, watch-later and watch-history state can be overridden
 * locally. Each of the three override fields starts null, and while it is null the getter works
 * out its answer from the content's CustomerInfo. Once an update method sets a field, that local
 * value wins for every later read. Adding, removing and liking are handed to the injected
 * controllers with this item as the argument, and each subclass supplies its own item type.
 */
package com.obbelio.androidapp.ui.common.list.model.adapters;

import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.CustomerInfo;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.Synopsis;
import com.obbelio.android.data.api.model.VODSetting;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.model.ContentItem;

import java.util.Date;
import java.util.List;

public abstract class AbstractContentItemAdapter<C extends Content> implements ContentItem {
  /**
   * Shared with subclasses, which read their type-specific fields from it through the generic type
   * C.
   */
  protected final C mContent;
  private final WatchLaterController mWatchLaterController;
  private final LikeController mLikeController;
  /**
   * Local overrides. Null means no update has arrived yet, so the value comes from CustomerInfo
   * instead.
   */
  private Boolean mInWatchLater;
  private Boolean mLiked;
  private Integer mHistoryPercentages;

  public AbstractContentItemAdapter(C aContent, WatchLaterController aWatchLaterController, LikeController aLikeController) {
    mContent = aContent;
    mWatchLaterController = aWatchLaterController;
    mLikeController = aLikeController;
  }

  public C getContent() {
    return mContent;
  }

  @Override
  public String getId() {
    return mContent.getId();
  }

  @Override
  public String getOriginId() {
    return mContent.getOriginId();
  }

  @Override
  public String getTitle() {
    return mContent.getTitle();
  }

  @Override
  public String getCountry() {
    return mContent.getCountry();
  }

  @Override
  public String getActors() {
    return mContent.getActors();
  }

  @Override
  public String getDirectors() {
    return mContent.getDirectors();
  }

  @Override
  public List<LanguageSet> getLanguageSets() {
    return mContent.getLanguageSets();
  }

  @Override
  public List<Genre> getGenres() {
    return mContent.getGenres();
  }

  @Override
  public Synopsis getSynopsis() {
    return mContent.getSynopsis();
  }


  @Override
  public List<VODSetting> getVODSettings() {
    return mContent.getVodSettings();
  }

  @Override
  public int getDuration() {
    return mContent.getDuration();
  }

  @Override
  public Date getReleaseDate() {
    return mContent.getReleaseDate();
  }

  @Override
  public ContentType getContentType() {
    return mContent.getContentType();
  }

  @Override
  public boolean isLiked() {
    // The item counts as liked when CustomerInfo carries a like timestamp. A missing CustomerInfo
    // counts as not liked.
    return mLiked == null ? mContent.getCustomerInfo() != null && mContent.getCustomerInfo().getLikeAddedTimestamp() != null : mLiked;
  }

  @Override
  public boolean isInWatchLater() {
    return mInWatchLater == null ? mContent.getCustomerInfo() != null && mContent.getCustomerInfo().getWatchLaterAddedTimestamp() != null : mInWatchLater;
  }

  @Override
  public boolean addToWatchLater() {
    // Returns the controller's result. The local flag does not change here; it only changes
    // through updateWatchLater.
    return mWatchLaterController.addWatchLater(this);
  }

  @Override
  public boolean removeFromWatchLater() {
    return mWatchLaterController.removeWatchLater(this);
  }

  @Override
  public void updateWatchLater(boolean aInWatchLater) {
    mInWatchLater = aInWatchLater;
  }

  @Override
  public boolean setLiked(boolean aLiked) {
    return mLikeController.setLike(this, aLiked);
  }

  @Override
  public void updateLike(boolean aLiked) {
    mLiked = aLiked;
  }

  @Override
  public CustomerInfo getCustomerInfo() {
    return mContent.getCustomerInfo();
  }

  @Override
  public int getHistoryPercentages() {
    // Returns -1 when there is no CustomerInfo or no history. Otherwise it returns the stored
    // percentage rounded to the nearest whole number, so 42.5 gives 43 and 42.4 gives 42.
    return mHistoryPercentages == null
            ? mContent.getCustomerInfo() != null && mContent.getCustomerInfo().getHistory() != null
              ? (int) Math.round(mContent.getCustomerInfo().getHistory().getPercentage())
              : -1
            : mHistoryPercentages;
  }

  @Override
  public void updateHistoryPercentages(int aPercentages) {
    // Once set, this value replaces the CustomerInfo figure for all later reads, including a value
    // of -1.
    mHistoryPercentages = aPercentages;
  }
}
