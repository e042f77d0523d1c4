/*
 * Shows a movie list as a grid that is either one column or several fixed-size cells, depending on
 * how many cells fit across the shorter side of the screen. initViews works out that layout, then
 * builds an adapter that reads items from the inherited mDataSource and registers as its listener.
 * It also listens for a "TranslationsChanged" local broadcast to refresh the title and the
 * empty-list text, and onDestroyView unregisters that listener. The cell and image sizes are
 * computed once into fields, and the adapter applies them only when it inflates a new cell.
 */
package com.obbelio.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbelio.android.Device;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.utils.AbstractDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.view.ViewUtils;
import com.obbelio.androidapp.R;

public class MovieListVerticalFragment extends MovieListFragment {

    /**
     * If fewer than this many optimal cells fit across the shorter screen side, the list falls
     * back to a single column.
     */
    private static final int MIN_NR_OF_COLUMNS = 3;
    /**
     * Set in computeOptimalGridLayout and read by computeNumOfGridColumns and by the adapter to
     * choose the cell layout and sizing.
     */
    private boolean singleColumn;
    protected GridView gridView;
    protected TextView tvNoItems;
    protected ProgressBar progressBar;
    public static String TRACK_SCREEN;
    
    /**
     * These pixel sizes are filled only in multi-column mode, and the adapter applies them only in
     * that mode.
     */
    private int imageHeightInPx;
    private int imageWidthInPx;
    
    private int cellHeightInPx;
    private int cellWidthInPx;

	/**
	 * Creates a vertical movie list fragment for the given criteria.
	 * @param movieListCriteria
	 * @param isScreenTrack whether the screen is reported to analytics on start
	 * @return
	 */
    public static MovieListVerticalFragment newInstance(MovieListCriteria movieListCriteria, boolean isScreenTrack) {
        // The criteria go under the "ml.c" key, and the tracking flag goes under TRACK_SCREEN,
        // which onStart reads back.
        MovieListVerticalFragment myFragment = new MovieListVerticalFragment();
        Bundle args = new Bundle();
        args.putParcelable("ml.c", movieListCriteria);
        args.putBoolean(TRACK_SCREEN, isScreenTrack);
        myFragment.setArguments(args);
        return myFragment;
    }

    protected int getLayoutId() {
        return Device.isTablet() ? R.layout.frg_movie_list_tablet : R.layout.frg_movie_list;
    }

    protected void initViews() {


        // This must run before setNumColumns and before the adapter is created, because both read
        // singleColumn and the cell sizes.
        computeOptimalGridLayout();

        gridView = (GridView) getView().findViewById(R.id.movieGridView);
        gridView.setNumColumns(computeNumOfGridColumns());
        gridView.setOnItemClickListener(this);
        tvNoItems = (TextView) getView().findViewById(R.id.empty_list_view);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar1);
        // GridView shows this view whenever the adapter count is zero.
        gridView.setEmptyView(getView().findViewById(R.id.empty_view));

        loadTranslations();
        // Descriptions are filled only in single-column mode, and not for the Actors criteria or
        // any criteria of the Episodes type. Actors is compared by reference, while Episodes is
        // checked with ofType.
        MovieListAdapter listAdapter = new MovieListAdapter(singleColumn && mDataSource.getCriteria()!=MovieListCriteria.Actors && !mDataSource.getCriteria().ofType(MovieListCriteria.Episodes));
        // As the listener, the adapter refreshes the grid when the data changes and toggles the
        // progress bar around the first load.
        mDataSource.setListener(listAdapter);
        gridView.setAdapter(listAdapter);

