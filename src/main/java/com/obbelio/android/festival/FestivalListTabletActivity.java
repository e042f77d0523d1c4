/*
 * Shows a festival's movie list on a tablet, with a header image that can open the festival's web
 * page. onCreate reads the festival from the launch intent and creates one data source for its
 * movies. A horizontal list for landscape and a two-column list for portrait both read that data
 * source, and only the one that suits the current orientation is visible. The DataSourceListener
 * callbacks show the loading and empty states and notify both adapters. onResume refreshes the
 * session festival through FestivalUpdater and reloads the list when it has expired.
 */
package com.obbelio.android.festival;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.obbelio.android.view.HorizontalListView;
import com.obbelio.android.view.ProportionalContainer;
import com.obbelio.androidapp.R;

public class FestivalListTabletActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbstractDataSource.DataSourceListener<MovieListCriteria, MovieItem>  {
    /**
     * Intent extra key that newFestivalListIntent writes and onCreate reads back.
     */
    private static final String FESTIVAL_ITEM = "id";

    public static Intent newFestivalListIntent(Activity context, FestivalItem item) {
        Intent intent = new Intent(context, FestivalListTabletActivity.class);
        // The cast means the extra only goes in if FestivalItem implements Parcelable; otherwise
        // this line throws ClassCastException.
        intent.putExtra(FESTIVAL_ITEM, (Parcelable) item);
        return intent;
    }

    /**
     * Both adapters read the same dataSource and both are notified on every change, so a switch of
     * orientation shows the other list with no reload.
     */
    private LandscapeAdapter adapterLandscape;
    private PortraitAdapter adapterPortrait;

    private ImageView header;
    private View candidatesUnderline;
    private TextView candidatesTitle;
    private HorizontalListView listLandscape;
    private ListView listPortrait;
    private View loadingProgressView;
    private TextView listIsEmptyView;
    private FestivalItem festivalItem;
    private ProportionalContainer logoContainer;
    private IMovieListDataSource dataSource;
    /**
     * Analytics screen name, opened in onStart and passed to the web page that a header tap opens;
     * for example, content owner id 42 gives "festival / 42".
     */
    private String gtmScreenName;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        festivalItem = getIntent().getParcelableExtra(FESTIVAL_ITEM);
        // Without a festival extra there is nothing to show, so the activity closes before any
        // view or data source is set up, and later code takes festivalItem to be non-null.
        if (festivalItem == null) {
            finish();
            return;
        }
        gtmScreenName = "festival / " + festivalItem.getContentOwnerId();
        // The layout is inflated into content_frame and attached at once, so the findViewById
        // calls below can find its views.
        getLayoutInflater().inflate(R.layout.act_festival_list_tablet, (ViewGroup) findViewById(R.id.content_frame), true);
        header = (ImageView) findViewById(R.id.logo);
        candidatesTitle = (TextView) findViewById(R.id.candidatesTitle);
        candidatesUnderline = findViewById(R.id.candidatesUnderline);
        listLandscape = (HorizontalListView) findViewById(R.id.listLandscape);
        listPortrait = (ListView) findViewById(R.id.listPortrait);
        loadingProgressView = findViewById(R.id.loadingProgress);
        listIsEmptyView = (TextView) findViewById(R.id.listIsEmpty);
        logoContainer = (ProportionalContainer) findViewById(R.id.logo_container);
        reloadHeader();

