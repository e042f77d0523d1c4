package com.obbelio.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obbelio.android.fragments.FilteredSearchFragment;
import com.obbelio.androidapp.R;

/**
 * Shows the search results for the query in the "query" extra; a new search on top of it replaces
 * the results.
 */
public class SearchActivity extends BaseActivity {
    public static final String EXTRA_QUERY = "query";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) showResults();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showResults();
    }

    private void showResults() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, FilteredSearchFragment.newInstance(getIntent().getStringExtra(EXTRA_QUERY)))
                .commit();
    }
}
