/*
 * Base for home screen fragments that assemble rows of horizontal list fragments. The protected
 * helpers build rows into layouts passed in, while loadTranslations and updateNewsVisibility are
 * left to subclasses. Each row is an inflated item layout whose container gets a freshly generated
 * id before a list fragment is added to it through the child fragment manager. Promoted-genre rows
 * are rebuilt from the session's genre provider whenever the promoted-genres broadcast arrives,
 * clearing tracked fragments and views first. The translation, login and promoted-genre receivers
 * are registered only between onResume and onPause.
 */
package com.obbelio.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.promoted_genres.AvailablePromotedGenre;
import com.obbelio.android.promoted_genres.PromotedGenreDialog;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HomeFragment extends Fragment {
    private static final String LOG_TAG = HomeFragment.class.getSimpleName();
    private LinearLayout mPromotedGenresLayout;
    protected Button mPromotedGenreButton;
    /**
     * Restored from saved state in onCreate and written back in onSaveInstanceState; no method of
     * this class otherwise changes it.
     */
    protected boolean mFirstRun = true;
    public static final String FIRST_SHOW_PROMOTED_GENRES_KEY = "first_show_promoted_genres_key";
    public static final String FIRST_SHOW_PROMOTED_GENRES_PREF = "first_show_promoted_genres_pref";
    protected static final String PROMOTED_GENRE = "PROMOTED_GENRE";
    private static final String GENRE_DIALOG_TAG = "genre_dialog";
    private DialogFragment mPromotedGenreDialog;
    /**
     * Only fragments placed in the promoted genres layout are tracked here, so
     * clearPromotedGenreRows can remove them before a rebuild.
     */
    private final List<Fragment> mPromotedGenreFragments = new ArrayList<>();

    protected FrameLayout mSeriesContainer;
    protected TextView mSeriesTitle;
    protected Fragment mSeriesFragment;
    protected static final String FIRST_RUN_KEY = "FirstRun";

    /**
     * Acts only while a view exists, because each step touches row views. It adds or removes the
     * series list, then sets the series row's visibility, then updates the subclass's news
     * section.
     */
    private BroadcastReceiver mLoginChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getView() != null) {
                addRemoveTvShowsFragment();
                showHideSeries();
                updateNewsVisibility();
            }
        }
    };

    private BroadcastReceiver mTranslationsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTranslations();
        }
    };

    private BroadcastReceiver mPromotedGenreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogWrap.LOGD(LOG_TAG, "onReceive() in PromotedGenreReceiver current promoted genres : " + Session.getInstance().getPromotedGenreProvider().getAvailedGenres());
            addUserEnableGenres();
        }
    };

    protected abstract void updateNewsVisibility();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state the field keeps its initial true; with saved state the stored flag
        // wins, falling back to the current value if the key is missing.
        mFirstRun = savedInstanceState == null
            ? mFirstRun
            : savedInstanceState.getBoolean(FIRST_RUN_KEY, mFirstRun);
    }

    protected abstract void loadTranslations();

    @Override
    public void onPause() {
        // Receivers are removed before super.onPause and added after super.onResume, so they only
        // receive broadcasts while the fragment is resumed.
        Broadcast.unregister(mTranslationsChangedReceiver);
        Broadcast.unregister(mLoginChangedReceiver);
        Broadcast.unregister(mPromotedGenreReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Broadcast.register(mTranslationsChangedReceiver,
                new IntentFilter("TranslationsChanged"));
        Broadcast.register(mLoginChangedReceiver,
                new IntentFilter("SessionLoginChanged"));
        Broadcast.register(mPromotedGenreReceiver,
                new IntentFilter("PromotedGenresChanged"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(FIRST_RUN_KEY, mFirstRun);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when the genre dialog is showing, a view exists and the activity is not
        // finishing. The old instance is dismissed and a new one is added under the same tag, so
        // it is rebuilt for the new configuration. Both steps allow state loss and so do not throw
        // if state was already saved.
        if (getView() != null && mPromotedGenreDialog != null && mPromotedGenreDialog.isAdded()
                && !getActivity().isFinishing()) {
            mPromotedGenreDialog.dismissAllowingStateLoss();

            mPromotedGenreDialog = new PromotedGenreDialog();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(mPromotedGenreDialog, GENRE_DIALOG_TAG);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Needs addTvSeries to have run first, since it toggles the container and title created there.
     */
    protected void showHideSeries() {
        int visibility;
        visibility = Session.getInstance().isEnableTvShows() ? View.VISIBLE : View.GONE;
        mSeriesContainer.setVisibility(visibility);
        mSeriesTitle.setVisibility(visibility);
    }

    protected void addTvSeries(LinearLayout rootLayout) {
        final LinearLayout linearLayout = (LinearLayout) getLayoutInflater(getArguments()).inflate(R.layout.home_item_layout, null);
        mSeriesContainer = (FrameLayout) linearLayout.findViewById(R.id.container);
        // Every item layout's container shares one resource id. A generated id makes this one
        // distinct, so the child fragment transaction that uses it targets this row.
        mSeriesContainer.setId(generateViewId());
        mSeriesTitle = (TextView) linearLayout.findViewById(R.id.title);
        mSeriesTitle.setText(MovieListCriteria.Series.getTranslatedTitle());
        rootLayout.addView(linearLayout);
    }

    protected void addRemoveTvShowsFragment() {
        if (Session.getInstance().isEnableTvShows()) {
            // The free-series list is added only once; a non-null mSeriesFragment marks it as
            // present. Needs mSeriesContainer from addTvSeries.
            if (mSeriesFragment == null) {
                final LinearLayout layout = (LinearLayout) getLayoutInflater(getArguments()).inflate(R.layout.home_item_layout, null);
                mSeriesFragment = MovieListHorizontalFragment.newInstance(MovieListCriteria.Series.withPriceFilter(Session.PriceFilter.Free));

                getChildFragmentManager().beginTransaction()
                        .add(mSeriesContainer.getId(), mSeriesFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            if (mSeriesFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(mSeriesFragment)
                        .commitAllowingStateLoss();
                // Cleared so that a later enable creates and adds a fresh fragment.
                mSeriesFragment = null;
            }
        }
    }

    /**
     * Before API 17 ids come from the static counter; from API 17 the platform method is used.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                // If another thread moved the counter between get and compareAndSet, the set fails
                // and the loop retries, so two callers never get the same id. Example: a counter
                // at 0x00FFFFFF returns that value and stores 1.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Starts at 1, so the first id handed out on older API levels is 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Rows come out in ascending key order of the sparse array. Each entry adds up to three rows,
     * in the order series, movies, trailers, depending on which kinds it enables.
     */
    private void addContent(LinearLayout rootLayout, SparseArray<AvailablePromotedGenre> holder) {
        for (int index = 0; index < holder.size(); index++) {
            final AvailablePromotedGenre holderItem = holder.get(holder.keyAt(index));
            if (holderItem.isSeriesEnable())
                createContentLayout(rootLayout, holderItem,
                        MovieListCriteria.Series.withPriceFilter(Session.PriceFilter.Free),
                        MovieListCriteria.Series.getTranslatedTitle());

            if (holderItem.isMovieEnable())
                createContentLayout(rootLayout, holderItem,
                        MovieListCriteria.Movies.withPriceFilter(Session.PriceFilter.Free),
                        MovieListCriteria.Movies.getTranslatedTitle());

            if (holderItem.isTrailerEnable())
                createContentLayout(rootLayout, holderItem,
                        MovieListCriteria.Trailers.withPriceFilter(Session.PriceFilter.Free),
                        MovieListCriteria.Trailers.getTranslatedTitle());
        }
    }

    private void createContentLayout(LinearLayout rootLayout,
                                     AvailablePromotedGenre promotedGenre,
                                     MovieListCriteria listCriteria,
                                     String subTitle) {
        final LinearLayout linearLayout = (LinearLayout) getLayoutInflater(getArguments()).inflate(R.layout.home_item_layout, null);
        View genreIcon = linearLayout.findViewById(R.id.genre_icon);
        TextView textView = (TextView) linearLayout.findViewById(R.id.title);
        // This id marks an entry that is not a real genre. Its row shows only the entry's title,
        // and its list criteria get no genre parameter.
        boolean isAllGenres = "unidentified_genre".equals(promotedGenre.id);
        // A non-zero color shows the colored marker and widens the title's left padding. Color 0
        // hides the marker and leaves the padding as inflated.
        if (promotedGenre.color != 0) {
            genreIcon.setVisibility(View.VISIBLE);
            genreIcon.setBackgroundColor(promotedGenre.color);
            textView.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.container_genre_title_margin_left),
                    getResources().getDimensionPixelSize(R.dimen.container_title_margin_top),
                    getResources().getDimensionPixelSize(R.dimen.container_title_margin_right),
                    getResources().getDimensionPixelSize(R.dimen.container_title_margin_bottom));
        } else {
            genreIcon.setVisibility(View.GONE);
        }
        // Example: a genre titled Drama with movies enabled gets "Drama", a space and the
        // translated movies title; the unidentified entry shows its title alone.
        if (isAllGenres) {
            textView.setText(promotedGenre.title);
        } else {
            textView.setText(promotedGenre.title + " " + subTitle);
        }
        FrameLayout frameLayout = (FrameLayout) linearLayout.findViewById(R.id.container);
        frameLayout.setId(generateViewId());
        MovieListCriteria criteria = !isAllGenres ? listCriteria.withParam(promotedGenre.id) : listCriteria;
        Fragment contentFragment = MovieListHorizontalFragment.newInstance(criteria);
        // Only rows built into the promoted genres layout are tracked, so a rebuild removes them
        // but leaves rows in other layouts in place.
        if (rootLayout == mPromotedGenresLayout)
            mPromotedGenreFragments.add(contentFragment);
        // Commit only schedules the transaction, so the container that is attached right after it
        // is already in the hierarchy when the add runs.
        getChildFragmentManager().beginTransaction()
                .add(frameLayout.getId(), contentFragment)
                .commitAllowingStateLoss();
        rootLayout.addView(linearLayout);
    }

    /**
     * Until initializePromotedGenreLayout has found the layout, the genres are parked in a new
     * arguments bundle under PROMOTED_GENRE, replacing any earlier arguments.
     * initializePromotedGenreLayout later builds rows from them.
     */
    public void addPromotedGenres(SparseArray<AvailablePromotedGenre> genreArray) {
        if (mPromotedGenresLayout != null)
            addContent(mPromotedGenresLayout, genreArray);
        else {
            final Bundle bundle = new Bundle();
            bundle.putSparseParcelableArray(PROMOTED_GENRE, genreArray);
            setArguments(bundle);
        }
    }

    /**
     * Builds two fixed entries into the given layout; keys 0 and 1 put the movies row above the
     * trailers row.
     */
    protected void initializeMoviesAndTrailers(LinearLayout rootLayout) {
        final SparseArray<AvailablePromotedGenre> movieAndTrailers = new SparseArray<>();
        final AvailablePromotedGenre movieList =
                new AvailablePromotedGenre(MovieListCriteria.Movies.getTranslatedTitle(), 0);
        movieList.enable(1);
        final AvailablePromotedGenre seriesList =
                new AvailablePromotedGenre(MovieListCriteria.Trailers.getTranslatedTitle(), 0);
        seriesList.enable(4);
        movieAndTrailers.put(0, movieList);
        movieAndTrailers.put(1, seriesList);
        addContent(rootLayout, movieAndTrailers);
    }

    public void addUserEnableGenres() {
        // The button must already be set before the first call, since its text is updated
        // unconditionally.
        mPromotedGenreButton.setText(TranslationManager.getInstance().getTranslationForKey("txt_genre_customize"));
        List<AvailablePromotedGenre> genres = Session.getInstance().getPromotedGenreProvider().getAvailedGenres();
        // Old rows and their fragments are removed before the rebuild, so repeated broadcasts do
        // not stack duplicate rows.
        clearPromotedGenreRows();
        // Only user-added genres become rows, and the builder keys them by their own order values.
        if (genres.size() > 0) {
            mPromotedGenreButton.setVisibility(View.VISIBLE);
            final PromotedGenreBuilder genreBuilder = new PromotedGenreBuilder();
            for (AvailablePromotedGenre genre : genres) {
                if (genre.isUserAdded())
                    genreBuilder.addItem(genre);
            }
            addPromotedGenres(genreBuilder.build());
            // The first-show dialog appears only when the preference flag is still false, no
            // fragment with the dialog tag exists yet and the activity is not finishing.
            SharedPreferences preferences = MyApplication.getContext()
                    .getSharedPreferences(FIRST_SHOW_PROMOTED_GENRES_PREF, Context.MODE_PRIVATE);
            boolean isMyGenreShownOneTime =
                    preferences.getBoolean(FIRST_SHOW_PROMOTED_GENRES_KEY, false);
            if (!isMyGenreShownOneTime && getFragmentManager().findFragmentByTag(GENRE_DIALOG_TAG) == null
                    && !getActivity().isFinishing()) {
                mPromotedGenreDialog = new PromotedGenreDialog();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(mPromotedGenreDialog, GENRE_DIALOG_TAG);
                ft.commitAllowingStateLoss();
            }
        } else {
            // With no genres the button is hidden; any old rows were already cleared above.
            mPromotedGenreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the promoted genres layout exists. Tracked fragments are removed in one
     * transaction and the list is emptied, then every view in the layout is removed.
     */
    private void clearPromotedGenreRows() {
        if (mPromotedGenresLayout == null)
            return;
        if (!mPromotedGenreFragments.isEmpty()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : mPromotedGenreFragments)
                ft.remove(fragment);
            ft.commitAllowingStateLoss();
            mPromotedGenreFragments.clear();
        }
        mPromotedGenresLayout.removeAllViews();
    }

    /**
     * Genres parked in the arguments by an earlier addPromotedGenres take precedence; otherwise
     * rows are built from the session's current genres.
     */
    protected void initializePromotedGenreLayout(View rootView) {
        mPromotedGenresLayout = (LinearLayout) rootView.findViewById(R.id.promoted_genres_layout);
        if (getArguments() != null && getArguments().containsKey(PROMOTED_GENRE)) {
            addPromotedGenres(getArguments().getSparseParcelableArray(PROMOTED_GENRE));
        } else {
            addUserEnableGenres();
        }
    }

    /**
     * Builds the key order that addContent walks. Example: orders 2, -1, 2 in that sequence give
     * key 2, then 3 (one past the largest key), then 4, because order 2 is already taken.
     * keyAt(size - 1) is the largest key, because a sparse array keeps its keys sorted.
     */
    public static class PromotedGenreBuilder {

        private SparseArray<AvailablePromotedGenre> mPromotedGenres;

        public PromotedGenreBuilder() {
            mPromotedGenres = new SparseArray<>();
        }

        /**
         * Each genre gets its key from its own order or, when it has none or the order is taken,
         * from the key after the largest one in use.
         */
        public PromotedGenreBuilder addItem(AvailablePromotedGenre holder) {
            // genres without an order or with an already taken order are appended at the end
            if (holder.getOrder() == -1 ||
                    mPromotedGenres.get(holder.getOrder()) != null)
                mPromotedGenres.put(mPromotedGenres.size() == 0 ? 0
                        : mPromotedGenres.keyAt(mPromotedGenres.size() - 1) + 1, holder);
            else
                mPromotedGenres.put(holder.getOrder(), holder);

            return this;
        }

        /**
         * Returns the builder's own array, so a later addItem call also changes an array already
         * returned.
         */
        public SparseArray<AvailablePromotedGenre> build() {
            return mPromotedGenres;
        }
    }

    /**
     * Each click shows a new dialog under the shared tag, the same tag addUserEnableGenres checks
     * before showing its first-time dialog.
     */
    protected View.OnClickListener mGenreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPromotedGenreDialog = new PromotedGenreDialog();
            mPromotedGenreDialog.show(getFragmentManager(), GENRE_DIALOG_TAG);
        }
    };
}
