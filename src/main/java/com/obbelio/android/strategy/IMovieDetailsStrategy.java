/*
 * Contract for device- or stream-specific movie-details layouts: handle orientation, load
 * completion and fullscreen, and supply optional fragments and a chat listener, which may be null.
 */
package com.obbelio.android.strategy;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.obbelio.android.festival.ChatMessageListener;
import com.obbelio.android.fragments.moviedetails.IMetaDataFragment;

public interface IMovieDetailsStrategy {
    void repositionViews(Configuration newConfig);
    void movieDetailsLoadEnded();
    IMetaDataFragment getMetaDataFragment();
    Fragment getRecommendationFragment();
    void requestFullscreen(boolean value);
    ChatMessageListener getChatMessageListener();
}
