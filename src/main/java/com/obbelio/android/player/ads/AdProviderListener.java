/*
 * Callbacks a provider uses to report each stage of an ad's life. It also gives lookups the
 * provider needs from its host: the view and activity to draw into, and the current video's
 * details.
 */
package com.obbelio.android.player.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.obbelio.android.dataObjects.MovieItem;

interface AdProviderListener {

    void adReady(AdProvider provider);

    void adFetchFailed(AdProvider provider);

    void adFinished(AdProvider provider);

    void adImpression(AdProvider provider);

    ViewGroup getContainingView();

    Activity getParentActivity();

    void adStarted(AdProvider provider);

    MovieItem getCurrentMovieInfo();

    int getVideoDuration();

    int getCurrentVideoPosition();

    boolean isAutoplayVideo();

    void adCanceled(AdProvider adProvider);

    void adClicked(AdProvider adProvider);

}
