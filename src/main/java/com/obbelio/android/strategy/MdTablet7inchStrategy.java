/*
 * Lays out the movie-details screen on 7-inch tablets, where the player's fullscreen flag is
 * checked first and the orientation second. In fullscreen the header, both info holders and the
 * social view are hidden, and the video gets full height with no margins. Otherwise the video
 * height is 16:9 of a width taken from the screen width, using two thirds of it in landscape. The
 * shared info panel is moved into the holder for the current orientation. requestFullscreen flips
 * the player flag and reruns the layout with the current configuration, so no rotation is needed.
 */
package com.obbelio.android.strategy;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.obbelio.android.Device;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.festival.ChatMessageListener;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.fragments.moviedetails.IMetaDataFragment;
import com.obbelio.android.fragments.moviedetails.MovieMetadataFragmentV3;
import com.obbelio.android.fragments.moviedetails.SocialView;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class MdTablet7inchStrategy implements IMovieDetailsStrategy {

    private View mView;
    private BaseMovieDetailsActivity mActivity;
    private VideoPlayerFragment mVideoPlayerFragment;
    private View mVideoContainer;
    private View mInfoContainer;
    private SocialView mSocialView;
    private IMetaDataFragment mMetaDataFragment;
    /**
     * Alternative parents for mInfoContainer; only the one matching the current orientation is
     * visible and holds it.
     */
    private ViewGroup mInfoContainerPort;
    private ViewGroup mInfoContainerLand;
    private View mHeaderContainer;

    public MdTablet7inchStrategy(BaseMovieDetailsActivity mActivity, View rootView, VideoPlayerFragment videoPlayerFragment) {
        this.mActivity = mActivity;
        this.mView = rootView;
        this.mVideoPlayerFragment = videoPlayerFragment;

        mVideoContainer = mView.findViewById(R.id.md_video_container);
        mInfoContainer = mView.findViewById(R.id.md_info_container); // element to be repositioned: info
        mSocialView = (SocialView) mView.findViewById(R.id.social_view);

        mMetaDataFragment = new MovieMetadataFragmentV3();
        mInfoContainerPort = (ViewGroup) mView.findViewById(R.id.md_info_container_port);
        mInfoContainerLand = (ViewGroup) mView.findViewById(R.id.md_info_container_land);

        mHeaderContainer = rootView.findViewById(R.id.md_header_container); // element to be repositioned: header
    }

    @Override
    public void repositionViews(Configuration newConfig) {
        if (mActivity.isFinishing()) {
            return;
        }

        // Reused for each view in turn; each cast requires that view's layout params to support
        // margins.
        ViewGroup.MarginLayoutParams lParMarg;

        // The player's fullscreen flag takes priority over orientation.
        if (mVideoPlayerFragment.isFullscreen()) {
            // fill up the screen
            mInfoContainerPort.setVisibility(View.GONE);
            mInfoContainerLand.setVisibility(View.GONE);
            mHeaderContainer.setVisibility(View.GONE);
            mSocialView.setVisibility(View.GONE);

            // Only height and margins change here; the container's width keeps whatever value it
            // already had.
            lParMarg = (ViewGroup.MarginLayoutParams) mVideoContainer.getLayoutParams();
            lParMarg.height = ActionBar.LayoutParams.MATCH_PARENT;
            lParMarg.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(lParMarg);
            mVideoPlayerFragment.setFullscreen(true);

        } else {
            Resources res = mActivity.getResources();
            // Vertical spacing uses the single padding and horizontal spacing the doubled one,
            // both as whole pixels.
            int mdItemsVerticalMargin = res.getDimensionPixelSize(R.dimen.metadata_items_padding);
            int mdItemsHorizontalMargin = res.getDimensionPixelSize(R.dimen.metadata_items_padding_x2);

            mHeaderContainer.setVisibility(View.VISIBLE);
            boolean isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

            {
                // video container
                lParMarg = (ViewGroup.MarginLayoutParams) mVideoContainer.getLayoutParams();

                // Example with a 32 px horizontal margin: in landscape at 1280 px wide,
                // (1280-96)*2/3 = 789 and the height is 789*9/16 = 443. In portrait at 800 px
                // wide, the width is 736 and the height is 414.
                int videoContainerWidth = isLandscape ? (res.getDisplayMetrics().widthPixels - mdItemsHorizontalMargin * 3) * 2 / 3 : (res.getDisplayMetrics().widthPixels - mdItemsHorizontalMargin * 2);
                lParMarg.height = videoContainerWidth * 9 / 16;
                // In landscape the right margin is zero, and the same holds for the header and the
                // social view below.
                lParMarg.setMargins(mdItemsHorizontalMargin, 0, isLandscape ? 0 : mdItemsHorizontalMargin, 0);
                mVideoContainer.setLayoutParams(lParMarg);

                // header container
                lParMarg = (ViewGroup.MarginLayoutParams) mHeaderContainer.getLayoutParams();
                lParMarg.width = ActionBar.LayoutParams.MATCH_PARENT;
                lParMarg.height = ActionBar.LayoutParams.WRAP_CONTENT;
                lParMarg.setMargins(mdItemsHorizontalMargin, mdItemsVerticalMargin, isLandscape ? 0 : mdItemsHorizontalMargin, mdItemsVerticalMargin);
                mHeaderContainer.setLayoutParams(lParMarg);

                // set info container to proper parent
                mInfoContainerLand.removeAllViews();
                mInfoContainerPort.removeAllViews();

                ViewGroup infoContainer = isLandscape ? mInfoContainerLand : mInfoContainerPort;
                ViewGroup otherInfoContainer = isLandscape ? mInfoContainerPort : mInfoContainerLand;

                infoContainer.removeAllViews();
                otherInfoContainer.setVisibility(View.GONE);
                otherInfoContainer.removeAllViews();
                infoContainer.setVisibility(View.VISIBLE);
                infoContainer.addView(mInfoContainer);

                // The social view is hidden when the parent list criteria is Actors.
                int socialVisibility = MovieListCriteria.Actors.equals(mActivity.getParentCriteria()) ? View.GONE : View.VISIBLE;
                mSocialView.setVisibility(socialVisibility);

                // social view
                lParMarg = (ViewGroup.MarginLayoutParams) mSocialView.getLayoutParams();
                // In landscape the social view wraps its content; in portrait it spans the full
                // width.
                lParMarg.width = isLandscape ? ActionBar.LayoutParams.WRAP_CONTENT : ActionBar.LayoutParams.MATCH_PARENT;
                // A 3 dp top gap, converted to pixels.
                lParMarg.setMargins(mdItemsHorizontalMargin, Device.convertDPToPixels(3), isLandscape ? 0 : mdItemsHorizontalMargin, 0);
                mSocialView.setLayoutParams(lParMarg);

                mVideoPlayerFragment.setFullscreen(false);
            }
        }
    }

    @Override
    public void movieDetailsLoadEnded() {
        // populate required structs
        MovieDetailsItem movie = mActivity.getMovieData().getCurrentMovieDetails();
        // showId is null when the movie has no show details.
        String showId = mActivity.getMovieData().getShowDetails() != null ? mActivity.getMovieData().getShowDetails().getId() : null;

        // inject data to fragments
        mMetaDataFragment.showData(movie, mActivity.getParentCriteria(), showId);
    }

    @Override
    public IMetaDataFragment getMetaDataFragment() {
        return mMetaDataFragment;
    }

    @Override
    public void requestFullscreen(boolean value) {
        // The flag must be set first, because repositionViews reads isFullscreen to choose the
        // layout.
        mVideoPlayerFragment.setFullscreen(value);
        repositionViews(mActivity.getResources().getConfiguration());
    }

    @Override
    public Fragment getRecommendationFragment() {
        // This tablet layout offers no recommendations or chat, so both getters return null.
        return null;
    }

    @Override
    public ChatMessageListener getChatMessageListener() {
        return null;
    }
}
