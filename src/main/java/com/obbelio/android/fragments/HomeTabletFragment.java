/*
 * Builds the tablet home screen, with two news slots of the same kind (a vertical one shown in
 * landscape and a horizontal one shown in portrait), a festival list and rows added by inherited
 * helpers. setNewsFragments creates both slots together; onCreateView commits them on the first
 * run and otherwise reads back the fragments the child FragmentManager kept. onStart and
 * onConfigurationChanged switch slots by orientation and carry the selected news position over to
 * the shown slot. On resume, festival and live-stream updaters rebuild the slots, resize
 * containers and reapply visibility.
 */
package com.obbelio.android.fragments;

import android.app.Activity;
import android.content.res.Configuration;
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

import com.obbelio.android.Device;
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

@SuppressWarnings("ConstantConditions")
public class HomeTabletFragment extends HomeFragment {

    private View mNewsVerticalContainer;
    private View mNewsHorizontalContainer;
    private TextView mNewsTitleV;
    private TextView mNewsTitleH;
    private TextView mFestivalMoviesTitle;
    private View mFestivalMoviesContainer;

    /**
     * Both slots hold fragments of one class, festival or splash, assigned together in
     * setNewsFragments or read back together in onCreateView.
     */
    private AbstractSplashFragment mNewsVerticalFragment;
    private AbstractSplashFragment mNewsHorizontalFragment;
    /**
     * Holds the festival list child fragment, or null when none is shown; the festival callback in
     * onResume removes it through this reference.
     */
    private Fragment mFestivalMoviesFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frg_home_tablet, container, false);

        final LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.home_tablet_layout);
        mPromotedGenreButton = (Button) view.findViewById(R.id.genre_button);
        mPromotedGenreButton.setOnClickListener(mGenreOnClickListener);
        initializePromotedGenreLayout(rootLayout);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setTitle("");
        activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        // A null parent drops the logo's XML layout params, so layoutParams above sets content
        // width, full bar height and horizontal centering.
        activity.getSupportActionBar().setCustomView(LayoutInflater.from(activity).inflate(R.layout.mbl_home_logo, null), layoutParams);

        mNewsTitleH = (TextView) view.findViewById(R.id.newsHorizontalTitle);
        mNewsTitleV = (TextView) view.findViewById(R.id.newsVerticalTitle);
        mFestivalMoviesTitle = (TextView) view.findViewById(R.id.festivalMoviesTitle);
        mNewsVerticalContainer = view.findViewById(R.id.newsVerticalContainer);
        mNewsHorizontalContainer = view.findViewById(R.id.newsHorizontal);
        mFestivalMoviesContainer = view.findViewById(R.id.festivalMovies);

        addTvSeries(rootLayout);
        initializeMoviesAndTrailers(rootLayout);

        if (mFirstRun) {
            // Cleared before building, so any later view creation on this instance takes the else
            // branch and reuses the kept fragments.
            mFirstRun = false;
            setNewsFragments();
            if (Session.getInstance().isEnableTvShows())
                mSeriesFragment = MovieListHorizontalFragment.newInstance(MovieListCriteria.Series.withPriceFilter(Session.PriceFilter.Free));

            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.newsHorizontal, mNewsHorizontalFragment)
            .replace(R.id.newsVertical, mNewsVerticalFragment);
            if (Session.getInstance().isEnableTvShows())
                ft.replace(mSeriesContainer.getId(), mSeriesFragment);
            if (Session.getInstance().isFestivalEnabled()) {
                mFestivalMoviesFragment = newFestivalListFragment();
                ft.replace(R.id.festivalMovies, mFestivalMoviesFragment);
            }
            ft.commit();
        } else {
            // The casts accept null; a lookup gives null when its container holds no fragment,
            // such as the festival list after a run with festivals off.
            mNewsHorizontalFragment = (AbstractSplashFragment) getChildFragmentManager().findFragmentById(R.id.newsHorizontal);
            mNewsVerticalFragment = (AbstractSplashFragment) getChildFragmentManager().findFragmentById(R.id.newsVertical);
            mSeriesFragment = getChildFragmentManager().findFragmentById(mSeriesContainer.getId());
            mFestivalMoviesFragment = getChildFragmentManager().findFragmentById(R.id.festivalMovies);
            addRemoveTvShowsFragment();
        }
        // Heights are applied after the fragments are set up; the news height here follows the
        // festival flag as it stands now.
        updateContainerSizes(view);
        showHideSeries();
        loadTranslations();
        return view;
    }

    /**
     * Always builds a fresh pair and overwrites both fields; festivals on with game streaming off
     * gives two FestivalFragment instances, and any other combination gives two SplashFragment
     * instances.
     */
    private void setNewsFragments() {
        if (Session.getInstance().isFestivalEnabled() && !Session.getInstance().isGameStreamingEnabled()) {
            mNewsVerticalFragment = FestivalFragment.newInstance(AbstractSplashFragment.UiType.VerticalList);
            mNewsHorizontalFragment = FestivalFragment.newInstance(AbstractSplashFragment.UiType.HorizontalList);
        } else {
            mNewsVerticalFragment = SplashFragment.newInstance(AbstractSplashFragment.UiType.VerticalList);
            mNewsHorizontalFragment = SplashFragment.newInstance(AbstractSplashFragment.UiType.HorizontalList);
        }
    }

    private FestivalListHorizontalFragment newFestivalListFragment() {
        // Every call site in this class checks isFestivalEnabled first, so getFestivalItem is read
        // only while festivals are on.
        return FestivalListHorizontalFragment.newInstance(MovieListCriteria.Festivals.withParam(
                Session.getInstance().getFestivalItem().getContentOwnerId()), 3);
    }

    /**
     * Heights come from dimension resources in pixels: the festival list uses
     * home_7in_horiz_list_height when Device.isSmallTablet is true, and the horizontal news slot
     * uses the festival height while festivals are on and the news height otherwise.
     */
    private void updateContainerSizes(View root) {
        final int listH = getResources().getDimensionPixelSize(Device.isSmallTablet() ? R.dimen.home_7in_horiz_list_height : R.dimen.home_horiz_list_height);
        updateViewSize(root, R.id.festivalMovies, listH);
        final int newsH = getResources().getDimensionPixelSize(
                Session.getInstance().isFestivalEnabled() ?
                        R.dimen.home_tablet_festivals_height : R.dimen.home_tablet_news_height);
        updateViewSize(root, R.id.newsHorizontal, newsH);
    }

    /**
     * Edits the container's existing layout params and sets them back, which requests a new
     * layout; containerId must name a view under root, or the lookup returns null.
     */
    private void updateViewSize(View root, int containerId, int size) {
        View view = root.findViewById(containerId);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the orientation logic with the current configuration on every start, so slot
        // visibility and position sync hold even when no configuration change was delivered.
        onConfigurationChanged(getResources().getConfiguration());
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
                if(getView() != null) {
                    setNewsFragments();
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction()
                            .replace(R.id.newsHorizontal, mNewsHorizontalFragment)
                            .replace(R.id.newsVertical, mNewsVerticalFragment);

                    if (Session.getInstance().isFestivalEnabled()) {
                        mFestivalMoviesFragment = newFestivalListFragment();
                        ft.replace(R.id.festivalMovies, mFestivalMoviesFragment);
                    } else if (mFestivalMoviesFragment != null) {
                        // With festivals turned off, the old list is removed and the field
                        // cleared, so a later callback with festivals still off has nothing to
                        // remove.
                        ft.remove(mFestivalMoviesFragment);
                        mFestivalMoviesFragment = null;
                    }

                    ft.commitAllowingStateLoss();

                    // Resized because the news slot height depends on the festival flag the update
                    // may have changed; getView is non-null here because of the check above.
                    updateContainerSizes(getView());
                    updateNewsVisibility();

                    Activity activity = getActivity();
                    // instanceof is false for a null activity, so a detached fragment skips the
                    // menu refresh.
                    if (activity instanceof BaseActivity)
                        ((BaseActivity)activity).refreshLeftMenu();
                }
            }
        });

        new LiveStreamUpdater().update(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    // Live stream changes rebuild only the news slots; the festival list and its
                    // field are left untouched.
                    setNewsFragments();
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction()
                            .replace(R.id.newsHorizontal, mNewsHorizontalFragment)
                            .replace(R.id.newsVertical, mNewsVerticalFragment);

                    ft.commitAllowingStateLoss();

                    updateContainerSizes(getView());
                    updateNewsVisibility();

                    Activity activity = getActivity();
                    if (activity instanceof BaseActivity)
                        ((BaseActivity)activity).refreshLeftMenu();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The news section shows only when splash or festivals are enabled; game streaming is not
        // part of this test.
        final boolean festivalsFragmentVisible = Session.getInstance().isFestivalEnabled();
        mFestivalMoviesTitle.setVisibility(festivalsFragmentVisible ? View.VISIBLE : View.GONE);
        mFestivalMoviesContainer.setVisibility(festivalsFragmentVisible ? View.VISIBLE : View.GONE);

        if (Session.getInstance().isSplashEnabled() || festivalsFragmentVisible) {
            // Landscape shows the vertical slot and hides the horizontal one with its title;
            // portrait does the reverse.
            final boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            mNewsVerticalContainer.setVisibility(landscape ? View.VISIBLE : View.GONE);
            mNewsHorizontalContainer.setVisibility(landscape ? View.GONE : View.VISIBLE);
            mNewsTitleH.setVisibility(landscape ? View.GONE : View.VISIBLE);

            // Carries the selection from the slot being hidden to the one being shown: rotating to
            // landscape with the horizontal slot at position 2 makes the vertical slot select 2.
            if (mNewsVerticalFragment != null || mNewsHorizontalFragment != null) {
                // In landscape the genre button gets a top margin from the
                // genre_button_margin_bottom dimension; in portrait the margin is set to 0.
                if (landscape) {
                    mNewsVerticalFragment.setSelectedIndex(mNewsHorizontalFragment.getCurrentPosition());
                    ((ViewGroup.MarginLayoutParams) mPromotedGenreButton.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.genre_button_margin_bottom);
                } else {
                    mNewsHorizontalFragment.setSelectedIndex(mNewsVerticalFragment.getCurrentPosition());
                    ((ViewGroup.MarginLayoutParams) mPromotedGenreButton.getLayoutParams()).topMargin = 0;
                }

                // With festivals on, both news titles stay hidden in either orientation,
                // overriding the title visibility set above.
                if (festivalsFragmentVisible) {
                    mNewsTitleV.setVisibility(View.GONE);
                    mNewsTitleH.setVisibility(View.GONE);
                }
            }
        } else {
            mNewsVerticalContainer.setVisibility(View.GONE);
            mNewsHorizontalContainer.setVisibility(View.GONE);
            mNewsTitleH.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadTranslations() {
        ActivityUtils.setTitle(getActivity(), "");
        mNewsTitleH.setText(TranslationManager.getInstance().getTranslationForKey("txt_splash_title"));
        mNewsTitleV.setText(TranslationManager.getInstance().getTranslationForKey("txt_splash_title"));
        mFestivalMoviesTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_festival_title"));
    }

    /**
     * Applies the same orientation and festival rules as onConfigurationChanged, reading the
     * orientation from the current resources, but leaves the selected positions alone and does
     * nothing when the view is gone.
     */
    @Override
    protected void updateNewsVisibility() {
        View root = getView();
        if (root != null) {
            final boolean festivalsFragmentVisible = Session.getInstance().isFestivalEnabled();
            if (Session.getInstance().isSplashEnabled() || festivalsFragmentVisible) {
                boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                mNewsVerticalContainer.setVisibility(landscape ? View.VISIBLE : View.GONE);
                mNewsHorizontalContainer.setVisibility(landscape ? View.GONE : View.VISIBLE);
                mNewsTitleH.setVisibility(landscape ? View.GONE : View.VISIBLE);

                if (festivalsFragmentVisible) {
                    mNewsTitleV.setVisibility(View.GONE);
                    mNewsTitleH.setVisibility(View.GONE);
                }
            } else {
                mNewsVerticalContainer.setVisibility(View.GONE);
                mNewsHorizontalContainer.setVisibility(View.GONE);
                mNewsTitleH.setVisibility(View.GONE);
            }

            // The festival title and list follow the festival flag alone, whatever the splash
            // setting.
            mFestivalMoviesTitle.setVisibility(festivalsFragmentVisible ? View.VISIBLE : View.GONE);
            mFestivalMoviesContainer.setVisibility(festivalsFragmentVisible ? View.VISIBLE : View.GONE);
        }
    }
}
