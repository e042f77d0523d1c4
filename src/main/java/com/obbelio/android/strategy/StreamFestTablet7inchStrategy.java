/*
 * Lays out the 7-inch tablet festival movie-details screen on top of the base strategy's layout.
 * The constructor creates a MovieMetadataFragmentV3, finds the left landscape container, sets the
 * translated chat title, and prepares the live-stream container when streaming live.
 * repositionViews lets the base class lay out first, then either gives the video the full height
 * in fullscreen or sizes it at 16:9 from a width that depends on orientation. requestFullscreen
 * sets the player flag and re-runs repositionViews with the current configuration.
 */
package com.obbelio.android.strategy;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obbelio.android.Device;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.fragments.moviedetails.IMetaDataFragment;
import com.obbelio.android.fragments.moviedetails.MovieMetadataFragmentV3;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class StreamFestTablet7inchStrategy extends BaseStreamFestStrategy {

    private View mLeftContainerLand;

    public StreamFestTablet7inchStrategy(BaseMovieDetailsActivity activity, View rootView, VideoPlayerFragment videoPlayerFragment, boolean isLiveStreaming) {
        super(activity, rootView, videoPlayerFragment, isLiveStreaming);

        mMetaDataFragment = new MovieMetadataFragmentV3();
        mLeftContainerLand = mView.findViewById(R.id.left_container_land);

        // The landscape chat title is taken from the translation table under the key "txt_chat".
        mChatTitleLand.setText(TranslationManager.getInstance().getTranslationForKey("txt_chat"));

        if (isLiveStreaming) {
            setLiveStreamDataContainer();
        }
    }

    @Override
    public void repositionViews(final Configuration deviceConfig) {
        super.repositionViews(deviceConfig);

        // The base layout runs before this check, even while the activity is finishing.
        if (mActivity.isFinishing()) return;

        if (mVideoPlayerFragment.isFullscreen()) {
            setVisibility(View.GONE, mScrollDataPort, mScrollDataLand, mSocialContainer, mLeftContainerLand);
            // Only the height and the margins change; the width stays whatever the layout already
            // had.
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mVideoContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(params);
        } else {

            final int margin_V = mResources.getDimensionPixelSize(R.dimen.metadata_items_padding);
            final int margin_H = mResources.getDimensionPixelSize(R.dimen.metadata_items_padding_x2);
            final boolean isLandscape = deviceConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoContainer.getLayoutParams();
            final int width;
            if (isLandscape) {
                setVisibility(View.VISIBLE, mScrollDataLand, mLeftContainerLand);
                setMovieInfoContentVisible();
                setVisibility(View.GONE, mScrollDataPort);
                // In landscape, three horizontal margins are removed and two thirds of the rest is
                // taken. For example, 1280 px with margin_H 32 gives (1280 - 96) * 2 / 3 = 789, so
                // the height is 443.
                width = (mResources.getDisplayMetrics().widthPixels - margin_H * 3) * 2 / 3;
            } else {
                setVisibility(View.GONE, mScrollDataLand, mLeftContainerLand);
                setVisibility(View.VISIBLE, mScrollDataPort);
                // In portrait, only the two side margins are removed. For example, 800 px with
                // margin_H 32 gives a width of 736 and a height of 414.
                width = mResources.getDisplayMetrics().widthPixels - margin_H * 2;
            }
            // The computed width sets only the height; the container's width param is left alone.
            layoutParams.height = width * 9 / 16;

            if (!isLiveStreaming) {
                // There is no right margin in landscape, because the data column sits beside the
                // video.
                layoutParams.setMargins(margin_H, margin_V, isLandscape ? 0 : margin_H, 0);
                final int socialVisibility = MovieListCriteria.Actors.equals(mActivity.getParentCriteria()) ? View.GONE : View.VISIBLE;
                mSocialContainer.setVisibility(socialVisibility);

                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSocialContainer.getLayoutParams();
                // The social container gets a small fixed top gap of 3 dp, converted to pixels.
                lp.setMargins(margin_H, Device.convertDPToPixels(3), isLandscape ? 0 : margin_H, 0);
                mSocialContainer.setLayoutParams(lp);
            }
            mVideoContainer.setLayoutParams(layoutParams);
            setInfoContainers(isLandscape);
        }
    }

    @Override
    public void movieDetailsLoadEnded() {
        super.movieDetailsLoadEnded();
        // Metadata is pushed only for recorded content; live streams skip the fragment.
        if (!isLiveStreaming) {
            final MovieDetailsItem movie = mActivity.getMovieData().getCurrentMovieDetails();
            mMetaDataFragment.showData(movie, mActivity.getParentCriteria(), null);
        }
    }

    @Override
    public IMetaDataFragment getMetaDataFragment() {
        return mMetaDataFragment;
    }

    @Override
    public void requestFullscreen(boolean value) {
        // Sets the flag before repositioning, because repositionViews branches on isFullscreen.
        mVideoPlayerFragment.setFullscreen(value);
        repositionViews(mResources.getConfiguration());
    }
}
