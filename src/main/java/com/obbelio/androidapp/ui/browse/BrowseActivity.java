/*
 * Shows the browse screen as a vertical list of content sections fed by BrowsePresenter. onCreate
 * binds the views, attaches a SortedSectionsAdapter and asks the presenter to load. The presenter
 * calls back through startLoad, addSectionItem, finishLoad and onError, which switch the
 * BetterViewAnimator between the list and the error text. Otto "see all" events open a filtered
 * second-level screen and are tracked, while user changes reload the list and history changes
 * update the rows on screen. getModules adds BrowseUiModule so the presenter receives this
 * activity as its view.
 */
package com.obbelio.androidapp.ui.browse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.obbelio.android.data.api.model.ContentListSection;
import com.obbelio.android.data.api.model.Section;
import com.obbelio.android.data.api.model.SectionType;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent;
import com.obbelio.androidapp.tracking.events.user.SeeAllClickEvent;
import com.obbelio.androidapp.ui.SeeAllEvent;
import com.obbelio.androidapp.ui.SelectContentEvent;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.BaseContentActivity;
import com.obbelio.androidapp.ui.common.BetterViewAnimator;
import com.obbelio.androidapp.ui.common.list.cards.vertical.VerticalContentListVH;
import com.obbelio.androidapp.ui.common.sections.SectionItem;
import com.obbelio.androidapp.ui.common.sections.SectionsPresenter;
import com.obbelio.androidapp.ui.common.sections.SectionsScreen;
import com.obbelio.androidapp.ui.common.sections.SortedSectionsAdapter;
import com.obbelio.androidapp.ui.navigation.FilterNavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class BrowseActivity extends BaseContentActivity implements SectionsPresenter.SectionsView {

    @Inject
    BrowsePresenter mBrowsePresenter;

    /**
     * Shows either the list child or the error text child, selected by view id.
     */
    @BindView(R.id.act_browse__root)
    BetterViewAnimator mRootView;
    @BindView(R.id.act_browse__content_list)
    RecyclerView mContainerList;
    @BindView(R.id.act_browse__error_tv)
    TextView mErrorTv;

    /**
     * Created in onCreate; the null checks in the callbacks cover calls that arrive before that.
     */
    private SortedSectionsAdapter mListAdapter;
    /**
     * Set on the first touch and never reset here; once it is true, finishLoad stops jumping the
     * list back to the top.
     */
    private boolean mContentListTouched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter field is used on the next line, so it must already be injected when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        registerViewPresenter(mBrowsePresenter);

        ActivityUtils.lockOrientationIfNeeded(this);

        Timber.i("Create BrowseActivity");

        setContentView(R.layout.act_browse);

        // Fills mRootView, mContainerList and mErrorTv, which are null until this call and are
        // used right below.
        ButterKnife.bind(this);

        mListAdapter = new SortedSectionsAdapter(SectionsScreen.BROWSE);

        mContainerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mContainerList.setAdapter(mListAdapter);
        // Returns false so the RecyclerView still handles the touch for scrolling; the listener
        // only records that the user has interacted.
        mContainerList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mContentListTouched) {
                    mContentListTouched = true;
                }
                return false;
            }
        });

        // The initial load passes false, while onUserUpdated passes true after clearing the
        // adapter.
        mBrowsePresenter.startLoading(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopLoading in onStop, so loading runs only while the screen is visible.
        mBrowsePresenter.resumeLoading();

        setActionBarTitle(getString(R.string.menu_item_title_browse));
        selectDrawerMenuItem(NavigationDrawerMenuItem.Browse);
        mCastManager.setLocalPlayerActive(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBrowsePresenter.stopLoading();
        // Hides the spinner as well, so a load cut off by stopLoading does not leave it showing.
        hideLoadingProgress();
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = super.getModules();
        // Appending to the base list keeps the parent bindings and adds this activity as the
        // SectionsView for BrowseUiModule.
        modules.add(new BrowseUiModule(this));
        return modules;
    }

    @Override
    public String getScreenName() {
        return "Browse";
    }

    @Override
    public ScreenOpenEvent prepareScreenOpenEvent() {

        // A missing or empty extra, for example when the screen is opened from outside the app's
        // own navigation, is reported as "DeepLink".
        String sourceScreen = getIntent().getStringExtra("extra_parent_screen_name");

        if(TextUtils.isEmpty(sourceScreen))
            sourceScreen ="DeepLink";

        return new ScreenOpenEvent("browse", getScreenName(), sourceScreen);
    }

    @Override
    public void startLoad() {
        // Switches back to the list first, so a reload after an error hides the error text before
        // the progress shows.
        mRootView.setDisplayedChildId(R.id.act_browse__content_list);
        showLoadingProgress();
    }

    @Override
    public void finishLoad() {
        hideLoadingProgress();
        // An adapter that is absent or has zero items after loading counts as "content not
        // available" and is shown as an error.
        if (mListAdapter == null || mListAdapter.getItemCount() == 0) {
            onError(getString(R.string.content_is_not_available));
        } else if (!mContentListTouched) {
            //Scroll the list to the first item
            mContainerList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onError(String errorMsg) {
        mRootView.setDisplayedChildId(R.id.act_browse__error_tv);
        // A null or empty message leaves whatever text mErrorTv already holds.
        if (errorMsg != null && !errorMsg.isEmpty()) {
            mErrorTv.setText(errorMsg);
        }
        hideLoadingProgress();
    }

    @Subscribe
    public void seeMore(SeeAllEvent aEvent) {
        Section section = aEvent.getSection();
        // Only content-list sections open a filtered screen; the instanceof check also guards the
        // cast, and any other section type does nothing.
        if (section != null && section.getSectionType() == SectionType.CONTENT_LIST && section instanceof ContentListSection) {
            final ContentListSection contentListSection = (ContentListSection) section;

            // Copies the section's filter settings so the second-level screen shows the same
            // selection the section used.
            final FilterNavigationItem filterNavigationItem = new FilterNavigationItem(contentListSection.getContentType(), true);
            filterNavigationItem.setTitle(contentListSection.getTitle());
            filterNavigationItem.setGenreIds(contentListSection.getGenreIds());
            filterNavigationItem.setExcludeGenreIds(contentListSection.getExcludeGenreIds());
            filterNavigationItem.setVodTypes(contentListSection.getVodTypes());
            filterNavigationItem.setSortOrder(contentListSection.getSortOrder());
            filterNavigationItem.setMenuItem(contentListSection.getMenuItem());

            Intent intent = NavigationUtil.getFilterNavIntent(this, filterNavigationItem);
            NavigationDrawerMenuItem.start2ndLevelActivity(this, intent);

            // Records the title, index and scrolled flag of the section whose "see all" was used.
            mTracker.track(new SeeAllClickEvent(
                contentListSection.getTitle(), contentListSection.getSectionIndex(), aEvent.isSectionScrolled()
            ));
        }
    }

    @Override
    @Subscribe
    public void selectContent(SelectContentEvent event) {
        super.selectContent(event);
    }

    @Override
    public <T> void addSectionItem(SectionItem<T> aSectionItem) {
        // The first item arriving after an error switches the view back from the error text to the
        // list.
        if (mRootView.getDisplayedChildId() != R.id.act_browse__content_list) {
            mRootView.setDisplayedChildId(R.id.act_browse__content_list);
        }

        if (mListAdapter != null) {
            mListAdapter.addSectionItem(aSectionItem);
        }
    }

    @Override
    public void onUserUpdated() {
        // Clears the old sections before reloading with true, so stale content from the previous
        // user does not stay in the list.
        if (mListAdapter != null) mListAdapter.clearItems();
        mBrowsePresenter.startLoading(true);
    }

    @Override
    public void onUpdatedHistory(String aOriginId, int aPercentage, int aLastPosSeconds) {
        // History changes matter only for an authorized user and an adapter that exists.
        if (!mAccountController.isUserAuthorized() || mListAdapter == null) {
            return;
        }

        // findViewHolderForAdapterPosition gives null for positions with no laid-out holder, so
        // only holders currently bound receive the update.
        for (int i = 0; i < mListAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = mContainerList.findViewHolderForAdapterPosition(i);
            if (vh instanceof VerticalContentListVH) {
                ((VerticalContentListVH)vh).onUpdatedHistory(aOriginId, aPercentage);
            }
        }
    }

    @Override
    public void onClearHistory() {
        if (!mAccountController.isUserAuthorized() || mListAdapter == null) {
            return;
        }
        // Same walk as onUpdatedHistory, telling each vertical list holder that is currently bound
        // to clear its history.
        for (int i = 0; i < mListAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = mContainerList.findViewHolderForAdapterPosition(i);
            if (vh instanceof VerticalContentListVH) {
                ((VerticalContentListVH)vh).onClearHistory();
            }
        }
    }
}