        // This is paired with the unregister call in onDestroyView, and the action string must
        // match the one the sender broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(trasnlationsChangedReceiver,
                new IntentFilter("TranslationsChanged"));

    }

    private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive after the view is gone, and loadTranslations updates this
            // fragment's views and title.
            if(getView()==null) {
                return;
            }
            loadTranslations();
        }
    };

    @Override
    public void onStart(){
    	super.onStart();
        // The screen is reported under the criteria code only when the creator asked for tracking.
        if (getArguments().getBoolean(TRACK_SCREEN)) TagManagerUtils.openScreen(getCriteria().getCriteriaCode());
    }

    @Override
    public void onResume(){
        // Only a top-level fragment activates app analytics, so a list nested inside another
        // fragment does not report it a second time.
        if(getParentFragment() == null)
            MyApplication.getInstance().getAnalytics().activateApp();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(trasnlationsChangedReceiver);
    }

    protected void onSizeChanged() {
        // This keeps the first visible item in view while the column count changes. For example,
        // item 12 with 4 columns is selected again after switching to 3 columns.
        int pos = gridView.getFirstVisiblePosition();
        gridView.setNumColumns(computeNumOfGridColumns());
        gridView.setSelection(pos);
    }

    protected void computeOptimalGridLayout(){

        DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
        // The smaller side is used, so the one-or-many-columns choice is the same in portrait and
        // landscape.
        int smallestScreenDimen = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);

        Point cellSize = ViewUtils.getOptimalCellDimentions();
        int rowSize = cellSize.x;
        // This uses integer division. For example, a 720 px side with 260 px cells gives 2, which
        // is below 3, so the list is single column. A 1080 px side gives 4, so it is multi-column.
        singleColumn = smallestScreenDimen / rowSize < MIN_NR_OF_COLUMNS;

        if(!singleColumn){
            //Calculate image dimension
            cellHeightInPx = cellSize.y;
            cellWidthInPx = cellSize.x;
            // image height is the cell height minus the title text and the top padding
            imageHeightInPx = cellHeightInPx - ViewUtils.getTextViewMaxHeight() - MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.listItemTopPadding);
            // The width follows from the image aspect ratio and is truncated to whole pixels.
            imageWidthInPx = (int) (imageHeightInPx * ViewUtils.IMAGE_ASPECT_RATION);
        }
    }

    /**
     * @return 1 in single column mode, otherwise as many optimal cells as fit into the view width
     */
    protected int computeNumOfGridColumns(){
        if(singleColumn){
            return 1;
        }else{
            // Any remainder of the width is left unused. For example, 1200 / 260 gives 4 columns.
            return getView().getWidth() / ViewUtils.getOptimalCellDimentions().x;
        }
    }

    protected void loadTranslations() {
        // The activity title follows the criteria's translated title, so it is redone on each
        // translation change.
        String v = getCriteria().getTranslatedTitle();
        ActivityUtils.setTitle(getActivity(), v);

        tvNoItems.setText(TranslationManager.getInstance().getTranslationForKey("txt_no_items_in_category"));
    }

    /**
     * Refreshes the grid from the current data source.
     */
    public void reloadData(){
        ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
    }
    
    /**
     * Adapts the inherited data source to the grid, and as its listener it also reacts to data
     * changes and first-load progress.
     */
    protected class MovieListAdapter extends BaseAdapter implements AbstractDataSource.DataSourceListener<MovieListCriteria, MovieItem> {

    	/**
    	 * When false, the details text of a cell is never written.
    	 */
    	private boolean fillInDescription;
    	public MovieListAdapter(boolean fillInDescription) {
    		this.fillInDescription = fillInDescription;
    	}

        @Override
        public int getCount() {
            // Positions whose item is null are still counted and are drawn as loading
            // placeholders.
            return mDataSource.size();
        }

        @Override
        public MovieItem getItem(int position) {
            return mDataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A holder is created only when a view is inflated. Sizes are set only at that point,
            // so recycled views keep them.
            if(convertView==null) {

                int layoutId = singleColumn ? R.layout.movie_cell_single_column : R.layout.movie_cell_multi_column;
                convertView =  LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.ivThumb = (ImageView) convertView.findViewById(R.id.thumb);

                viewHolder.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);
                // Single-column thumbnails get fixed dimensions from resources instead of the
                // computed cell sizes.
                if(singleColumn) viewHolder.ivThumb.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.thumb_single_column_width), getResources().getDimensionPixelSize(R.dimen.thumb_single_column_height)));

                viewHolder.thumbWatchedText = (TextView) convertView.findViewById(R.id.thumb_watched_text);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.tvDetails = (TextView) convertView.findViewById(R.id.details);
                convertView.setTag(viewHolder);

                // In multi-column mode the cell, the image and the title width follow the sizes
                // computed in computeOptimalGridLayout.
                if (!singleColumn) {
                    setSize(convertView, cellWidthInPx, cellHeightInPx);
                    setSize(viewHolder.ivThumb, imageWidthInPx, imageHeightInPx);
                    setSize(viewHolder.tvTitle, cellWidthInPx, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                
                
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            MovieItem movieItem = getItem(position);

            // Clearing the details and the image stops a recycled view from showing the previous
            // item's data while this item loads.
            if(movieItem==null) {
                //Still loading
                viewHolder.tvTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_loading"));
                viewHolder.tvDetails.setText("");
                viewHolder.ivThumb.setImageDrawable(null);
            } else {
            	// The series flag is true only when the criteria code equals the Series criteria
            	// code.
            	PlayHistoryTable.checkForWatching(viewHolder.ivThumb,viewHolder.thumbWatchedText, movieItem.getId(), getCriteria().getCriteriaCode().equals(MovieListCriteria.Series.getCriteriaCode()));
                viewHolder.tvTitle.setText(movieItem.getTitle());
                if (fillInDescription) 
                	viewHolder.tvDetails.setText(getMovieDescrioption(movieItem));

				// load movie image
				new ImageLoader(viewHolder.ivThumb,
						Session.getInstance().getMovieImage(movieItem.getId(),InitLoginService.ArtSize.S))
						.load();
            }
            
            return convertView;
    	}

        /**
         * Existing layout params are changed in place, or new ones are created if there are none.
         * Reassigning them makes the view pick up the new size.
         */
        private void setSize(View view, int w, int h){
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if(lp==null){
                lp = new ViewGroup.LayoutParams(w, h);
            }else {
                lp.width = w;
                lp.height = h;
            }
            view.setLayoutParams(lp);
        }


        /**
         * For example, country "France", date "2010", genre "Drama" and a duration of 95 give
         * "France | 2010\nDrama | 95 " followed by the translated minutes word. An empty country
         * is left out, and a duration of zero or less omits the last part.
         */
        private String getMovieDescrioption(MovieItem movieItem) {
            String details = "";
            if (!movieItem.getCountry().equals("" ))
            	details = details + movieItem.getCountry() + " | ";
            details = details + movieItem.getReleaseDate() + "\n";
            details = details + movieItem.getGenre();
            if (movieItem.getDuration() > 0){
            	details = details + " | "+ movieItem.getDuration() +" "+ TranslationManager.getInstance().getTranslationForKey("txt_min");
            }
            return details;
		}

		@Override
        public void onDataSourceChanged(AbstractDataSource<MovieListCriteria, MovieItem> dataSource) {
            // Any change in the data source redraws every visible cell.
            notifyDataSetChanged();
        }

        @Override
        public void onFirstLoadStarted(AbstractDataSource<MovieListCriteria, MovieItem> dataSource) {
            // This hides the no-items text while the first load runs, so it does not flash before
            // data arrives.
            tvNoItems.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFirstLoadEnded(AbstractDataSource<MovieListCriteria, MovieItem> dataSource) {
            // This hides the progress bar and makes the no-items text visible again. It appears
            // only while the grid shows its empty view.
            tvNoItems.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a cell's child views in the cell's tag, so recycled cells skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView ivThumb;
        TextView thumbWatchedText;
        TextView tvTitle;
        TextView tvDetails;
    }
}
