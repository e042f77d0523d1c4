/*
 * Lays out the movie-details screen on phones, where the video size follows the orientation. In
 * landscape the video container fills its parent and the player goes fullscreen. In portrait the
 * container sits below the header at a 16:9 height, and the player leaves fullscreen.
 * requestFullscreen forces an orientation, then a shared Handler hands orientation back to the
 * sensor five seconds later. The metadata fragment is created in the constructor and filled when
 * loading ends.
 */
package com.obbelio.android.strategy;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.obbelio.android.MyApplication;
import com.obbelio.android.festival.ChatMessageListener;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.fragments.moviedetails.IMetaDataFragment;
import com.obbelio.android.fragments.moviedetails.MovieMetadataFragmentV3;
import com.obbelio.android.fragments.moviedetails.SocialView;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class MdMobileStrategy implements IMovieDetailsStrategy {

    private BaseMovieDetailsActivity mActivity;
    private VideoPlayerFragment mVideoPlayerFragment;
    private View mVideoContainer;
    private SocialView mSocialView;
    private IMetaDataFragment mMetaDataFragment;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this strategy must be
     * built on a thread with one, such as the main thread. A single instance lets
     * requestFullscreen cancel an earlier delayed release.
     */
    private Handler handler = new Handler();

    public MdMobileStrategy(BaseMovieDetailsActivity activity, View parentView, VideoPlayerFragment videoPlayerFragment) {
        this.mActivity = activity;
        this.mVideoPlayerFragment = videoPlayerFragment;

        mVideoContainer = parentView.findViewById(R.id.md_video_container);
        mSocialView = (SocialView) parentView.findViewById(R.id.social_view);

        mMetaDataFragment = new MovieMetadataFragmentV3();
    }

    @Override
    public void repositionViews(Configuration newConfig) {

        // No layout work once the activity is finishing.
        if (mActivity.isFinishing()) {
            return;
        }

        // While cast media is attached, the screen is locked to portrait, but the layout below
        // still follows newConfig's orientation.
        if (MyApplication.getCastManager().isMediaAttached()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The menu is enabled only when not in landscape.
        mActivity.setMenuEnabled(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // fill up the phone screen
            mVideoContainer.setLayoutParams(new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            mVideoPlayerFragment.setFullscreen(true);

        } else {
            // in portrait place it below the header with a 16:9 height
            Resources resources = mActivity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Using the shorter screen side gives the portrait width whichever way the metrics
            // report it; for 1080x1920, the height is 1080*9/16 = 607 px after integer division.
            int minScreenDimension = Math.min(dm.widthPixels, dm.heightPixels);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, minScreenDimension * 9 / 16);
            lp.addRule(RelativeLayout.BELOW, R.id.md_header_container);
            lp.rightMargin = (int) resources.getDimension(R.dimen.metadata_items_padding);
            lp.leftMargin = (int) resources.getDimension(R.dimen.metadata_items_padding);

            mVideoContainer.setLayoutParams(lp);

            // The social bar is hidden when the parent list criteria is Actors.
            int socialVisibility = MovieListCriteria.Actors.equals(mActivity.getParentCriteria()) ? View.GONE : View.VISIBLE;
            mSocialView.setVisibility(socialVisibility);

            mVideoPlayerFragment.setFullscreen(false);

        }
    }

    @Override
    public void movieDetailsLoadEnded() {
        // showId stays null when the movie has no show details.
        String showId = mActivity.getMovieData().getShowDetails() != null ? mActivity.getMovieData().getShowDetails().getId() : null;
        if (mMetaDataFragment != null) {
            mMetaDataFragment.showData(mActivity.getMovieData().getCurrentMovieDetails(), mActivity.getParentCriteria(), showId);
        }
    }

    @Override
    public IMetaDataFragment getMetaDataFragment() {
        return mMetaDataFragment;
    }

    @Override
    public Fragment getRecommendationFragment() {
        // Phones show no recommendations or chat, so both getters return null.
        return null;
    }

    @Override
    public void requestFullscreen(boolean value) {
        if (value) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // hand orientation back to the sensor after a delay
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A release firing after the activity starts finishing is skipped.
                if (mActivity.isFinishing()) {
                    return;
                }
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 5000L);
    }

    @Override
    public ChatMessageListener getChatMessageListener() {
        return null;
    }
}
