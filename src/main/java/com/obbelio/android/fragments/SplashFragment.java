/*
 * Shows the clips of the first session splash that has any as a list of images and opens movie
 * details when an image is tapped. loadItemsAsync reads the session splashes, keeps one clip list
 * and posts to the UI thread to fill the adapter built in newAdapter and to toggle the empty view.
 * The same list backs the click handler, so a click position indexes it directly.
 */
package com.obbelio.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obbelio.android.Session;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Splash;
import com.obbelio.android.festival.FestivalActivityResolver;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public class SplashFragment extends AbstractSplashFragment {

    private SplashImagesAdapter adapter;
    private ArrayList<Splash.SplashItem> splashItems;

    /**
     * The UI type is stored in the arguments under the "UI_TYPE" key.
     */
    public static SplashFragment newInstance(UiType uiType) {
        SplashFragment splashFragment = new SplashFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("UI_TYPE", uiType);

        splashFragment.setArguments(bundle);
        return splashFragment;
    }

    @Override
    protected void loadItemsAsync() {
        final List<Splash> splashes = Session.getInstance().getSplashes();
        // With no splashes the empty view is shown and splashItems is left as it was.
        if (splashes == null || splashes.isEmpty()) {
            setEmptyViewVisible(true);
            return;
        }
        // Only the first splash with clips is used, copied into a new list. If none has clips,
        // splashItems keeps its earlier value, and on a first load it stays null, which shows the
        // empty view.
        for (Splash splash : splashes) {
            if (!splash.clips.isEmpty()) {
                splashItems = new ArrayList<>(splash.clips);
                break;
            }
        }

        Activity activity = getActivity();

        // A detached fragment has no activity to post to, so the UI update is skipped.
        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashItems != null) {
                    adapter.setSplashImages(splashItems);
                }
                setEmptyViewVisible(splashItems == null);
            }
        });
    }

    @Override
    protected BaseAdapter newAdapter() {
        // The assignment keeps the adapter in a field so that loadItemsAsync can fill it later.
        return adapter = new SplashImagesAdapter(LayoutInflater.from(getActivity()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            // Position indexes splashItems, the same list handed to the adapter.
            Splash.SplashItem splashItem = splashItems.get(position);
            MovieItem movie = new MovieItem(splashItem.getMovieId(), splashItem.getName());

            Intent activityIntent;
            // Live-streaming movie ids open through FestivalActivityResolver with the
            // LiveStreaming criteria; all others open MovieDetailsActivity with Movies.
            if (Session.getInstance().isLiveStreaming(movie.getId())) {
                activityIntent = FestivalActivityResolver.newMovieDetailsIntent(getActivity(), movie, MovieListCriteria.LiveStreaming);
            } else {
                activityIntent = MovieDetailsActivity.newMovieDetailsIntent(getActivity(), movie, MovieListCriteria.Movies);
            }

            ActivityUtils.startActivitiesSafe(getActivity(), activityIntent);
        }
    }

    class SplashImagesAdapter extends AbstractSplashFragment.AbstractSplashImagesAdapter<Splash.SplashItem> {

        private LayoutInflater inflater;

        private SplashImagesAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView. The image loader gets this
            // adapter along with the view.
            View view = inflater.inflate(R.layout.frg_splash_item_mobile, parent, false);

            Splash.SplashItem splashImageData = getItem(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.thumb);

            processItemView(imageView);

            new ImageLoader(imageView, splashImageData.getImageUrl())
                    .setAdapter(this)
                    .setLoadingResource(R.drawable.news_empty_image)
                    .load();

            return view;
        }
    }

}
