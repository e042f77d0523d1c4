/*
 * Shows grouped search results for one search text. One provider request returns mixed items, and
 * moviesLoaded splits them by content type into five data sources. Each source backs a horizontal
 * list child fragment in its own titled section. onCreate builds the sources once, and each
 * onCreateView makes new child fragments over those same sources, sizes their containers, starts
 * the request and registers broadcast receivers. Once results arrive, only sections that got items
 * stay visible. A country-code broadcast reruns the search, and a translation broadcast relabels
 * the section titles.
 */
package com.obbelio.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbelio.android.Device;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.festival.FestivalListHorizontalFragment;
import com.obbelio.android.servercommunication.MovieListProvider;
import com.obbelio.android.servercommunication.utils.ArrayMovieListDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.util.ArrayList;

/**
 * Acts as the provider delegate, so the request started in requestSearchList reports back through
 * moviesLoaded or moviesLoadingFailed.
 */
public class FilteredSearchFragment extends Fragment
        implements MovieListProvider.MovieListProviderDelegate {

    /**
     * Argument key under which newInstance stores the search text. It is read again for the screen
     * title and for every request.
     */
    private static final String CRITERIA = "c";
    private static final int INDEX = 0;
    private TextView tvFestival;
    private TextView tvMovies;
    private TextView tvSeries;
    private TextView tvTrailers;
    private TextView tvActors;
    private TextView tvNoResult;
    private ProgressBar progressBar;
    /**
     * The data sources are fields built in onCreate rather than in onCreateView, so they outlive
     * the view and are handed to each new set of child fragments.
     */
    ArrayMovieListDataSource dsFestival;
    ArrayMovieListDataSource dsMovies;
    ArrayMovieListDataSource dsTv;
    ArrayMovieListDataSource dsTrailers;
    ArrayMovieListDataSource dsActors;
    Fragment frgFestival;
    Fragment frgMovies;
    Fragment frgTv;
    Fragment frgTrailers;
    Fragment frgActors;

    /**
     * Factory to use instead of the constructor, so the search text travels in the arguments
     * bundle that the framework keeps with the fragment.
     */
    public static FilteredSearchFragment newInstance(String criteria) {

        FilteredSearchFragment myFragment = new FilteredSearchFragment();

        Bundle args = new Bundle();
        args.putString(CRITERIA, criteria);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize the data source that will be used by child fragments
        // data will be added to when response comes from server
        dsFestival = new ArrayMovieListDataSource(MovieListCriteria.Festivals);
        dsMovies = new ArrayMovieListDataSource(MovieListCriteria.Movies);
        dsTv = new ArrayMovieListDataSource(MovieListCriteria.Series);
        dsTrailers = new ArrayMovieListDataSource(MovieListCriteria.Trailers);
        dsActors = new ArrayMovieListDataSource(MovieListCriteria.Actors);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frg_search, container, false);

        // Only a top-level fragment sets the activity title, as the translated search label, a
        // colon and the search text. When nested in another fragment, the title is left alone.
        if (getParentFragment() == null) {
            String title = TranslationManager.getInstance().getTranslationForKey("txt_search") + ": " + getArguments().getString(CRITERIA);
            ActivityUtils.setTitle(getActivity(), title);
        }

        tvFestival = (TextView) rootView.findViewById(R.id.tvFestival);
        tvMovies = (TextView) rootView.findViewById(R.id.tvMovies);
        tvSeries = (TextView) rootView.findViewById(R.id.tvSeries);
        tvTrailers = (TextView) rootView.findViewById(R.id.tvTrailers);
        tvActors = (TextView) rootView.findViewById(R.id.tvActors);
        tvNoResult = (TextView) rootView.findViewById(R.id.tvNoResult);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // Each child gets one of this fragment's data sources; moviesLoaded later fills these same
        // source objects rather than handing lists to the children.
        frgFestival = FestivalListHorizontalFragment.newInstance(dsFestival);
        frgMovies = MovieListHorizontalFragment.newInstance(dsMovies);
        frgTv = MovieListHorizontalFragment.newInstance(dsTv);
        frgTrailers = MovieListHorizontalFragment.newInstance(dsTrailers);
        frgActors = MovieListHorizontalFragment.newInstance(dsActors);

        // Replace rather than add, so each container ends with a single child even when the view
        // is created again over the same containers.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.cFestival, frgFestival)
                .replace(R.id.cTrailers, frgTrailers)
                .replace(R.id.cSeries, frgTv)
                .replace(R.id.cMovies, frgMovies)
                .replace(R.id.cActors, frgActors)
                .commit();

        updateContainerSizes(rootView);
        // show progress bar until our API call returns
        progressBar.setVisibility(View.VISIBLE);
        requestSearchList();
        // show only fragments that have content
        computeOptimalLayout(rootView);

        // Both receivers go to the local broadcast manager of the application context and are
        // removed in unregisterListeners, which runs from onDestroy.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).registerReceiver(CountryCodeChangedMessageReceiver,
                new IntentFilter("SessionCountryCodeChanged"));

        LocalBroadcastManager.getInstance(MyApplication.getContext()).registerReceiver(trasnlationsChangedReceiver,
                new IntentFilter("TranslationsChanged"));

        // Runs after every label has been looked up, since it writes to all of them.
        loadTranslations();
        return rootView;
    }

    /**
     * The regular list height uses the 7-inch dimension only when the device is both a tablet and
     * a small tablet; any other device, tablet or not, gets the standard height. The festival row
     * has its own pair of heights, chosen by the tablet check alone.
     */
    private void updateContainerSizes(View root) {
        final int size = getResources().getDimensionPixelSize(
                Device.isTablet() &&
                        Device.isSmallTablet()
                        ? R.dimen.home_7in_horiz_list_height
                        : R.dimen.home_horiz_list_height);
        final int festivalSize = getResources().getDimensionPixelSize(Device.isTablet()
                ? R.dimen.home_tablet_festivals_height
                : R.dimen.home_mobile_horiz_festival_list_height);

        updateViewSize(root, R.id.cFestival, festivalSize);
        updateViewSize(root, R.id.cActors, size);
        updateViewSize(root, R.id.cTrailers, size);
        updateViewSize(root, R.id.cSeries, size);
        updateViewSize(root, R.id.cMovies, size);
    }

    /**
     * Writes the height into the container's existing layout params and sets them back, which
     * makes the view lay itself out again with the fixed height.
     */
    private void updateViewSize(View root, int containerId, int size) {
        final View view = root.findViewById(containerId);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics activation is reported only for a top-level fragment, matching the title rule
        // in onCreateView.
        if (getParentFragment() == null){
            MyApplication.getInstance().getAnalytics().activateApp();
        }
    }

    /**
     * A section's label and container are shown together only when its data source holds at least
     * one item; otherwise both become GONE, so the empty section takes no space. Called from
     * onCreateView with whatever the sources hold then, and again from moviesLoaded.
     */
    private void computeOptimalLayout(View view) {
        int visibility;
        visibility = dsFestival.size() > 0 ? View.VISIBLE : View.GONE;
        tvFestival.setVisibility(visibility);
        view.findViewById(R.id.cFestival).setVisibility(visibility);

        visibility = dsMovies.size() > 0 ? View.VISIBLE : View.GONE;
        tvMovies.setVisibility(visibility);
        view.findViewById(R.id.cMovies).setVisibility(visibility);

        visibility = dsTv.size() > 0 ? View.VISIBLE : View.GONE;
        tvSeries.setVisibility(visibility);
        view.findViewById(R.id.cSeries).setVisibility(visibility);

        visibility = dsTrailers.size() > 0 ? View.VISIBLE : View.GONE;
        tvTrailers.setVisibility(visibility);
        view.findViewById(R.id.cTrailers).setVisibility(visibility);

        visibility = dsActors.size() > 0 ? View.VISIBLE : View.GONE;
        tvActors.setVisibility(visibility);
        view.findViewById(R.id.cActors).setVisibility(visibility);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
    }

    /**
     * The same search text is sent with the festival-grouped criteria when the session has
     * festivals enabled, otherwise with the plain grouped criteria. Each call builds a fresh
     * provider with this fragment as its delegate.
     */
    private void requestSearchList() {
        MovieListCriteria criteria;
        if (Session.getInstance().isFestivalEnabled())
            criteria = MovieListCriteria.GrupedFestivalSearch.withParam(getArguments().getString(CRITERIA));
        else
            criteria = MovieListCriteria.GrupedSearch.withParam(getArguments().getString(CRITERIA));

        MovieListProvider movieListProvider = new MovieListProvider(criteria, 0, 40, this);
        movieListProvider.loadList();
    }

    // communicate with response from server
    @Override
    public void moviesLoaded(MovieListProvider movieListProvider) {
        // The first listSize provider entries are sorted into these five lists, and items whose
        // content type matches no case are dropped. Example: two Movie items and one Genre item
        // give two entries in dsMovies, one in dsTrailers and empty lists elsewhere.
        ArrayList<MovieItem> fvs = new ArrayList<>();
        ArrayList<MovieItem> mvs = new ArrayList<>();
        ArrayList<MovieItem> tvs = new ArrayList<>();
        ArrayList<MovieItem> trs = new ArrayList<>();
        ArrayList<MovieItem> acts = new ArrayList<>();

        // separate returned results by content type
        for (int i = 0; i < movieListProvider.listSize; i++) {
            MovieItem mv = movieListProvider.movies.get(i);
            switch (mv.getContentType()) {
                case Festival:
                    fvs.add(mv);
                    break;
                // Three content types share the trailers section.
                case IvaTvShow:
                case IvaTrailer:
                case Genre:
                    trs.add(mv);
                    break;
                case Movie:
                    mvs.add(mv);
                    break;
                case TvShow:
                    tvs.add(mv);
                    break;
                case IvaActor:
                    acts.add(mv);
                    break;
            }
        }

        // fill the data holders with the categorized responses
        // data holders are used by children fragments to display data
        dsFestival.setMovies(fvs, movieListProvider.expires);
        dsMovies.setMovies(mvs, movieListProvider.expires);
        dsTrailers.setMovies(trs, movieListProvider.expires);
        dsTv.setMovies(tvs, movieListProvider.expires);
        dsActors.setMovies(acts, movieListProvider.expires);

        // Data sources are updated and the bar hidden even when the view is gone; in that case the
        // visibility pass below is skipped.
        progressBar.setVisibility(View.GONE);

        // show only fragments that have content
        // hide others
        View view = getView();
        if (view == null)
            return;
        computeOptimalLayout(view);
        // The no-result text follows the raw result count. It stays hidden whenever items arrived,
        // even if the switch dropped every one of them.
        tvNoResult.setVisibility(movieListProvider.listSize > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void moviesLoadingFailed(MovieListProvider movieListProvider) {

    }

    /**
     * Removes both receivers registered in onCreateView from the same local broadcast manager.
     */
    private void unregisterListeners() {
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(CountryCodeChangedMessageReceiver);
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(trasnlationsChangedReceiver);
    }

    /**
     * A country change reruns the whole search, and the response replaces every source's items
     * through moviesLoaded.
     */
    private BroadcastReceiver CountryCodeChangedMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestSearchList();
        }
    };

    private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTranslations();
        }
    };

    /**
     * The festival label and the empty-result text come from translation keys, while the other
     * four labels use their criteria's translated titles.
     */
    protected void loadTranslations() {
        tvFestival.setText(TranslationManager.getInstance().getTranslationForKey("txt_festival_title"));
        tvMovies.setText(MovieListCriteria.Movies.getTranslatedTitle());
        tvSeries.setText(MovieListCriteria.Series.getTranslatedTitle());
        tvTrailers.setText(MovieListCriteria.Trailers.getTranslatedTitle());
        tvActors.setText(MovieListCriteria.Actors.getTranslatedTitle());
        tvNoResult.setText(TranslationManager.getInstance().getTranslationForKey("txt_no_search_results"));
    }
}
