/*
 * Lays out the phone movie-details screen for the festival flavour, building on the fields it
 * inherits (activity, root view, video container, resources and the live-streaming flag).
 * Landscape makes the video container fill its parent and switches the player to fullscreen.
 * Portrait sizes the container at 16:9 of the screen's shorter side, below the hot score view.
 * requestFullscreen never touches the player directly: it locks the activity to landscape or
 * portrait and, five seconds later, hands orientation back to the sensor.
 */
package com.obbelio.android.strategy;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.fragments.moviedetails.IMetaDataFragment;
import com.obbelio.android.fragments.moviedetails.MovieMetadataFragmentV3;
import com.obbelio.android.fragments.moviedetails.SocialView;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class StreamFestMobileStrategy extends BaseStreamFestStrategy {

    /**
     * Declared here, so this class's methods use this field instead of the inherited
     * mMetaDataFragment.
     */
    private IMetaDataFragment mMetaDataFragment;
    private SocialView mSocialView;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the delayed
     * orientation reset runs on that thread.
     */
    private Handler mHandler = new Handler();

    public StreamFestMobileStrategy(BaseMovieDetailsActivity activity, View rootView, VideoPlayerFragment videoPlayerFragment, boolean isLiveStreaming) {
        super(activity, rootView, videoPlayerFragment, isLiveStreaming);
        mMetaDataFragment = new MovieMetadataFragmentV3();
        mSocialView = (SocialView) mView.findViewById(R.id.social_view);
    }

    @Override
    public void repositionViews(final Configuration deviceConfig) {
        if (mActivity.isFinishing()) return;
        // The menu is enabled only in portrait.
        mActivity.setMenuEnabled(deviceConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);

        if (deviceConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mVideoPlayerFragment.setFullscreen(true);
        } else {
            DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
            // Height comes from the shorter display side, so it reflects portrait width whichever
            // way the metrics report. For example, 1080 x 1920 gives 1080 * 9 / 16 = 607 px.
            final int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 9 / 16);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.hot_score);

            // Social visibility and side and top margins apply only to recorded content; a live
            // stream keeps zero margins.
            if (!isLiveStreaming) {
                final int socialVisibility;
                if (MovieListCriteria.Actors.equals(mActivity.getParentCriteria())) {
                    socialVisibility = View.GONE;
                } else {
                    socialVisibility = View.VISIBLE;
                }
                mSocialView.setVisibility(socialVisibility);
                layoutParams.rightMargin = (int) mResources.getDimension(R.dimen.metadata_items_padding);
                layoutParams.leftMargin = (int) mResources.getDimension(R.dimen.metadata_items_padding);
                layoutParams.topMargin = (int) mResources.getDimension(R.dimen.metadata_items_padding);
            }
            // Live streams show the portrait chat title.
            if (isLiveStreaming) {
                setVisibility(View.VISIBLE, mChatTitlePort);
            }
            mVideoContainer.setLayoutParams(layoutParams);
            mVideoPlayerFragment.setFullscreen(false);
        }
    }

    @Override
    public void movieDetailsLoadEnded() {
        super.movieDetailsLoadEnded();
        // Only skips when no fragment exists; the constructor always creates one.
        if (mMetaDataFragment != null) {
            final MovieDetailsItem movie = mActivity.getMovieData().getCurrentMovieDetails();
            // Passes the parent criteria where the tablet variant passes a boolean, and gives no
            // show id.
            mMetaDataFragment.showData(movie, mActivity.getParentCriteria(), null);
        }
    }

    @Override
    public IMetaDataFragment getMetaDataFragment() {
        return mMetaDataFragment;
    }

    @Override
    public void requestFullscreen(boolean value) {
        if (value) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Cancels any restore still pending from an earlier call, so only the latest five-second
        // timer runs.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The sensor orientation is restored only if the activity is still alive when the
                // timer fires.
                if (!mActivity.isFinishing()) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 5000);
    }
}
