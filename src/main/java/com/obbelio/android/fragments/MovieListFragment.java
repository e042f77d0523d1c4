/*
 * Base class for fragments that show a list of movies. It holds a list criteria and a data source.
 * In onCreate they are filled from saved state first, then from the arguments, and finally from
 * DataSourceProvider. The view comes from the layout the subclass names. A global layout listener
 * records the view's size and tells the subclass when it changes. Item clicks go to the activity,
 * then to the parent fragment, and if neither handles them the movie details screen opens.
 */
package com.obbelio.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obbelio.android.DataSourceProvider;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.servercommunication.utils.IMovieListDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

public abstract class MovieListFragment extends Fragment implements AdapterView.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * These keys are used both in the argument bundle built by the subclasses' newInstance methods
     * and in the saved instance state.
     */
    protected static final String CRITERIA = "ml.c";
    protected static final String DATA_SOURCE = "ml.ds";

    protected MovieListCriteria mCriteria=null;
    protected IMovieListDataSource mDataSource = null;

    protected int width;
    protected int height;

    /**
     * This does nothing until onCreate has set a data source. The provider gets the old and the
     * new criteria before mCriteria is replaced, so it sees the previous value.
     */
    public void setCriteria(MovieListCriteria criteria){
        if (mDataSource != null) {
            DataSourceProvider.getInstance().updateMovieListDataSource(mCriteria, criteria);
            mCriteria = criteria;
            mDataSource.setCriteria(mCriteria);
        }
    }

    public MovieListCriteria getCriteria(){
        // Lazy lookup, first from the arguments and then from the data source. The result is
        // cached in mCriteria and can still be null, for example when the fragment was built from
        // a data source that has no criteria.
        if (mCriteria == null && getArguments() != null) mCriteria =  getArguments().getParcelable(CRITERIA);
        if (mCriteria == null && mDataSource != null) mCriteria =  mDataSource.getCriteria();
        return mCriteria;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if (mDataSource != null) {
            // Both values are saved only when a data source exists. The restore in onCreate
            // therefore either gets both or neither from saved state.
            outState.putParcelable(CRITERIA, mCriteria);
            outState.putParcelable(DATA_SOURCE, mDataSource);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Restored state takes priority over the arguments, so a recreated fragment keeps criteria
        // changed through setCriteria.
        if (savedInstanceState != null) {
            mCriteria = savedInstanceState.getParcelable(CRITERIA);
            mDataSource = savedInstanceState.getParcelable(DATA_SOURCE);
        }

        if (mCriteria == null && getArguments() != null) {
            mCriteria = getArguments().getParcelable(CRITERIA);
        }

        // When no data source was restored, the DATA_SOURCE value from the arguments is used. If
        // that value is null, the provider creates a data source from mCriteria.
        if (mDataSource == null && getArguments() != null) {
            mDataSource = getArguments().getParcelable(DATA_SOURCE);
        }

        if(mDataSource == null) mDataSource = DataSourceProvider.getInstance().getMovieListDataSource(mCriteria);
        // This registration is paired with the unregister call in onDestroy. Because onDestroy and
        // onDestroyView both dereference mDataSource, it must be non-null once onCreate returns.
        mDataSource.registerUpdateListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here rather than in onCreateView, so subclasses can use getView(), which
        // onCreateView has already set.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataSource.unregisterUpdateListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // This assumes the adapter is a BaseAdapter whose items are MovieItem objects. A null
        // item, such as a row still loading, is ignored in the static onMovieClick.
        MovieItem movieItem = (MovieItem) ((BaseAdapter) parent.getAdapter()).getItem(position);
        onMovieClick(movieItem);
    }


    protected void onMovieClick(MovieItem movieItem) {
        onMovieClick(this,movieItem,getCriteria());
    }

    /**
     * Nothing happens for a null movie or for a missing or finishing activity. A handler that
     * returns true stops the chain; otherwise the details activity is started with the parent
     * criteria.
     */
    public static void onMovieClick(Fragment fragment, MovieItem movieItem, MovieListCriteria parentCriteria) {
        if (movieItem != null) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()){
                boolean isHandled = false;
                if (activity instanceof OnMovieSelectedHandler) {
                    isHandled = ((OnMovieSelectedHandler) activity).onMovieSelected(fragment, movieItem);
                }
                if(!isHandled && fragment.getParentFragment() != null && fragment.getParentFragment() instanceof OnMovieSelectedHandler) {
                    isHandled = ((OnMovieSelectedHandler)fragment.getParentFragment()).onMovieSelected(fragment, movieItem);
                }

                if (!isHandled) {
                    ActivityUtils.startActivitiesSafe(activity, MovieDetailsActivity.newMovieDetailsIntent(activity, movieItem, parentCriteria));
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Resetting to 0x0 makes the first layout with a non-zero size report a change. For
        // example, a first layout of 720x300 differs from 0x0, so onSizeChanged runs once.
        width = height = 0;
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }
        return view;
    }

    @Override
    public final void onGlobalLayout() {
        // Subclasses are notified only when the size actually changes, so repeated layout passes
        // at the same size do not call onSizeChanged again.
        if (getView() != null && (width != getView().getWidth() || height != getView().getHeight())) {
            width = getView().getWidth();
            height = getView().getHeight();
            onSizeChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener must be removed while the view still exists. Clearing the data source
        // listener keeps it from calling into views that are being destroyed.
        if(getView().getViewTreeObserver().isAlive()){
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        mDataSource.setListener(null);
        super.onDestroyView();
    }



    protected abstract void initViews();
    protected abstract void onSizeChanged();
    protected abstract int getLayoutId();


    /**
     * An implementation returns true to take over the selection. Returning false lets the next
     * handler or the default details screen run.
     */
    public static interface OnMovieSelectedHandler {
        boolean onMovieSelected(Fragment fragment, MovieItem movieItem);
    }
}
