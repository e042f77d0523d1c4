/*
 * Horizontal strip of festival movies built on AbstractMovieListHorizontalFragment. It is filled
 * either from a list criteria with a start offset or from a ready data source, both passed in the
 * arguments. computeLayoutParams turns the strip's height into a cell size that keeps the art's
 * aspect ratio, and MovieListAdapter applies that size to every cell. Art size and row layout
 * switch between tablet and phone variants. A tap opens festival movie details, marked as live
 * streaming when the Session reports the movie as live.
 */
package com.obbelio.android.festival;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbelio.android.Device;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.fragments.AbstractMovieListHorizontalFragment;
import com.obbelio.android.fragments.Dimension;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.utils.IMovieListDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class FestivalListHorizontalFragment extends AbstractMovieListHorizontalFragment {

    public static FestivalListHorizontalFragment newInstance(MovieListCriteria movieListCriteria) {
        // Starts from the first item.
        return newInstance(movieListCriteria, 0);
    }

    public static FestivalListHorizontalFragment newInstance(MovieListCriteria movieListCriteria, int startItem) {
        FestivalListHorizontalFragment myFragment = new FestivalListHorizontalFragment();

        Bundle args = new Bundle();
        // The criteria factory stores "ml.c" and "start_item", while the data source factory
        // stores only "ml.ds", so each fragment gets one of the two sources.
        args.putParcelable("ml.c", movieListCriteria);
        args.putInt("start_item", startItem);
        myFragment.setArguments(args);

        return myFragment;
    }

    public static FestivalListHorizontalFragment newInstance(IMovieListDataSource dataSource) {
        FestivalListHorizontalFragment myFragment = new FestivalListHorizontalFragment();

        Bundle args = new Bundle();
        args.putParcelable("ml.ds", dataSource);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Leaves a 3 dp gap between cells, converted to pixels for the device.
        listView.setSeparatorWidth(Device.convertDPToPixels(3));
    }

    @Override
    protected Dimension computeLayoutParams() {
        int cellHeightInPx = height;
        int cellWidthInPx;
        // A zero height gives a 0×0 cell and skips the padding arithmetic, which would otherwise
        // produce a negative image height.
        if (cellHeightInPx == 0)
            cellWidthInPx = 0;
        else {
            // Remove padding from size
            int imageHeightInPx = cellHeightInPx
                    - MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.listItemTopPadding) * 2;
            // Padding is taken off top and bottom, the remaining height is scaled by the art
            // ratio, then padding is added back on both sides. For example, height 200 and padding
            // 10 give an image 180 high and 180 × ratio wide, in a cell 20 px wider than the
            // image.
            int imageWidthInPx = (int)(imageHeightInPx * getArtSize().ratio);
            cellWidthInPx = imageWidthInPx
                    + MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.listItemTopPadding) * 2;
        }
        return new Dimension(cellWidthInPx, cellHeightInPx);
    }

    protected InitLoginService.ArtSize getArtSize() {
        // Tablets use the taller 290x245 art and phones 290x163; the ratio returned here also
        // drives computeLayoutParams.
        return Device.isTablet() ? InitLoginService.ArtSize.Size290x245 : InitLoginService.ArtSize.Size290x163;
    }

    protected int getItemLayout() {
        return Device.isTablet() ? R.layout.v_festival_list_item_tablet : R.layout.v_festival_list_item;
    }

    @Override
    protected AbstractListAdapter newListAdapter() {
        return new MovieListAdapter();
    }

    @Override
    protected void onMovieClick(MovieItem movieItem) {
        // The details screen gets LiveStreaming as parent criteria when the Session says this
        // movie is streaming live, otherwise Festivals. Nothing opens once the fragment has no
        // activity.
        if (getActivity() != null)
            ActivityUtils.startActivitiesSafe(getActivity(),
                    FestivalActivityResolver.newMovieDetailsIntent(getActivity(), movieItem,
                            Session.getInstance().isLiveStreaming(movieItem.getId()) ?
                                    MovieListCriteria.LiveStreaming : MovieListCriteria.Festivals));
    }

    protected class MovieListAdapter
            extends AbstractMovieListHorizontalFragment.AbstractListAdapter {
        protected MovieListAdapter() {
            super();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FestivalMovieViewHolder holder;

            // Recycled views carry their FestivalMovieViewHolder in the tag, set when the view was
            // first inflated.
            if (convertView != null)
                holder = (FestivalMovieViewHolder)convertView.getTag();
            else {
                convertView = LayoutInflater.from(FestivalListHorizontalFragment.this.getActivity())
                        .inflate(getItemLayout(), parent, false);
                holder = new FestivalMovieViewHolder(convertView);
                convertView.setTag(holder);
            }

            MovieItem item = getItem(position);

            // Every cell, new or recycled, is forced to the size computed by computeLayoutParams.
            setSize(convertView, cellSize.getWidth(), cellSize.getHeight());

            holder.setInfo(item, getArtSize(), this, false);

            ((ImageView)convertView.findViewById(R.id.playIcon)).setImageResource(R.drawable.festival_play_small);

            return convertView;
        }
    }
}
