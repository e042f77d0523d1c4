/*
 * Drives the screen for one serie. onCreate finds the ContentNavigationItem, binds the views and
 * asks SeriesPresenter to load the serie by its original id. The presenter then calls back through
 * SeriesPresenter.View: startLoad, onSerieLoaded, onChannelLoaded, onEpisodesLoaded and
 * finishLoad, or onError. The BetterViewAnimator root shows one child at a time: progress, content
 * or the error text. mTitle is read by onResume, onSerieLoaded and the screen-open event.
 */
package com.obbelio.androidapp.ui.serie;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.obbelio.android.common.utils.ArtworkUrlCreator;
import com.obbelio.android.data.api.model.Channel;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent;
import com.obbelio.androidapp.ui.SelectContentEvent;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.BaseContentActivity;
import com.obbelio.androidapp.ui.common.BetterViewAnimator;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.adapter.ContentULAdapter;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULSeriesItem;
import com.obbelio.androidapp.ui.common.list.cards.AllVideoAssetBindingStrategy;
import com.obbelio.androidapp.ui.navigation.ContentNavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * One serie: its artwork, title, channel and description, and its episodes; an episode opens its
 * player.
 */
public class SeriesActivity extends BaseContentActivity implements SeriesPresenter.View {

    /**
     * Passed to the single DescriptionAnim that both expands and collapses the description.
     */
    private static final long DESCRIPTION_ANIM_DURATION = 300;

    /**
     * Registered in onCreate through registerViewPresenter, then asked to load the serie.
     */
    @Inject
    SeriesPresenter mPresenter;

    /**
     * Read from the saved state when there is one, else from the intent extras.
     * onSaveInstanceState stores it again so that a recreated screen loads the same serie.
     */
    private ContentNavigationItem mNavigationItem;
    private BetterViewAnimator mRootView;
    private TextView mErrorTv;
    private TextView mDescriptionTv;
    private TextView mDescriptionToggleTv;
    private RecyclerView mEpisodesList;
    private ContentULAdapter mEpisodesAdapter;
    /**
     * Starts as the navigation item's title and is replaced by the loaded serie's title once
     * onSerieLoaded runs.
     */
    private String mTitle;

    /**
     * Adds a SeriesUIModule built on this activity to the parent's modules.
     */
    @Override
    protected List<Object> getModules() {
        List<Object> modules = super.getModules();
        modules.add(new SeriesUIModule(this));
        return modules;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerViewPresenter(mPresenter);
        ActivityUtils.lockOrientationIfNeeded(this);

        // A non-null savedInstanceState takes precedence, so after recreation the intent extras
        // are not read.
        mNavigationItem = NavigationUtil.getNavigationItem(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        // With no item the screen finishes before setContentView, so no view is bound and no load
        // starts.
        if (mNavigationItem == null) {
            finish();
            return;
        }

        setContentView(R.layout.act_series);
        mRootView = (BetterViewAnimator) findViewById(R.id.act_series__root);
        mErrorTv = (TextView) findViewById(R.id.act_series__error_tv);
        mDescriptionTv = (TextView) findViewById(R.id.act_series__description_tv);
        mDescriptionToggleTv = (TextView) findViewById(R.id.act_series__description_toggle_tv);
        mEpisodesList = (RecyclerView) findViewById(R.id.act_series__episodes_list);
        mEpisodesList.setLayoutManager(new LinearLayoutManager(this));

        // Built once and shared by every click of the toggle.
        final DescriptionAnim descriptionAnim = new DescriptionAnim(DESCRIPTION_ANIM_DURATION, mDescriptionTv);
        mDescriptionToggleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the description decides the direction. A visible
                // description collapses and the label switches to the show text; otherwise it
                // expands and the label switches to the hide text.
                if (mDescriptionTv.getVisibility() == View.VISIBLE) {
                    descriptionAnim.collapse();
                    mDescriptionToggleTv.setText(R.string.show_description);
                } else {
                    descriptionAnim.expand();
                    mDescriptionToggleTv.setText(R.string.hide_description);
                }
            }
        });

        // The navigation title is a placeholder in the action bar until the serie's own title
        // arrives.
        mTitle = mNavigationItem.getTitle();
        mPresenter.loadSerie(mNavigationItem.getOriginalId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty or null title is skipped, so the action bar keeps whatever it already shows.
        if (!TextUtils.isEmpty(mTitle)) {
            setActionBarTitle(mTitle);
        }
        mCastManager.setLocalPlayerActive(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under NavigationUtil.EXTRA_NAVIGATION_ITEM in the bundle that onCreate later
        // receives as savedInstanceState.
        outState.putSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM, mNavigationItem);
    }

    @Override
    public void onSerieLoaded(ULSeriesItem aSerie) {
        // Replaces the navigation title, so later calls to onResume and the screen event use the
        // loaded title.
        mTitle = aSerie.getTitle();
        setActionBarTitle(mTitle);
        ((TextView) findViewById(R.id.act_series__title_tv)).setText(aSerie.getTitle());
        // A serie without a synopsis sets null, which leaves the description empty.
        mDescriptionTv.setText(aSerie.getSynopsis() != null ? aSerie.getSynopsis().getDetailed() : null);

        // The artwork URL comes from the serie's origin id at the LANDSCAPE_476x268 size, and the
        // placeholder is that same size's artworkId.
        Glide.with(this)
                .load(ArtworkUrlCreator.createArtworkUrl(aSerie.getOriginId(), ArtworkUrlCreator.Size.LANDSCAPE_476x268))
                .placeholder(ArtworkUrlCreator.Size.LANDSCAPE_476x268.artworkId)
                .centerCrop()
                .into((ImageView) findViewById(R.id.act_series__artwork_iv));
    }

    @Override
    public void onChannelLoaded(Channel aChannel) {
        ((TextView) findViewById(R.id.act_series__channel_tv)).setText(aChannel.getName());
    }

    @Override
    public void onEpisodesLoaded(ContentList<Episode, ULItem> aEpisodes) {
        // A null list means the serie has no episode list; no adapter is set, so the list stays
        // empty.
        if (aEpisodes != null) {
            mEpisodesAdapter = new ContentULAdapter(aEpisodes, new AllVideoAssetBindingStrategy());
            mEpisodesList.setAdapter(mEpisodesAdapter);
        }
    }

    @Override
    public void startLoad() {
        // Switches to the progress child while the presenter loads.
        mRootView.setDisplayedChildId(R.id.act_series__progress);
    }

    @Override
    public void finishLoad() {
        // The presenter calls this only after the episodes complete, so the content appears with
        // its list.
        mRootView.setDisplayedChildId(R.id.act_series__content);
    }

    @Override
    public void onError(String errorMsg) {
        mErrorTv.setText(errorMsg);
        // The error child replaces both progress and content.
        mRootView.setDisplayedChildId(R.id.act_series__error_tv);
    }

    @Override
    @Subscribe
    public void selectContent(SelectContentEvent event) {
        super.selectContent(event);
    }

    @Override
    public String getScreenName() {
        return ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_SERIES;
    }

    @Override
    public ScreenOpenEvent prepareScreenOpenEvent() {
        // Yields "series / " followed by the current mTitle; the parent screen name comes from the
        // launching intent.
        return new ScreenOpenEvent("series / " + mTitle, getScreenName(),
                getIntent().getStringExtra(ScreenOpenEvent.ScreenOpenEventClient.EXTRA_PARENT_SCREEN_NAME));
    }
}
