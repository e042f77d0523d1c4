/*
 * Shows a movie list chosen from the criteria and filter flag in its launch intent; BaseMenuItem
 * starts it and reads getCriteria and hasFilters back to avoid reopening the same list.
 */
package com.obbelio.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obbelio.android.fragments.MovieListUserFrament;
import com.obbelio.android.fragments.MovieListVerticalFragment;
import com.obbelio.android.fragments.MovieListWithFiltersFragment;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class ListActivity extends BaseActivity {
    public static final String EXTRA_CRITERIA = "criteria";
    public static final String EXTRA_HAS_FILTERS = "has_filters";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.lockOrientationIfNeeded(this);
        MovieListCriteria criteria = getIntent().getParcelableExtra(EXTRA_CRITERIA);
        // Without criteria there is nothing to list, so the activity closes itself.
        if (criteria == null) {
            finish();
        } else {
            final boolean hasFilters = getIntent().getBooleanExtra(EXTRA_HAS_FILTERS, false);
            Fragment fragment;
            // MyMovies always gets the user list fragment, whatever the filter flag; other
            // criteria get the filtered list when hasFilters is true and the vertical list
            // otherwise, which is how Actors is launched.
            if (MovieListCriteria.MyMovies.equals(criteria)) {
                fragment = MovieListUserFrament.newInstance(MovieListCriteria.MyMovies, true);
            } else if (hasFilters) {
                fragment = MovieListWithFiltersFragment.newInstance(criteria);
            } else {
                fragment = MovieListVerticalFragment.newInstance(criteria, true);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    /**
     * Read from the launch intent on each call, so the value matches what onCreate used.
     */
    public MovieListCriteria getCriteria() {
        return ((MovieListCriteria) getIntent().getParcelableExtra(EXTRA_CRITERIA));
    }

    public boolean hasFilters() {
        return getIntent().getBooleanExtra(EXTRA_HAS_FILTERS, false);
    }
}
