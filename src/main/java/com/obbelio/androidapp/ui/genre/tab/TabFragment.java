/*
 * Shows one tab's content in a RecyclerView, or an error message in its place, and keeps each
 * item's like and watch-later state in step with the shared controllers while the fragment is
 * resumed. setTabContent builds a new adapter. changeViewType and refreshView switch between list
 * and grid layouts whose column counts depend on device kind and orientation. The adapter field is
 * null until content is set and again after updateContent. A flag records whether the user has
 * scrolled since content was last set.
 */
package com.obbelio.androidapp.ui.genre.tab;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.android.data.api.model.Content;
import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.adapter.ContentULAdapter;
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.genre.ContentViewType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TabFragment extends InjectionFragment implements LikeUiClient, WatchLaterUiClient, TabContentController, TabViewController {

    /**
     * Phone grid always uses 4 columns. Tablet grid uses 5 columns in portrait and 8 in landscape.
     * List mode uses 2 or 3 columns on tablets and a single linear column on phones.
     */
    private static final int COLUMNS_PHONE_PORT_GRID = 4;
    private static final int COLUMNS_TABLET_PORT_GRID = 5;
    private static final int COLUMNS_TABLET_LAND_GRID = 8;
    private static final int COLUMNS_PORT_LIST = 2;
    private static final int COLUMNS_LAND_LIST = 3;

    @BindView(R.id.act_genre_tab_view__recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.act_genre_tab_view__error_message) TextView mErrorText;
    @Inject WatchLaterController mWatchLaterController;
    @Inject LikeController mLikeController;

    private ContentULAdapter mAdapter;
    private boolean mContentScrolled;
    /**
     * Any scroll state change sets the flag, even one that ends without moving the list. Only
     * setTabContent clears it.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            mContentScrolled = true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clients are added in onResume and removed in onPause, so updates arrive only while
        // resumed and the controllers stop referring to the fragment after pause.
        mWatchLaterController.addUiClient(this);
        mLikeController.addUiClient(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_genre_tab_view, container, false);
        // Binds the views, so every method that touches mRecyclerView or mErrorText needs
        // onCreateView to have run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setTabContent(ContentList<? extends Content, ULItem> aContentItems, ContentViewType aViewType) {
        // Each call replaces the adapter and its content outright. The layout manager is chosen
        // before the adapter is attached.
        mAdapter = new ContentULAdapter(aContentItems, aViewType.getBindingStrategy());
        setRecyclerViewType(aViewType);
        mRecyclerView.setAdapter(mAdapter);
        mErrorText.setVisibility(View.GONE);
        // Resetting the flag here means isContentScrolled reports only scrolling of the newly set
        // list.
        mContentScrolled = false;
        // Keeps a single listener registered. Any scroll state change sets the flag.
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void setError(CharSequence aErrorText) {
        // Detaches the adapter from the view but keeps mAdapter, so like and watch-later updates
        // still reach it and refreshView reattaches it. A null or empty text leaves whatever
        // message is already shown.
        mRecyclerView.setAdapter(null);
        mErrorText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(aErrorText)) {
            mErrorText.setText(aErrorText);
        }
    }

    @Override
    public void updateContent() {
        // After this, changeViewType does nothing and getAdapter returns null until setTabContent
        // supplies new content.
        if (mAdapter != null) {
            mAdapter = null;
            mRecyclerView.setAdapter(null);
        }
    }

    @Override
    public void changeViewType(ContentViewType aViewType) {
        // Without content the layout manager is left as it is; setTabContent applies the view type
        // later.
        if (mAdapter != null) {
            mAdapter.changeBindingStrategy(aViewType.getBindingStrategy());
            setRecyclerViewType(aViewType);
        }
    }

    @Override
    public void refreshView(ContentViewType aViewType) {
        // The position is read before the layout manager is replaced, because the new manager has
        // no position yet. It is -1 when no item is fully visible or the manager is not linear;
        // GridLayoutManager extends LinearLayoutManager, so both layouts here report a position.
        int scrollPosition = getScrollPosition();
        setRecyclerViewType(aViewType);
        // Detaching and reattaching the same adapter makes the RecyclerView rebind every item
        // under the new layout manager.
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        if (scrollPosition != -1) {
            mRecyclerView.scrollToPosition(scrollPosition);
        }
    }

    @Override
    public void onPause() {
        mWatchLaterController.removeUiClient(this);
        mLikeController.removeUiClient(this);
        super.onPause();
    }

    private int getScrollPosition() {
        int scrollPosition = -1;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            scrollPosition = ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        return scrollPosition;
    }

    private void setRecyclerViewType(ContentViewType aViewType) {
        // Any other value leaves the current layout manager in place.
        switch (aViewType) {
            case LIST:
                setListRecycler();
                break;
            case GRID:
                setGridRecycler();
                break;
            default:
                break;
        }
    }

    private void setListRecycler() {
        if (Device.isTablet(getContext()) || Device.isKindleFire()) {
            // Example: a tablet in landscape gets a GridLayoutManager with 3 columns in list mode.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? COLUMNS_PORT_LIST : COLUMNS_LAND_LIST);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        }
        else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    private void setGridRecycler() {
        GridLayoutManager gridLayoutManager;
        if (Device.isTablet(getContext()) || Device.isKindleFire()) {
            gridLayoutManager = new GridLayoutManager(getContext(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? COLUMNS_TABLET_PORT_GRID : COLUMNS_TABLET_LAND_GRID);
        }
        else {
            // Phones use 4 columns in both orientations.
            gridLayoutManager = new GridLayoutManager(getContext(), COLUMNS_PHONE_PORT_GRID);
        }
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public boolean isContentScrolled() {
        return mContentScrolled;
    }

    @Override
    public void onUpdateWatchLater(String aOriginId, boolean aIsInWatchLater) {
        if(mAdapter != null) {
            // Only the item with a matching origin id changes, but the whole list is redrawn. If
            // nothing matches or no content is set, nothing happens.
            ULContentItem contentItem = mAdapter.findItemByOriginId(aOriginId);
            if(contentItem != null) {
                contentItem.updateWatchLater(aIsInWatchLater);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClearWatchLater() {

    }

    @Override
    public void onUpdateLike(String aOriginId, boolean aIsInWatchLater) {
        if(mAdapter != null) {
            // Uses the same lookup as the watch-later update and redraws the whole list when an
            // item matches.
            ULContentItem contentItem = mAdapter.findItemByOriginId(aOriginId);
            if(contentItem != null) {
                contentItem.updateLike(aIsInWatchLater);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null before content is set and after updateContent.
     */
    public UpdatableListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected List<Object> getModules() {
        // Supplies TabFragmentModule, which adds no bindings and only declares TabFragment as an
        // injection target on top of UiModule. The double-brace form creates an anonymous
        // ArrayList subclass.
        return new ArrayList<Object>() {{
            add(new TabFragmentModule());
        }};
    }

    @dagger.Module(addsTo = UiModule.class, complete = false, injects = TabFragment.class)
    public static class TabFragmentModule {
    }
}
