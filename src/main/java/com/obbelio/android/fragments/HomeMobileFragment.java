/*
 * Builds the phone home screen: a news slot, a festival list and rows added by inherited helpers,
 * with a centered logo as the action bar's custom view. On the first view creation it adds the
 * child fragments in one transaction and clears mFirstRun; later creations only look up the
 * fragments the child FragmentManager already holds. On each resume, two updaters get callbacks
 * that rebuild the news slot (and, for festivals, the festival list), reapply visibility and
 * refresh the host's left menu.
 */
package com.obbelio.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.activity.BaseActivity;
import com.obbelio.android.festival.FestivalFragment;
import com.obbelio.android.festival.FestivalListHorizontalFragment;
import com.obbelio.android.festival.FestivalUpdater;
import com.obbelio.android.festival.LiveStreamUpdater;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class HomeMobileFragment extends HomeFragment {
    private TextView mNewsTitle;
    private TextView mFestivalMoviesTitle;
    private View mNewsContainer;
    private View mFestivalMoviesContainer;
    private Fragment mFestivalMoviesFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frg_home_mobile, container, false);

        final LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.home_mobile_layout);
        mPromotedGenreButton = (Button) view.findViewById(R.id.genre_button);
        mPromotedGenreButton.setOnClickListener(mGenreOnClickListener);
        initializePromotedGenreLayout(view);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setTitle("");
        // The mask limits the change to the custom-view flag, so the other action bar display
        // flags keep their current state.
        activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        // Inflated with a null parent, so the logo's XML layout params are dropped and
        // layoutParams above sizes it: content width, full bar height, horizontally centered.
        activity.getSupportActionBar().setCustomView(LayoutInflater.from(activity).inflate(R.layout.mbl_home_logo, null), layoutParams);

        mNewsTitle = (TextView) view.findViewById(R.id.newsTitle);
        mFestivalMoviesTitle = (TextView) view.findViewById(R.id.festivalMoviesTitle);
        mNewsContainer = view.findViewById(R.id.news);
        mFestivalMoviesContainer = view.findViewById(R.id.festivalMovies);

        addTvSeries(rootLayout);
        showHideSeries();
        initializeMoviesAndTrailers(rootLayout);

        // Only the first creation builds child fragments; the flag is cleared at the end, so a
        // recreated view on the same instance takes the else branch.
        if (mFirstRun) {
            Fragment news = getNewsFragment();
            if (Session.getInstance().isEnableTvShows())
                mSeriesFragment = MovieListHorizontalFragment.newInstance(MovieListCriteria.Series.withPriceFilter(Session.PriceFilter.Free));

            FragmentTransaction fragTr = getChildFragmentManager().beginTransaction();
            fragTr.add(R.id.news, news);
            if (Session.getInstance().isEnableTvShows())
                fragTr.add(mSeriesContainer.getId(), mSeriesFragment);
            if (Session.getInstance().isFestivalEnabled()) {
                mFestivalMoviesFragment = newFestivalListFragment();
                fragTr.replace(R.id.festivalMovies, mFestivalMoviesFragment);
            }

            fragTr.commit();
            mFirstRun = false;
        } else {
            // Each lookup returns null when that container holds no fragment, for example the
            // festival list when festivals were off on the first run.
            mSeriesFragment = getChildFragmentManager().findFragmentById(mSeriesContainer.getId());
            mFestivalMoviesFragment = getChildFragmentManager().findFragmentById(R.id.festivalMovies);
            addRemoveTvShowsFragment();
        }

        updateNewsVisibility();

        loadTranslations();
        return view;
    }

    /**
     * The festival carousel is chosen only when festivals are on and game streaming is off;
     * festivals on with game streaming on gives the plain carousel.
     */
    private Fragment getNewsFragment() {
        Fragment res;
        if (Session.getInstance().isFestivalEnabled() && !Session.getInstance().isGameStreamingEnabled())
            res = FestivalFragment.<FestivalFragment>newInstance(AbstractSplashFragment.UiType.CarouselFestival);
        else
            res = SplashFragment.<SplashFragment>newInstance(AbstractSplashFragment.UiType.Carousel);

        return res;
    }

    /**
     * Builds the list from the festival item's content owner id; every call site in this class
     * first checks isFestivalEnabled.
     */
    private FestivalListHorizontalFragment newFestivalListFragment() {
        return FestivalListHorizontalFragment.newInstance(MovieListCriteria.Festivals.withParam(
                Session.getInstance().getFestivalItem().getContentOwnerId()), 3);
    }

    /**
     * The news container shows when any of splash, festival or game streaming is on, but its title
     * shows only for splash without festival; splash off, festival off and game on gives a visible
     * container with no title.
     */
    @Override
    protected void updateNewsVisibility() {
        boolean isFestivalEnabled = Session.getInstance().isFestivalEnabled();
        boolean isGameEnabled = Session.getInstance().isGameStreamingEnabled();

        int isNewsFragmentVisible = Session.getInstance().isSplashEnabled() || isFestivalEnabled || isGameEnabled ? View.VISIBLE : View.GONE;
        mNewsContainer.setVisibility(isNewsFragmentVisible);
        mNewsTitle.setVisibility(Session.getInstance().isSplashEnabled() && !isFestivalEnabled ? View.VISIBLE : View.GONE);

        mFestivalMoviesTitle.setVisibility(isFestivalEnabled ? View.VISIBLE : View.GONE);
        mFestivalMoviesContainer.setVisibility(isFestivalEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        new FestivalUpdater().update(new Runnable() {
            @Override
            public void run() {
                // The updater can call back after the view is gone. Then nothing is touched.
                // After the state was saved the change is still committed, as the next resume does not
                // call back for it again.
                if (getView() == null)
                    return;
                // The news slot is always replaced, since getNewsFragment's choice between
                // festival and plain carousel depends on flags the update may have changed.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction()
                        .replace(R.id.news, getNewsFragment());


                if (Session.getInstance().isFestivalEnabled()) {
                    mFestivalMoviesFragment = newFestivalListFragment();
                    ft.replace(R.id.festivalMovies, mFestivalMoviesFragment);
                } else if (mFestivalMoviesFragment != null) {
                    // With festivals turned off, the old list is removed and the field cleared, so
                    // a later callback with festivals still off has nothing to remove.
                    ft.remove(mFestivalMoviesFragment);
                    mFestivalMoviesFragment = null;
                }

                ft.commitAllowingStateLoss();
                // Visibility is set straight away from the current flags and does not wait for the
                // transaction to run.
                updateNewsVisibility();

                Activity activity = getActivity();
                if (activity instanceof BaseActivity)
                    ((BaseActivity)activity).refreshLeftMenu();
            }
        });

        // This callback replaces only the news slot; the festival list and its field are left as
        // they are.
        new LiveStreamUpdater().update(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                FragmentTransaction ft = getChildFragmentManager().beginTransaction()
                        .replace(R.id.news, getNewsFragment());

                ft.commitAllowingStateLoss();
                updateNewsVisibility();

                Activity activity = getActivity();
                if (activity instanceof BaseActivity)
                    ((BaseActivity)activity).refreshLeftMenu();
            }
        });
    }

    @Override
    protected void loadTranslations() {
        // Resets the activity title to empty each time translations load, matching onCreateView.
        ActivityUtils.setTitle(getActivity(), "");
        mNewsTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_splash_title"));
        mFestivalMoviesTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_festival_title"));
    }
}
