/*
 * Shows a splash tile for the festival held in the Session, followed by some of its movies, and
 * opens the matching screen on tap. loadItemsAsync asks a MovieListProvider for the festival's
 * movies. The provider's delegate callbacks feed setMovieItems, which rebuilds items with the
 * FestivalItem at index 0 and any movies after it, then pushes them to the adapter on the UI
 * thread. The adapter and onItemClick both rely on that layout: position 0 is the festival and
 * every later position is a MovieItem.
 */
package com.obbelio.android.festival;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obbelio.android.Session;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.fragments.AbstractSplashFragment;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.MovieListProvider;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public class FestivalFragment extends AbstractSplashFragment implements MovieListProvider.MovieListProviderDelegate {

    /**
     * Passed to MovieListProvider together with 0 when loading the festival's movies.
     */
    public static final int MAX_ITEMS = 3;

    private List<Object> items;

    private FestivalAdapter adapter;

    private FestivalItem festivalItem;

    public static FestivalFragment newInstance(UiType uiType) {
        FestivalFragment splashFragment = new FestivalFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("UI_TYPE", uiType);
		splashFragment.setArguments(bundle);
		return splashFragment;
	}

    private void log(String msg) {
    }

    @Override
    protected void loadItemsAsync() {
        log("loadItemsAsync");

        // The festival is read fresh from the Session on each load and kept for setMovieItems and
        // the adapter.
        festivalItem = Session.getInstance().getFestivalItem();

        if (festivalItem != null) {

            new MovieListProvider(MovieListCriteria.Festivals.withParam(festivalItem.getContentOwnerId()),
                    0, MAX_ITEMS, this).loadList();

        } else {

            // With no festival in the session, nothing is requested and the empty view is shown
            // instead.
            setEmptyViewVisible(true);

        }
    }

    @Override
    protected BaseAdapter newAdapter() {
        // Keeps a reference so setMovieItems can hand it new images.
        return adapter = new FestivalAdapter(LayoutInflater.from(getActivity()));
    }

    private void setMovieItems(List<MovieItem> movieItems) {
        items = new ArrayList<Object>();
        // The festival goes in first even when loading failed, so a failed load still shows the
        // festival tile on its own.
        items.add(festivalItem);
        if (movieItems != null) {
            items.addAll(movieItems);
        }
        // getActivity() is null once the fragment is detached, and the update is then dropped.
        // runOnUiThread keeps the adapter change on the main thread whatever thread the provider
        // called back on.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (items != null) {
                        adapter.setSplashImages(items);
                    }
                    setEmptyViewVisible(items == null);
                }
            });
        }
    }

    @Override
    public void moviesLoaded(MovieListProvider movieListProvider) {
        setMovieItems(movieListProvider.movies);
    }

    @Override
    public void moviesLoadingFailed(MovieListProvider movieListProvider) {
        // A failed load is treated as an empty movie list rather than an error.
        setMovieItems(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            // Position 0 is the festival tile and opens its list screen; any other position is
            // cast to MovieItem and opens its details.
            if (position == 0) {
                ActivityUtils.startActivitiesSafe(getActivity(),
                        FestivalActivityResolver.newListIntent(getActivity(),
                                (FestivalItem) items.get(position)));
            } else {
                ActivityUtils.startActivitiesSafe(getActivity(), FestivalActivityResolver
                        .newMovieDetailsIntent(getActivity(), (MovieItem) items.get(position)));
            }
        }
    }

    class FestivalAdapter extends AbstractSplashImagesAdapter<Object> {
        private LayoutInflater inflater;

        private FestivalAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // The festival tile is inflated fresh each time without reusing convertView, and its
            // image comes from the Session's StartPage art for that festival.
            if (position == 0) {

                view = inflater.inflate(R.layout.v_festival_home_item, parent, false);

                FestivalItem item = (FestivalItem) getItem(position);

                ImageView imageView = (ImageView) view.findViewById(R.id.thumb);
                processItemView(imageView);

                new ImageLoader(imageView, Session.getInstance()
                        .getFestivalImage(item, InitLoginService.FestivalArtType.StartPage))
                        .setAdapter(this)
                        .setLoadingResource(R.drawable.news_empty_image)
                        .load();

            } else {

                view = inflater.inflate(R.layout.v_festival_list_item, parent, false);

                FestivalMovieViewHolder holder = new FestivalMovieViewHolder(view);
                view.setTag(holder);

                MovieItem item = (MovieItem) getItem(position);
                processItemView(view);

                holder.setInfo(item, InitLoginService.ArtSize.Size290x163, this, false);
            }

            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 for position 0 and type 1 for the rest keep the list from handing a festival
            // tile's view to a movie row, or the reverse.
            return position == 0 ? 0 : 1;
        }
    }
}
