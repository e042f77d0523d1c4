package com.obbelio.android.fragments.moviedetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.androidapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Fragment that represent rating in view
 *
 */
public class HotScoreFragment extends Fragment {

    /**
     * Argument key; when false the movie position container is hidden.
     */
    private static String CONTAINS_MOVIE_POSITION = "CONTAINS_MOVIE_POSITION";
    private TextView mFestivalPosition;

    private FrameLayout mMoviePositionContainer;

    private TextView mHotScoreTv;

    private View mHotScoreContainer;

    private ImageView mWinnerLogo;

    /**
     * Kept so values set before the view exists are applied in onCreateView.
     */
    private double mHotScore = 0;

    private int mHotScoreVisibility = View.VISIBLE;


    /**
     * Create fragment
     *
     * @param containsMoviePositionView if true fragment will contains view for movie position in top
     * @return fragment
     */
    public static HotScoreFragment newInstance(boolean containsMoviePositionView) {
        HotScoreFragment f = new HotScoreFragment();

        Bundle args = new Bundle();
        args.putBoolean(CONTAINS_MOVIE_POSITION, containsMoviePositionView);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.frg_hotscore_mobile, container, false);

        mFestivalPosition = (TextView) v.findViewById(R.id.movie_position);
        mMoviePositionContainer = (FrameLayout) v.findViewById(R.id.movie_position_container);

        mHotScoreContainer = v.findViewById(R.id.hot_score_container);
        // Visibility is applied before setHotScore, which may hide the container again for a score
        // too small to show.
        mHotScoreContainer.setVisibility(mHotScoreVisibility);
        mHotScoreTv = (TextView) v.findViewById(R.id.hot_score_rating);
        setHotScore(mHotScore);

        mWinnerLogo = (ImageView) v.findViewById(R.id.winner_logo);

        // With no arguments the position container stays visible.
        Bundle args = getArguments();
        if(args != null) {
            boolean containsMoviePosition = args.getBoolean(CONTAINS_MOVIE_POSITION);
            if(!containsMoviePosition) {
                mMoviePositionContainer.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Return imageView for winner logo
     * @return {@link ImageView}  for winner logo
     */
    public ImageView getWinnerLogo() {
        return mWinnerLogo;
    }

    /**
     * Set position of movie on festival in string format
     * @param festivalPosition string representation of position
     */
    public void setFestivalPosition(String festivalPosition) {

        Utils.setChartPositionWithCheck(festivalPosition, mMoviePositionContainer, mFestivalPosition);
    }

    /**
     * Set hot score rating
     * @param hotScore {@code double} number of rating
     *
     */
    public void setHotScore(double hotScore) {
        // Rounded half-up to one decimal, e.g. 7.25 becomes 7.3 and shows as "7.3%".
        mHotScore = new BigDecimal(hotScore).setScale(1, RoundingMode.HALF_UP).doubleValue();
        // Before onCreateView only the value is stored; onCreateView calls this again.
        if(mHotScoreTv != null) {
            // Scores up to 0.1 after rounding are hidden, e.g. 0.14 rounds to 0.1 and is hidden,
            // while 0.2 is shown.
            if(mHotScore <= 0.1) {
                setHotScoreVisibility(View.GONE);
            } else {
                // Only a GONE container is shown again; INVISIBLE set by a caller is kept.
                if(mHotScoreVisibility == View.GONE) {
                    setHotScoreVisibility(View.VISIBLE);
                }
                mHotScoreTv.setText("" + mHotScore+"%");
            }
        }
    }

    /**
     * Set {@link View} visibility for rating that represent in view
     *  @param visibility the visibility flag to set this view to: {@link View#VISIBLE},
     *         {@link View#INVISIBLE}, or {@link View#GONE}.
     */
    public void setHotScoreVisibility(int visibility) {
        // A request to show is ignored while the score is 0.1 or less; hiding is always applied and
        // remembered.
        if(visibility != View.VISIBLE || mHotScore > 0.1) {
            mHotScoreVisibility = visibility;
            if(mHotScoreContainer != null) {
                mHotScoreContainer.setVisibility(visibility);
            }
        }
    }

}
