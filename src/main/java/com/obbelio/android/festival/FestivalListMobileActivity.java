/*
 * Phone screen that lists all movies of one festival under a tappable banner image. onCreate reads
 * the FestivalItem from the intent and finishes at once without one. It then builds the list with
 * a non-selectable header and wires a MovieListDataSource for the festival to the adapter; the
 * activity listens to that source to toggle the progress and empty views. onResume checks that the
 * festival is still enabled, refreshes festival data through FestivalUpdater, and reloads when the
 * data source has expired. Rows read straight from the data source and open movie details on tap.
 */
package com.obbelio.android.festival;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.activity.BaseActivity;
import com.obbelio.android.activity.WebViewActivity;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.utils.AbstractDataSource;
import com.obbelio.android.servercommunication.utils.IMovieListDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListDataSource;
import com.obbelio.androidapp.R;

public class FestivalListMobileActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbstractDataSource.DataSourceListener<MovieListCriteria, MovieItem> {

    /**
     * Intent extra key under which FestivalActivityResolver.newListIntent puts the festival.
     */
    public static final String FESTIVAL_ITEM = "id";

    private FestivalItem festivalItem;

    private FestivalAdapter adapter;
    private IMovieListDataSource dataSource;

    private ListView listView;
    private TextView listIsEmptyView;
    private View loadingProgressView;
    private ImageView header;

    /**
     * Analytics screen name, also forwarded to the web view opened from the banner.
     */
    private String gtmScreenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        festivalItem = (FestivalItem) getIntent().getParcelableExtra(FESTIVAL_ITEM);
        if (festivalItem == null) {
            // Without a festival there is nothing to show, so the activity closes before any view
            // is built.
            finish();
        } else {

            gtmScreenName = "festival / " + festivalItem.getContentOwnerId();

            getLayoutInflater().inflate(R.layout.act_festival_list,
                    (ViewGroup) findViewById(R.id.content_frame), true);

            listView = (ListView) findViewById(R.id.listView);

            View headerView = getLayoutInflater().inflate(R.layout.frg_splash_festival_logo, listView, false);
            header = (ImageView) headerView.findViewById(R.id.thumb);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The banner opens a web view only when the Session has a non-empty click URL
                    // and a current festival. Its title comes from the Session's festival, not the
                    // one from the intent.
                    String url = Session.getInstance().getFestivalClickUrl();

                    if (!TextUtils.isEmpty(url)) {

                        FestivalItem festivalItem = Session.getInstance().getFestivalItem();

                        if (festivalItem != null) {
                            Intent i = new Intent(FestivalListMobileActivity.this, WebViewActivity.class);
                            i.putExtra("title", Session.getInstance().getFestivalItem().getName());
                            i.putExtra("url", url);
                            i.putExtra("GTM_SCREEN_NAME", gtmScreenName);
                            ActivityUtils.startActivitiesSafe(FestivalListMobileActivity.this, i);
                        }
                    }
                }
            });
            // Null data and false make the banner a non-selectable header.
            listView.addHeaderView(headerView, null, false);

            loadingProgressView = findViewById(R.id.loadingProgress);
            listIsEmptyView = (TextView) findViewById(R.id.listIsEmpty);

            // The header image can load before the data source exists because it depends only on
            // festivalItem and orientation.
            reloadHeader();

            dataSource = new MovieListDataSource(MovieListCriteria.Festivals
                    .withParam(festivalItem.getContentOwnerId()));
            // This activity receives the load start, load end and change events that drive the
            // progress view, the empty view and the adapter refresh.
            dataSource.setListener(this);

            adapter = new FestivalAdapter();
            listView.setAdapter(adapter);

            ActivityUtils.setTitle(this, festivalItem.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The text is reset on every resume so it follows the current translations.
        listIsEmptyView.setText(TranslationManager.getInstance().getTranslationForKey("txt_no_items_in_category"));

        // Checked now with the cached Session state and again after FestivalUpdater finishes, so a
        // festival closed in the meantime still sends the user home.
        FestivalActivityResolver.ensureFestivalIsEnabled(this);
        // When the update completes, the header, list and left menu are refreshed from the new
        // festival data.
        new FestivalUpdater().update(new Runnable() {
            @Override
            public void run() {
                reloadHeader();
                loadList();
                refreshLeftMenu();
                FestivalActivityResolver.ensureFestivalIsEnabled(FestivalListMobileActivity.this);
            }
        });

        // Independently of the update, an expired data source is reloaded right away.
        if (dataSource.getExpires() < System.currentTimeMillis()) {
            loadList();
        }
    }

    private void reloadHeader() {
        // Landscape picks the ListPageLandscape art, and any other orientation the portrait art.
        boolean isLand = (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
        String url = Session.getInstance().getFestivalImage(festivalItem,
                isLand ? InitLoginService.FestivalArtType.ListPageLandscape
                        : InitLoginService.FestivalArtType.ListPagePortrait);
        new ImageLoader(header, url).load();
    }

    private void loadList() {
        dataSource.reloadData();
    }

    @Override
    public void onFirstLoadStarted(AbstractDataSource<MovieListCriteria, MovieItem> source) {
        loadingProgressView.setVisibility(View.VISIBLE);
        listIsEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onFirstLoadEnded(AbstractDataSource<MovieListCriteria, MovieItem> source) {
        adapter.notifyDataSetChanged();
        loadingProgressView.setVisibility(View.GONE);
        // The empty message appears only when the first load ends with no items.
        listIsEmptyView.setVisibility(source.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen on each start, not only on creation.
        TagManagerUtils.openScreen(gtmScreenName);
    }

    @Override
    public void onDataSourceChanged(
            AbstractDataSource<MovieListCriteria, MovieItem> source) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityUtils.startActivitiesSafe(this, FestivalActivityResolver.newMovieDetailsIntent(this, adapter.getItem(position)));
    }

    private class FestivalAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public MovieItem getItem(int position) {
            return dataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids can't tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FestivalMovieViewHolder holder;

            if (convertView != null)
                holder = (FestivalMovieViewHolder)convertView.getTag();
            else {
                convertView = getLayoutInflater().inflate(R.layout.v_festival_list_item, parent, false);
                holder = new FestivalMovieViewHolder(convertView);
                convertView.setTag(holder);
            }

            final MovieItem item = getItem(position);

            // Each bind replaces the row's click listener, so a recycled view opens the movie it
            // now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivitiesSafe(FestivalListMobileActivity.this,
                            FestivalActivityResolver.newMovieDetailsIntent(FestivalListMobileActivity.this, item));
                }
            });

            holder.setInfo(item, InitLoginService.ArtSize.Size290x163, this, true);

            return convertView;
        }
    }
}
