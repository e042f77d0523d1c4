/*
 * Shows movies from mDataSource in a horizontal strip, skipping as many leading items as the
 * start_item argument gives. initViews computes the cell size and looks up the views. It then
 * connects a subclass adapter as both the list adapter and the data source listener, so data
 * source events drive redraws and the switch between list and empty view. Subclasses supply the
 * adapter and the cell size.
 */
package com.obbelio.android.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.servercommunication.utils.AbstractDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.view.HorizontalListView;
import com.obbelio.androidapp.R;

public abstract class AbstractMovieListHorizontalFragment extends MovieListFragment
{
	protected static final String START_ITEM = "start_item";
	protected HorizontalListView listView;
	private TextView tvNoItems;
	private ViewSwitcher emptyView;

	/**
	 * Zero until computeLayoutParams runs in initViews; recomputed on each size change.
	 */
	protected Dimension cellSize = new Dimension(0, 0);

	@Override
	protected int getLayoutId()
	{
		return R.layout.frg_movie_list_horizontal;
	}

	@Override
	protected void onSizeChanged()
	{
		// Recomputes the cell size before the redraw, so rows are rebuilt with the new dimensions.
		updateLayoutParams();
		((AbstractListAdapter) (listView.getAdapter())).notifyDataSetChanged();
	}

	@Override
	protected void initViews()
	{
		// The cell size is computed before the adapter is created, so its first rows already use
		// it.
		updateLayoutParams();

		listView = (HorizontalListView) getView().findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		tvNoItems = (TextView) getView().findViewById(R.id.empty_list_view);
		tvNoItems.setText(TranslationManager.getInstance().getTranslationForKey("txt_no_items_in_category"));

		emptyView = (ViewSwitcher)getView().findViewById(R.id.empty_view);

		final AbstractListAdapter listAdapter = newListAdapter();
		// Because the adapter is the data source listener, loads and changes update the strip and
		// the empty view.
		mDataSource.setListener(listAdapter);
		listView.setAdapter(listAdapter);
	}

	private void updateLayoutParams() {
		cellSize = computeLayoutParams();
	}

	protected int getStartItem() {
		// Offset into the data source, 0 when the argument is absent; getArguments must not be
		// null.
		return getArguments().getInt(START_ITEM, 0);
	}

	public void reloadData()
	{
		((BaseAdapter) (listView.getAdapter())).notifyDataSetChanged();
	}

	protected abstract AbstractListAdapter newListAdapter();

	protected abstract Dimension computeLayoutParams();

	static class ViewHolder
	{
		TextView tvTitle;
        ImageView ivThumb;
	}
	
	public abstract class AbstractListAdapter extends BaseAdapter implements AbstractDataSource.DataSourceListener<MovieListCriteria, MovieItem>
	{
		protected AbstractListAdapter()
		{
		}

		@Override
		public int getCount()
		{
			// Skips items before the start offset: 10 items with start 3 give 7, and 2 items with
			// start 3 give 0 rather than -1. Every count also sets which of the list and the empty
			// view is visible.
			int count = Math.max(mDataSource.size() - getStartItem(), 0);
			listView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
			emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);

			return count;
		}

		@Override
		public MovieItem getItem(int position)
		{
            // Positions are shifted by the start offset; anything past the end returns null.
            return getStartItem() + position < mDataSource.size() ? mDataSource.get(getStartItem() + position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		protected void setSize(final View view, int w, int h) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// A view with no layout params gets new ones of the requested size.
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(w, h);
			} else {
				lp.width = w;
				lp.height = h;
			}

			view.setLayoutParams(lp);
		}

        @Override
        public void onDataSourceChanged(AbstractDataSource<MovieListCriteria, MovieItem> dataSource)
        {
	        // Only shows the list here; hiding it for an empty source happens in getCount during
	        // the redraw.
	        if (mDataSource.size() > 0) {
		        listView.setVisibility(View.VISIBLE);
		        emptyView.setVisibility(View.GONE);
	        }

            notifyDataSetChanged();
        }

        @Override
        public void onFirstLoadStarted(AbstractDataSource<MovieListCriteria, MovieItem> dataSource) {
            // The empty view switcher moves to its next child while the first load runs and moves
            // back when the load ends.
            emptyView.showNext();
        }

        @Override
        public void onFirstLoadEnded(AbstractDataSource<MovieListCriteria, MovieItem> dataSource) {
            emptyView.showPrevious();
        }

        @Override
		abstract public View getView(int position, View canBeReused, final ViewGroup parent);
	}
}
