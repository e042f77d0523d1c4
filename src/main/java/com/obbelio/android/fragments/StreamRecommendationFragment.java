/*
 * Hosts a "you might like" section that starts hidden and is filled at most once.
 * showRecommendations places a horizontal movie list for the current movie in the content
 * container, unless the details belong to an actor. The title's visibility records whether the
 * section has already been filled.
 */
package com.obbelio.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbelio.android.Device;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class StreamRecommendationFragment extends Fragment {
    private TextView mRecommendationsTitle;
    private View mRecommendationsContent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frg_recommendation, container, false);

        mRecommendationsTitle = (TextView) root.findViewById(R.id.recommendations_title);
        mRecommendationsContent = root.findViewById(R.id.recommendations_content);

        mRecommendationsTitle.setVisibility(View.GONE);
        mRecommendationsContent.setVisibility(View.GONE);

        return root;
    }

    public void showRecommendations(BaseMovieDetailsActivity activity) {
        // A visible title means the section was already filled, so repeat calls do nothing.
        if (mRecommendationsTitle.getVisibility() == View.VISIBLE) {
            return;
        }

        final boolean isActorData = activity.getMovieData().getCurrentMovieDetails().isActorData();
        final String movieId = activity.getMovieData().getCurrentMovieDetails().getId();

        // Actor details get no recommendations, and the section stays hidden.
        if (isActorData) {
            return;
        }

        // YouMightLike criteria with the current movie id as its parameter.
        final MovieListCriteria relatedCatId = MovieListCriteria.YouMightLike.withParam(movieId);
        mRecommendationsTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_might_like"));

        final ViewGroup.LayoutParams lpContent = mRecommendationsContent.getLayoutParams();
        // Fixes the content height at 190 dp, converted to pixels, before the list is attached.
        lpContent.height = Device.convertDPToPixels(190);
        mRecommendationsContent.setLayoutParams(lpContent);
        if (activity != null && !activity.isFinishing()) {
            // Uses this fragment's own FragmentManager, not the child manager.
            // commitAllowingStateLoss lets the replace go through even after the host's state has
            // been saved.
            getFragmentManager().beginTransaction().
                    replace(R.id.recommendations_content, MovieListHorizontalFragment.newInstance(relatedCatId)).commitAllowingStateLoss();

            mRecommendationsTitle.setVisibility(View.VISIBLE);
            mRecommendationsContent.setVisibility(View.VISIBLE);
        }
        else{
            mRecommendationsTitle.setVisibility(View.GONE);
            mRecommendationsContent.setVisibility(View.GONE);
        }
    }
}
