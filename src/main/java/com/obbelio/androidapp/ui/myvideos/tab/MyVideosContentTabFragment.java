/*
 * Shows one "my videos" list, chosen by the MyVideosTabType passed in the arguments: followed
 * channels, watch later, history or liked. The presenter loads the list and reports back through
 * startLoad, finishLoad, setTabContent or onError, and setTabContent picks an adapter that matches
 * the tab. Between loads, the follow, history, watch-later and like controllers call the UiClient
 * callbacks. Each callback either patches items in the current adapter or reloads the whole tab.
 * isContentActual is set once content arrives and cleared whenever the list may be out of date, so
 * the next onResume reloads only stale tabs.
 */
package com.obbelio.androidapp.ui.myvideos.tab;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.android.common.utils.EventBus;
import com.obbelio.android.common.utils.StringUtilsKt;
import com.obbelio.android.data.api.model.Channel;
import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.DrawableImageGetter;
import com.obbelio.androidapp.ui.MyVideosClearEvent;
import com.obbelio.androidapp.ui.common.controllers.FollowController;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.adapter.ChannelsULAdapter;
import com.obbelio.androidapp.ui.common.list.adapter.ContentULAdapter;
import com.obbelio.androidapp.ui.common.list.adapter.MetadataULAdapter;
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.common.list.cards.AllVideoAssetBindingStrategy;
import com.obbelio.androidapp.ui.common.list.cards.MetadataVideoAssetBindingStrategy;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MyVideosContentTabFragment extends InjectionFragment implements FollowUiClient, HistoryUiClient,
        LikeUiClient, WatchLaterUiClient, MyVideosTabPresenter.MyVideosView {

    private static final String KEY_TAB_TYPE = "KEY_TAB_TYPE";
    /**
     * Grid column counts on tablets and Kindle Fire devices: two in portrait, three in any other
     * orientation.
     */
    private static final int COLUMNS_TAB_PORT_LIST = 2;
    private static final int COLUMNS_TAB_LAND_LIST = 3;

    /**
     * The tab type is put in the argument Bundle so it is still there when the framework recreates
     * the fragment.
     */
    public static MyVideosContentTabFragment newInstance(MyVideosTabType aTabType) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TAB_TYPE, aTabType);
        MyVideosContentTabFragment fragment = new MyVideosContentTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    MyVideosTabPresenter mTabPresenter;
    @Inject
    FollowController mFollowController;
    @Inject
    WatchLaterController mWatchLaterController;
    @Inject
    HistoryController mHistoryController;
    @Inject
    LikeController mLikeController;

    @BindView(R.id.my_videos_tab_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.my_videos_tab_message_text)
    TextView mMessageText;
    @BindView(R.id.my_videos_tab_loading_view)
    ProgressBar mLoadingView;

    private MyVideosTabType mTabType;
    private UpdatableListAdapter mAdapter;
    private MenuItem mClearMenuItem;
    /**
     * True once setTabContent has shown a list. onError and the update callbacks clear it so that
     * onResume loads again.
     */
    private boolean isContentActual;

    @Override
    protected List<Object> getModules() {
        return Collections.singletonList(new MyVideosTabUiModule(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controllers are used right after super.onCreate, so they must already be injected by
        // that point. FOLLOWING listens only to follow changes, and the three video tabs listen to
        // history, watch-later and like changes. A missing argument or null type registers
        // nothing.
        if (getArguments() != null) {
            mTabType = (MyVideosTabType) getArguments().getSerializable(KEY_TAB_TYPE);
            if (mTabType != null) {
                switch (mTabType) {
                    case FOLLOWING:
                        mFollowController.addUiClient(this);
                        break;
                    case WATCH_LATER:
                    case HISTORY:
                    case LIKED:
                        mHistoryController.addUiClient(this);
                        mWatchLaterController.addUiClient(this);
                        mLikeController.addUiClient(this);
                        break;
                }
            }
        }
        // Without this call, onCreateOptionsMenu is never invoked and the clear item is never
        // found.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        mTabPresenter.destroy();
        // Undoes the per-tab registration from onCreate, so the controllers stop calling back into
        // a destroyed fragment.
        if (mTabType != null) {
            switch (mTabType) {
                case FOLLOWING:
                    mFollowController.removeUiClient(this);
                    break;
                case WATCH_LATER:
                case HISTORY:
                case LIKED:
                    mHistoryController.removeUiClient(this);
                    mWatchLaterController.removeUiClient(this);
                    mLikeController.removeUiClient(MyVideosContentTabFragment.this);
                    break;
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_my_videos_content_tab_view, container, false);
        // ButterKnife.bind must run before setRecycleView, because mRecyclerView is null until the
        // views are bound.
        ButterKnife.bind(this, view);
        setRecycleView();
        return view;
    }

    private void setRecycleView() {
        RecyclerView.LayoutManager layoutManager = null;
        // For example, a tablet in landscape does not report ORIENTATION_PORTRAIT, so it gets a
        // three-column grid. Phones get a single-column linear list.
        if(Device.isTablet(getContext()) || Device.isKindleFire()) {
            int columnNumber = COLUMNS_TAB_PORT_LIST;
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                columnNumber = COLUMNS_TAB_LAND_LIST;
            }
            layoutManager = new GridLayoutManager(getContext(), columnNumber);
        } else {
            layoutManager = new LinearLayoutManager(getContext());
        }
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTabPresenter.resume();
        // Loads only when the view exists, the tab type is known and no current content is shown.
        // The first resume loads. Later resumes do nothing until onError or a callback clears
        // isContentActual.
        if (getView() != null) {
            if (mTabType != null && !isContentActual) {
                mTabPresenter.loadContent(mTabType);
            }
        }
    }

    @Override
    public void onPause() {
        mTabPresenter.pause();
        super.onPause();
    }

    @Override
    public void setTabContent(ContentList<?, ULItem> aContentItems, MyVideosTabType aTabType) {
        // The flag is set before the adapter is built. If a ClassCastException is thrown here, it
        // is only logged, and onResume will not retry the load. Each tab's adapter type fixes the
        // casts that the callbacks below make: HISTORY and WATCH_LATER get ContentULAdapter, LIKED
        // gets MetadataULAdapter.
        try {
            isContentActual = true;
            switch (aTabType) {
                case FOLLOWING:
                    mAdapter = new ChannelsULAdapter((ContentList) aContentItems, false);
                    break;
                case WATCH_LATER:
                case HISTORY:
                    mAdapter = new ContentULAdapter((ContentList) aContentItems, new AllVideoAssetBindingStrategy());
                    break;
                case LIKED:
                    mAdapter = new MetadataULAdapter((ContentList) aContentItems, new MetadataVideoAssetBindingStrategy());
                    break;
            }
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter was just replaced, so the clear item's visibility is worked out again
            // from the new item count.
            manageClearMenuItemVisibility();
        } catch (ClassCastException e) {
            Timber.e(e.getMessage());
        }
    }

    @Override
    public void startLoad() {
        mLoadingView.setVisibility(View.VISIBLE);
        mMessageText.setVisibility(View.GONE);
    }

    @Override
    public void finishLoad() {
        mLoadingView.setVisibility(View.GONE);
        // Only the spinner and message are hidden here. The list itself becomes visible in
        // setTabContent.
        mMessageText.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorMsg) {
        // Replaces the list with the tab's empty message and drops the adapter. It clears the flag
        // so the next resume retries, and hides the clear item because there is no adapter left.
        mLoadingView.setVisibility(View.GONE);
        showInfoMessage();
        isContentActual = false;
        mRecyclerView.setAdapter(null);
        mAdapter = null;
        manageClearMenuItemVisibility();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu may be created before or after content arrives. Both this method and
        // setTabContent call manageClearMenuItemVisibility, so either order ends with the correct
        // visibility.
        mClearMenuItem = menu.findItem(R.id.toolbar_menu_item__clear);
        manageClearMenuItemVisibility();
    }

    /**
     * Clear is shown only on WATCH_LATER or HISTORY with at least one item. For example, a history
     * adapter with 0 items hides it. Every other tab hides it. If the menu item or tab type is
     * null, nothing changes.
     */
    private void manageClearMenuItemVisibility() {
        if (mClearMenuItem != null && mTabType != null) {
            switch (mTabType) {
                case WATCH_LATER:
                case HISTORY:
                    if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                        mClearMenuItem.setVisible(false);
                    } else {
                        mClearMenuItem.setVisible(true);
                    }
                    break;
                case LIKED:
                    mClearMenuItem.setVisible(false);
                    break;
                case FOLLOWING:
                    mClearMenuItem.setVisible(false);
                    break;
                default:
                    mClearMenuItem.setVisible(false);
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only WATCH_LATER and HISTORY ask a controller to clear data, passing the activity. A
        // MyVideosClearEvent is still posted for every tab type, and the click is consumed.
        if (item.getItemId() == R.id.toolbar_menu_item__clear&& mTabType != null) {
            switch (mTabType) {
                case WATCH_LATER:
                    mWatchLaterController.clearWatchLater(getActivity());
                    break;
                case HISTORY:
                    mHistoryController.clearHistory(getActivity());
                    break;
                case LIKED:
                    break;
            }
            EventBus.post(new MyVideosClearEvent(mTabType));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onUpdateChannelFollow(String channelId, boolean isFollowed) {
        // The list is marked stale so the next resume reloads it. Meanwhile the matching channel's
        // followed flag is flipped so the change shows at once. A channel that is not in the list
        // is left as it is until that reload.
        if (mTabType == MyVideosTabType.FOLLOWING) {
            isContentActual = false;
            if (mAdapter instanceof ChannelsULAdapter) {
                Channel channel = ((ChannelsULAdapter) mAdapter).findChannelById(channelId);
                if (channel != null) {
                    channel.getStatistics().setFollowed(isFollowed);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onUpdatedHistory(String aOriginId, int aPercentage, int aLastPosSeconds) {
        if (mTabType != null) {
            switch (mTabType) {
                case HISTORY:
                	// With no adapter (after an error or a cleared history), the new history entry
                	// can only appear through a reload. Otherwise the matching item's percentage
                	// is updated in place.
                	if (mAdapter != null) {
                        ULContentItem contentItem = ((ContentULAdapter) mAdapter).findItemByOriginId(aOriginId);
                        if (contentItem != null) {
                            contentItem.updateHistoryPercentages(aPercentage);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        isContentActual = false;
                        mTabPresenter.loadContent(mTabType);
                    }
                    break;
                // The watch-later list keeps its items when history changes, so only the matching
                // item's progress is updated.
                case WATCH_LATER:
                    if (mAdapter != null) {
                        ULContentItem contentItem = ((ContentULAdapter) mAdapter).findItemByOriginId(aOriginId);
                        if (contentItem != null) {
                            contentItem.updateHistoryPercentages(aPercentage);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case LIKED:
                    if (mAdapter != null) {
                        ((MetadataULAdapter) mAdapter).updateContentHistory(aOriginId, aPercentage);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClearHistory() {
        // With no adapter, none of these cases does anything.
        if (mAdapter != null && mTabType != null) {
            switch (mTabType) {
                case HISTORY:
                    // Clearing history empties the history tab itself, so the tab switches to its
                    // empty message and hides the clear item.
                    isContentActual = false;
                    mRecyclerView.setAdapter(null);
                    mAdapter = null;
                    showInfoMessage();
                    manageClearMenuItemVisibility();
                    break;
                case WATCH_LATER:
                    ((ContentULAdapter) mAdapter).clearAllHistory();
                    mAdapter.notifyDataSetChanged();
                    break;
                case LIKED:
                    ((MetadataULAdapter) mAdapter).clearAllHistory();
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onUpdateWatchLater(String aOriginId, boolean aIsInWatchLater) {
        if (mTabType != null) {
            switch (mTabType) {
                case HISTORY:
                    if (mAdapter != null) {
                        ULContentItem contentItem = ((ContentULAdapter) mAdapter).findItemByOriginId(aOriginId);
                        if (contentItem != null) {
                            contentItem.updateWatchLater(aIsInWatchLater);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case WATCH_LATER:
                    // Adding or removing a watch-later video changes which items this tab holds,
                    // so the whole list is reloaded. The other tabs only update the flag on the
                    // matching item.
                    isContentActual = false;
                    mTabPresenter.loadContent(mTabType);
                    break;
                case LIKED:
                    if (mAdapter != null) {
                        ((MetadataULAdapter) mAdapter).updateWatchLater(aOriginId, aIsInWatchLater);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClearWatchLater() {
        if (mAdapter != null && mTabType != null) {
            switch (mTabType) {
                // This mirrors onClearHistory with the roles swapped: here the WATCH_LATER tab
                // empties and the other tabs reset their watch-later flags.
                case HISTORY:
                    ((ContentULAdapter) mAdapter).clearAllWatchLater();
                    mAdapter.notifyDataSetChanged();
                    break;
                case WATCH_LATER:
                    isContentActual = false;
                    mRecyclerView.setAdapter(null);
                    mAdapter = null;
                    showInfoMessage();
                    manageClearMenuItemVisibility();
                    break;
                case LIKED:
                    ((MetadataULAdapter) mAdapter).clearAllWatchLater();
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onUpdateLike(String aOriginId, boolean aIsLiked) {
        if (mTabType != null) {
            // FOLLOWING never registers with the like controller, so it has no case here. LIKED
            // reloads because its set of items changes.
            switch (mTabType) {
                case WATCH_LATER:
                case HISTORY:
                    if (mAdapter != null) {
                        ULContentItem contentItem = ((ContentULAdapter) mAdapter).findItemByOriginId(aOriginId);
                        if (contentItem != null) {
                            contentItem.updateLike(aIsLiked);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case LIKED:
                    isContentActual = false;
                    mTabPresenter.loadContent(mTabType);
                    break;
            }
        }
    }

    /**
     * Hides the list and shows the tab's empty text. HISTORY uses a plain string. The other tabs
     * parse theirs as HTML, and a DrawableImageGetter supplies the images in it. With a null tab
     * type, the text view is shown with whatever text it already had.
     */
    private void showInfoMessage() {
        mRecyclerView.setVisibility(View.GONE);
        mMessageText.setVisibility(View.VISIBLE);
        if (mTabType != null) {
            switch (mTabType) {
                case HISTORY:
                    mMessageText.setText(getString(R.string.txt_empty_history));
                    break;
                case LIKED:
                    mMessageText.setText(StringUtilsKt.spannedFromHtml(getString(R.string.txt_empty_likes),
                            new DrawableImageGetter(getContext()), null));
                    break;
                case WATCH_LATER:
                    mMessageText.setText(StringUtilsKt.spannedFromHtml(getString(R.string.txt_empty_watch_later),
                            new DrawableImageGetter(getContext()), null));
                    break;
                case FOLLOWING:
                    mMessageText.setText(StringUtilsKt.spannedFromHtml(getString(R.string.txt_empty_following),
                            new DrawableImageGetter(getContext()), null));
                    break;
            }
        }
    }
}
