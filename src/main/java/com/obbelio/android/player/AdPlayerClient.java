package com.obbelio.android.player;

import android.view.ViewGroup;

import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.player.ads.AdType;

/**
 * What the ad player needs from the video player that hosts its breaks: where to show the ad, the
 * video's time in seconds and its movie, and the calls that pause the video for an ad and resume
 * it afterwards.
 */
public interface AdPlayerClient {

    ViewGroup getAdContainingView();

    int getVideoDuration();

    int getCurrentVideoPosition();

    MovieItem getCurrentMovieInfo();

    void pauseForAd();

    void onAdStarted(AdType adType);

    void onAdFinished(AdType adType, boolean forceStarted);

    void onAdClicked();

    void onLikeChanged(boolean isLiked);

    void onShowDetailsChanged(boolean isShowing);
}
