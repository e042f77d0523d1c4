/*
 * Horizontal movie list whose cells fill the fragment's height, with each cell's width taken from
 * the image aspect ratio. Each factory method puts either a criteria or a data source into the
 * arguments; the base class onCreate reads them from there. The adapter inflates a cell layout and
 * caches its child views in a ViewHolder. It sizes each cell to the computed dimension and binds
 * the title, the watched badge and a thumbnail, or a loading text when the item is still null.
 */
package com.obbelio.android.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.utils.IMovieListDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.view.ViewUtils;
import com.obbelio.androidapp.R;

public class MovieListHorizontalFragment  extends AbstractMovieListHorizontalFragment{
    /**
     * Only the criteria is passed here, so the base onCreate gets the data source from
     * DataSourceProvider.
     */
    public static MovieListHorizontalFragment newInstance(MovieListCriteria criteria){
        MovieListHorizontalFragment myFragment = new MovieListHorizontalFragment();

        Bundle args = new Bundle();
        args.putParcelable(CRITERIA, criteria);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Only the data source is passed here. getCriteria later falls back to reading the criteria
     * from it.
     */
    public static MovieListHorizontalFragment newInstance(IMovieListDataSource dataSource){
        MovieListHorizontalFragment myFragment = new MovieListHorizontalFragment();

        Bundle args = new Bundle();
        args.putParcelable(DATA_SOURCE, dataSource);
        myFragment.setArguments(args);
        return myFragment;
    }



    @Override
    protected Dimension computeLayoutParams() {
        int cellWidthInPx;
        int cellHeightInPx;

        // The height comes from the fragment's last global layout. Before the first layout it is
        // 0, which gives a 0x0 cell.
        cellHeightInPx = height;
        if(cellHeightInPx == 0){
            cellWidthInPx = 0;
        }else {
            // the image takes the cell height minus the title and the paddings; the cell width follows from its aspect ratio
            int imageHeightInPx = cellHeightInPx - ViewUtils.getTextViewMaxHeight();
            imageHeightInPx -= MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.listItemTopPadding) * 2;
            // The cast truncates before the padding is added back. With a height of 300, a text
            // height of 40 and a padding of 8, the image height is 300 - 40 - 16 = 244 and the
            // width is (int)(244 * ratio) + 16.
            cellWidthInPx = (int)(imageHeightInPx * ViewUtils.IMAGE_ASPECT_RATION);
            cellWidthInPx += MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.listItemTopPadding) * 2;
        }
        return new Dimension(cellWidthInPx, cellHeightInPx);
    }

    @Override
    protected AbstractListAdapter newListAdapter() {
        return new MovieListAdapter();
    }

    protected class MovieListAdapter extends AbstractListAdapter{
        protected MovieListAdapter() {
            super();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A new cell is inflated only when there is no recycled view. The child views are
                // looked up once and stored in the tag.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.movie_cell_horizontal_list, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.ivThumb = (ImageView)convertView.findViewById(R.id.thumb);
                viewHolder.ivThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.title);
                viewHolder.thumbWatched = (LinearLayout)convertView.findViewById(R.id.thumb_watched);
                viewHolder.thumbWatchedText = (TextView)convertView.findViewById(R.id.thumb_watched_text);
                convertView.setTag(viewHolder);

                // The text size is set only at inflation, and recycled cells keep it.
                viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.movieListTextSize));
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // The size is applied on every bind, including recycled cells, so cells follow a
            // cellSize that changed after a resize.
            setSize(convertView, cellSize.getWidth(), cellSize.getHeight());

            MovieItem movie = getItem(position);
            // A null item shows the loading text and clears the thumbnail, so a recycled cell does
            // not keep an earlier movie's image.
            if(movie == null){
                viewHolder.tvTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_loading"));
                viewHolder.ivThumb.setImageDrawable(null);
            }else{
                // The last argument is true only when the list's criteria code equals the Series
                // criteria code.
                PlayHistoryTable.checkForWatching(viewHolder.thumbWatched, viewHolder.thumbWatchedText, movie.getId(),getCriteria().getCriteriaCode().equals(MovieListCriteria.Series.getCriteriaCode()));
                viewHolder.tvTitle.setText(movie.getTitle());
                // A new loader is created on every bind, using the small art size for this movie's
                // image.
                new ImageLoader(viewHolder.ivThumb, Session.getInstance().getMovieImage(movie.getId(), InitLoginService.ArtSize.S)).setAdapter(this).load();
            }
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView ivThumb;
        TextView tvTitle;

        LinearLayout thumbWatched;
        TextView thumbWatchedText;
    }
}
