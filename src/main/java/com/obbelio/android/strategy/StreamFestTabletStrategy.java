/*
 * Lays out the full-size tablet festival movie-details screen on top of the base strategy's
 * layout: video, recommendation panel, hot score section and social placeholders. The constructor
 * creates a MovieMetadataFragmentFest. For live streams it also hides the social placeholders and
 * the recommendations, sets up the live data container and clears the left container's margins.
 * repositionViews lets the base class lay out first. In fullscreen it hides the surrounding
 * panels. Otherwise it sizes the video and recommendations, then moves the social container into
 * the landscape or portrait placeholder. requestFullscreen sets the player flag and then
 * repositions.
 */
package com.obbelio.android.strategy;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obbelio.android.Device;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.fragments.moviedetails.IMetaDataFragment;
import com.obbelio.android.fragments.moviedetails.MovieMetadataFragmentFest;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.androidapp.R;

public class StreamFestTabletStrategy extends BaseStreamFestStrategy {

    private View mLeftContainerLand;
    private ViewGroup mSocialPlacePort;
    private ViewGroup mSocialPlaceLand;
    private ViewGroup mRecommendation;

    public StreamFestTabletStrategy(BaseMovieDetailsActivity activity, View rootView, VideoPlayerFragment videoPlayerFragment, boolean isLiveStreaming) {
        super(activity, rootView, videoPlayerFragment, isLiveStreaming);

        mMetaDataFragment = new MovieMetadataFragmentFest();
        mLeftContainerLand = mView.findViewById(R.id.left_container_land);
        mRecommendation = (ViewGroup) mView.findViewById(R.id.recommendation);
        mSocialPlacePort = (ViewGroup) mView.findViewById(R.id.social_place_port);
        mSocialPlaceLand = (ViewGroup) mView.findViewById(R.id.social_place_land);

        mChatTitleLand.setText(TranslationManager.getInstance().getTranslationForKey("txt_chat"));

        if (isLiveStreaming) {
            setVisibility(View.GONE, mSocialPlaceLand, mSocialPlacePort, mRecommendation);
            setLiveStreamDataContainer();

            // The cast requires the left container to sit in a LinearLayout.
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLeftContainerLand.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            mLeftContainerLand.setLayoutParams(lp);
        }
    }

    @Override
    public void repositionViews(final Configuration deviceConfig) {
        super.repositionViews(deviceConfig);
        // The base layout has already run by this point, even while the activity is finishing.
        if (mActivity.isFinishing()) return;

        if (mVideoPlayerFragment.isFullscreen()) {
            setVisibility(View.GONE, mSocialPlacePort, mRecommendation, mDataContainerPort, mLeftContainerLand);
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
                // For example, 1920 px wide with margin_H 40 gives (1920 - 120) * 2 / 3 = 1200, so
                // the height is 675.
                width = (mResources.getDisplayMetrics().widthPixels - margin_H * 3) * 2 / 3;
            } else {
                width = mResources.getDisplayMetrics().widthPixels - margin_H * 2;
            }
            layoutParams.height = width * 9 / 16;
            // For landscape recorded content the computed height is overwritten: both heights
            // become 0 and the layout weights (video 2, recommendations 1) share out the space.
            if (isLandscape && !isLiveStreaming) {
                layoutParams.height = 0;
                layoutParams.weight = 2;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecommendation.getLayoutParams();
                lp.weight = 1;
                lp.height = 0;
                mRecommendation.setLayoutParams(lp);
            } else {
                // The weights are reset to 0 so that values left by a landscape pass do not
                // linger, and recommendations get a fixed 180 dp.
                layoutParams.weight = 0;
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecommendation.getLayoutParams();
                lp.weight = 0;
                lp.height = Device.convertDPToPixels(180);
                mRecommendation.setLayoutParams(lp);
            }
            if (!isLiveStreaming) {
                layoutParams.setMargins(margin_H, margin_V, isLandscape ? 0 : margin_H, 0);
                setVisibility(View.VISIBLE, mRecommendation);
                // There is a bottom margin only in landscape and a right margin only in portrait.
                setMargins(mRecommendation, margin_H, margin_V, isLandscape ? 0 : margin_H, isLandscape ? margin_V : 0);
                prepareHotScoreSection();
                // placeIntoRightContainer reads the orientation from the resources, not from
                // deviceConfig.
                placeIntoRightContainer(mSocialPlaceLand, mSocialPlacePort, mSocialContainer);
            }
            mVideoContainer.setLayoutParams(layoutParams);

            if (isLandscape) {
                setVisibility(View.VISIBLE, mLeftContainerLand, mScrollDataLand);
                setVisibility(View.GONE, mSocialPlacePort, mDataContainerPort, mScrollDataPort);
                setMovieInfoContentVisible();
            } else {
                setVisibility(View.GONE, mLeftContainerLand, mScrollDataLand);
                setVisibility(View.VISIBLE, mDataContainerPort, mScrollDataPort);
                // The portrait social placeholder is shown only for recorded content, matching the
                // constructor hiding it for live streams.
                if (!isLiveStreaming) {
                    setVisibility(View.VISIBLE, mSocialPlacePort);
                }
            }
            setInfoContainers(isLandscape);
        }
    }

    /**
     * Empties both placeholders and then appends the views in order to the one matching the
     * current resource orientation. Each view must have no other parent, or addView throws
     * IllegalStateException.
     */
    private void placeIntoRightContainer(ViewGroup land, ViewGroup port, View... views) {
        land.removeAllViews();
        port.removeAllViews();

        if (mResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (View view : views) {
                land.addView(view);
            }
        } else {
            for (View view : views) {
                port.addView(view);
            }
        }
    }

    /**
     * Does nothing when the view's params do not carry margins.
     */
    private void setMargins(View v, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            v.setLayoutParams(params);
        }
    }

    private void prepareHotScoreSection() {
        // 45 dp converted to pixels; for example, a density of 2.0 gives 90 px.
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, mResources.getDisplayMetrics());
        // Landscape stacks the social items vertically with the hot score at full width. Portrait
        // lays them out horizontally with the hot score 150 dp wide. Both casts require
        // mSocialContainer to be a LinearLayout.
        if (mResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout) mSocialContainer).setOrientation(LinearLayout.VERTICAL);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mHotScore.setLayoutParams(layoutParams);
        } else {
            final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, mResources.getDisplayMetrics());
            ((LinearLayout) mSocialContainer).setOrientation(LinearLayout.HORIZONTAL);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            mHotScore.setLayoutParams(layoutParams);
        }
        mSocialContainer.invalidate();
        mHotScore.invalidate();
    }

    @Override
    public void movieDetailsLoadEnded() {
        super.movieDetailsLoadEnded();
        if (!isLiveStreaming) {
            final MovieDetailsItem movie = mActivity.getMovieData().getCurrentMovieDetails();
            // Passes true where the other variants pass a criteria value or a trailer check, and
            // gives no show id.
            mMetaDataFragment.showData(movie, true, null);
        }
    }

    @Override
    public IMetaDataFragment getMetaDataFragment() {
        return mMetaDataFragment;
    }

    @Override
    public void requestFullscreen(boolean value) {
        // The flag must be set before repositionViews, which reads it.
        mVideoPlayerFragment.setFullscreen(value);
        repositionViews(mResources.getConfiguration());
    }
}