        // A header tap does something only when the session has both a click URL and a current
        // festival; otherwise it is ignored.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Session.getInstance().getFestivalClickUrl();
                if (!TextUtils.isEmpty(url)) {
                    FestivalItem festivalItem = Session.getInstance().getFestivalItem();
                    if (festivalItem != null) {
                        Intent i = new Intent(FestivalListTabletActivity.this, WebViewActivity.class);
                        i.putExtra("title", Session.getInstance().getFestivalItem().getName());
                        i.putExtra("url", url);
                        i.putExtra("GTM_SCREEN_NAME", gtmScreenName);
                        ActivityUtils.startActivitiesSafe(FestivalListTabletActivity.this, i);
                    }
                }
            }
        });

        // The criteria select the festival's movies by content owner id, and results come back
        // through the DataSourceListener callbacks below.
        dataSource = new MovieListDataSource(MovieListCriteria.Festivals.withParam(festivalItem.getContentOwnerId()));
        dataSource.setListener(this);

        adapterPortrait = new PortraitAdapter();
        adapterLandscape = new LandscapeAdapter();
        listLandscape.setAdapter(adapterLandscape);
        listPortrait.setAdapter(adapterPortrait);
        // In landscape a tap position maps directly to a data source index; portrait rows hold two
        // movies, so they get their own listeners in createView.
        listLandscape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityUtils.startActivitiesSafe(FestivalListTabletActivity.this, FestivalActivityResolver.newMovieDetailsIntent(FestivalListTabletActivity.this, dataSource.get(position)));
            }
        });
        ActivityUtils.setTitle(this, festivalItem.getName());
        // Sets the starting visibility for the current orientation, since onConfigurationChanged
        // only covers later changes.
        repositionViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Texts are set on every resume, so a translation loaded while the activity was paused is
        // picked up.
        listIsEmptyView.setText(TranslationManager.getInstance().getTranslationForKey("txt_no_items_in_category"));
        candidatesTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_candidates"));
        FestivalActivityResolver.ensureFestivalIsEnabled(this);
        // The callback runs only when the session festival changed or was removed; it then reloads
        // the header art, list and menu and checks again that the festival feature is enabled.
        new FestivalUpdater().update(new Runnable() {
            @Override
            public void run() {
                reloadHeader();
                loadList();
                refreshLeftMenu();
                FestivalActivityResolver.ensureFestivalIsEnabled(FestivalListTabletActivity.this);
            }
        });
        // Apart from the festival refresh, the list is refetched once the data source's expiry
        // time, in milliseconds, has passed.
        if (dataSource.getExpires() < System.currentTimeMillis()) {
            loadList();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TagManagerUtils.openScreen(gtmScreenName);
    }

    @SuppressWarnings("deprecation")
    private void reloadHeader() {
        // Header art has landscape and portrait variants, chosen by the current orientation.
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        String url = Session.getInstance().getFestivalImage(festivalItem, isLand ? InitLoginService.FestivalArtType.ListPageLandscape : InitLoginService.FestivalArtType.ListPagePortrait);
        new ImageLoader(header, url).load();
    }

    private void repositionViews() {
        // Does nothing once the activity is finishing.
        if (!isFinishing()) {
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            listLandscape.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
            listPortrait.setVisibility(!isLandscape ? View.VISIBLE : View.GONE);
            candidatesUnderline.setVisibility(!isLandscape ? View.GONE : View.VISIBLE);
            // Landscape gives the logo container a proportion of 0.19, and portrait gives it 9/16
            // = 0.5625.
            logoContainer.setProportion(isLandscape ? 0.19 : 9.0 / 16.0);
        }
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundSafe(View view, int resourceId) {
        int pLeft = view.getPaddingLeft();
        int pTop = view.getPaddingTop();
        int pRight = view.getPaddingRight();
        int pBottom = view.getPaddingBottom();
        view.setBackgroundResource(resourceId);
        view.setPadding(pLeft, pTop, pRight, pBottom);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Redoes only the parts that depend on orientation, the header art and the visible list;
        // the data source keeps its items.
        super.onConfigurationChanged(newConfig);
        reloadHeader();
        repositionViews();
    }

    private void loadList() {
        // Serves both the festival-change reload and the expiry refresh in onResume.
        dataSource.reloadData();
    }

    @Override
    public void onFirstLoadStarted(AbstractDataSource<MovieListCriteria, MovieItem> source) {
        // While the first load runs, the spinner shows and any earlier empty message is hidden.
        loadingProgressView.setVisibility(View.VISIBLE);
        listIsEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onFirstLoadEnded(AbstractDataSource<MovieListCriteria, MovieItem> source) {
        adapterLandscape.notifyDataSetChanged();
        adapterPortrait.notifyDataSetChanged();
        loadingProgressView.setVisibility(View.GONE);
        // The empty message appears only when a finished first load returned zero items.
        listIsEmptyView.setVisibility(source.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataSourceChanged(AbstractDataSource<MovieListCriteria, MovieItem> source) {
        adapterLandscape.notifyDataSetChanged();
        adapterPortrait.notifyDataSetChanged();
    }

    /**
     * Binds one movie into an item view: a reused convertView must already carry a
     * FestivalMovieViewHolder tag, and a null one is inflated and tagged here. When attachListener
     * is set, the click listener captures this item and is replaced on every bind, so a recycled
     * view always opens the movie it currently shows.
     */
    private View createView(final MovieItem item, final int position, View convertView, ViewGroup parent, final BaseAdapter adapter, boolean attachListener) {
        FestivalMovieViewHolder holder;
        if (convertView != null) {
            holder = (FestivalMovieViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater().inflate(R.layout.v_festival_list_item_tablet, parent, false);
            holder = new FestivalMovieViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (attachListener) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivitiesSafe(FestivalListTabletActivity.this, FestivalActivityResolver.newMovieDetailsIntent(FestivalListTabletActivity.this, item));
                }
            });
        }
        // Every cell uses the 290x245 art size and allows the vote label.
        holder.setInfo(item, InitLoginService.ArtSize.Size290x245, adapter, true);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps a position straight to a data source index, the same as the landscape listener.
        ActivityUtils.startActivitiesSafe(FestivalListTabletActivity.this, FestivalActivityResolver.newMovieDetailsIntent(FestivalListTabletActivity.this, dataSource.get(position)));
    }

    private class LandscapeAdapter extends BaseAdapter {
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
            return 0L;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            return createView(getItem(position), position, convertView, parent, this, false);
        }
    }

    private class PortraitAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Two movies per row, so the count rounds up: 5 movies give (5+1)/2 = 3 rows, and row
            // 2 holds movie 4 and an empty second slot.
            return (dataSource.size() + 1) / 2;
        }

        @Override
        public MovieItem[] getItem(int position) {
            // The second slot is null when the list ends on an odd item.
            return new MovieItem[]{dataSource.get(position * 2), position * 2 + 1 < dataSource.size() ? dataSource.get(position * 2 + 1) : null};
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.v_festival_list_item_tablet_x2, parent, false);
            }
            View container1 = convertView.findViewById(R.id.item1);
            View container2 = convertView.findViewById(R.id.item2);
            // Holders are created once per inflated row and kept in each cell's tag, so createView
            // finds them on reused rows.
            if (container1.getTag() == null) {
                container1.setTag(new FestivalMovieViewHolder(container1));
                container2.setTag(new FestivalMovieViewHolder(container2));
            }

            FestivalListTabletActivity.this.createView(dataSource.get(position * 2), position * 2, container1, (ViewGroup) convertView, this, true);
            // For row 2 of 5 movies, 2*2+1 = 5 is not below 5, so the second cell becomes
            // INVISIBLE, which keeps its layout space and the first cell's width.
            if (position * 2 + 1 < dataSource.size()) {
                container2.setVisibility(View.VISIBLE);
                FestivalListTabletActivity.this.createView(dataSource.get(position * 2 + 1), position * 2 + 1, container2, (ViewGroup) convertView, this, true);
            } else {
                container2.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
}
