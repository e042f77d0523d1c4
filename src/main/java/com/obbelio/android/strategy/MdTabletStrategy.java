/*
 * Lays out the tablet movie-details screen and fills its metadata once the details load. The
 * constructor finds the video container and the social view under the root view and creates a
 * MovieMetadataFragment. repositionViews picks one of three layouts: fullscreen when the player
 * reports fullscreen, otherwise landscape or portrait from the passed configuration.
 * requestFullscreen sets the player's flag and then calls repositionViews, which reads that flag.
 * On each non-fullscreen pass the one SocialView is moved into either the landscape or the
 * portrait social container. The chat listener and the recommendation fragment are both returned
 * as null.
 */
package com.obbelio.android.strategy;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obbelio.android.festival.ChatMessageListener;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.fragments.moviedetails.IMetaDataFragment;
import com.obbelio.android.fragments.moviedetails.MovieMetadataFragment;
import com.obbelio.android.fragments.moviedetails.SocialView;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class MdTabletStrategy implements IMovieDetailsStrategy {

    private BaseMovieDetailsActivity mActivity;
    private VideoPlayerFragment mVideoPlayerFragment;
    private View mView;
    private View mVideoContainer;
    private IMetaDataFragment mMetaDataFragment;
    /**
     * The same SocialView is re-parented between the two social containers, so it has at most one
     * parent at a time.
     */
    private SocialView mSocialView;

    public MdTabletStrategy(final BaseMovieDetailsActivity activity, final View view, final VideoPlayerFragment videoPlayerFragment) {
        super();
        mActivity = activity;
        mView = view;
        mVideoPlayerFragment = videoPlayerFragment;
        mVideoContainer = mView.findViewById(R.id.md_video_container);
        mSocialView = (SocialView) mView.findViewById(R.id.social_view);
        // Created here but not attached here; callers get it through getMetaDataFragment and
        // movieDetailsLoadEnded feeds it data.
        mMetaDataFragment = new MovieMetadataFragment();
    }


    @Override
    public void repositionViews(final Configuration deviceConfig) {
        // Returns without changing any view while the activity is finishing.
        if (mActivity.isFinishing()) return;

        final Resources resources = mActivity.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final View headerContainer = mView.findViewById(R.id.md_header_container);
        final View infoContainer = mView.findViewById(R.id.md_info_container);
        final View titleAndDescContainer = mView.findViewById(R.id.md_title_and_desc_container);
        final ViewGroup socialContainerLand = (ViewGroup) mView.findViewById(R.id.md_social_container_land);
        final ViewGroup socialContainerPort = (ViewGroup) mView.findViewById(R.id.md_social_container_port);

        // Social views are hidden when the screen was opened from the Actors list. This is set
        // before the fullscreen branch, so it applies in every layout.
        final int socialVisibility = MovieListCriteria.Actors.equals(mActivity.getParentCriteria()) ? View.GONE : View.VISIBLE;
        socialContainerLand.setVisibility(socialVisibility);
        socialContainerPort.setVisibility(socialVisibility);
        mSocialView.setVisibility(socialVisibility);

        if (mVideoPlayerFragment.isFullscreen()) {
            headerContainer.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
            titleAndDescContainer.setVisibility(View.GONE);
            // Reuses the container's existing params. They must be RelativeLayout params, or the
            // cast throws ClassCastException.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(params);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.VISIBLE);
            // Both containers are emptied before mSocialView is added to one of them; adding a
            // view that still has a parent throws IllegalStateException. Any other children of
            // these containers are removed as well.
            socialContainerPort.removeAllViews();
            socialContainerLand.removeAllViews();
            final boolean isLandscape = deviceConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            final int padding = resources.getDimensionPixelSize(R.dimen.metadata_items_padding);
            final int padding_x2 = resources.getDimensionPixelSize(R.dimen.metadata_items_padding_x2);
            // Fresh header params on each pass, so a LEFT_OF rule from a landscape pass does not
            // carry into portrait.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (isLandscape) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.md_info_container);
            }
            headerContainer.setLayoutParams(params);

            if (isLandscape) {
                titleAndDescContainer.setVisibility(View.VISIBLE);
                params = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
                // Landscape video takes two thirds of the screen width at 16:9, with integer
                // division truncating. For example, 1920 px wide gives 1280 x 720.
                params.width = displayMetrics.widthPixels * 2 / 3;
                params.height = params.width * 9 / 16;
                params.setMargins(padding_x2, 0, 0, padding);
                mVideoContainer.setLayoutParams(params);

                // The info container fills the space to the right of the video.
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.md_video_container);
                infoContainer.setLayoutParams(params);
                // Reads back the params set on the header a few lines above and adds only a
                // doubled left margin.
                params = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
                params.setMargins(padding_x2, 0, 0, 0);
                headerContainer.setLayoutParams(params);

                // The landscape social container keeps the visibility chosen from the parent
                // criteria.
                socialContainerPort.setVisibility(View.GONE);
                socialContainerLand.addView(mSocialView);
            } else {
                // In portrait the title and description block is hidden.
                titleAndDescContainer.setVisibility(View.GONE);
                params = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
                // Portrait video spans the width minus both doubled side margins at 16:9. For
                // example, 1200 px with a doubled padding of 32 gives 1136 x 639.
                params.width = displayMetrics.widthPixels - padding_x2 * 2;
                params.height = params.width * 9 / 16;
                params.setMargins(padding_x2, 0, padding_x2, 0);
                mVideoContainer.setLayoutParams(params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // In portrait the info container sits below the video instead of beside it.
                params.addRule(RelativeLayout.BELOW, R.id.md_video_container);
                infoContainer.setLayoutParams(params);
                params = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
                params.setMargins(padding_x2, 0, padding_x2, 0);
                headerContainer.setLayoutParams(params);

                // The portrait container is shown whatever the criteria, but mSocialView itself
                // keeps its visibility, so under Actors the container is visible with a gone
                // child.
                socialContainerPort.setVisibility(View.VISIBLE);
                socialContainerPort.addView(mSocialView);
            }
        }
    }

    @Override
    public void movieDetailsLoadEnded() {
        // isTrailer is negated before both calls below, so trailers get false and every other
        // criteria gets true.
        final boolean isTrailer = MovieListCriteria.Trailers.equals(mActivity.getParentCriteria());

        // The title and description are filled only for movie details, not for actor details. Each
        // call requires getCurrentMovieDetails to be non-null.
        if (!mActivity.getMovieData().getCurrentMovieDetails().isActorData()) {
            MovieMetadataFragment.setMovieTitleAndInfo(mView.findViewById(R.id.md_title_and_desc_container),
                    mActivity.getMovieData().getCurrentMovieDetails(), !isTrailer);
        }
        // The show id is null when the movie data has no show details.
        final String showId = mActivity.getMovieData().getShowDetails() != null ? mActivity.getMovieData().getShowDetails().getId() : null;

        mMetaDataFragment.showData(mActivity.getMovieData().getCurrentMovieDetails(), !isTrailer, showId);
    }

    @Override
    public IMetaDataFragment getMetaDataFragment() {
        return mMetaDataFragment;
    }

    @Override
    public void requestFullscreen(final boolean value) {
        // The flag must be set first, because repositionViews reads isFullscreen to choose the
        // layout.
        mVideoPlayerFragment.setFullscreen(value);
        repositionViews(mActivity.getResources().getConfiguration());
    }

    @Override
    public ChatMessageListener getChatMessageListener() {
        // This layout supplies no chat listener, so callers must handle null.
        return null;
    }

    @Override
    public Fragment getRecommendationFragment() {
        // No recommendation fragment either; callers get null.
        return null;
    }
}
