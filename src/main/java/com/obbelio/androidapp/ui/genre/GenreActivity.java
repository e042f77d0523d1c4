/*
 * Shows the content for one filter navigation item as tabs, one per supported content type, along
 * with a sort spinner, a language filter and a list/grid switch. onCreate reads the item from
 * saved state or intent extras, builds the tabs and controls, and then asks the injected presenter
 * to load every supported page. The presenter reports back through the GenreView methods, which
 * route content or errors to the matching tab fragment. The sort order and language are written
 * into the shared navigation item before each reload. The chosen view type is kept in preferences,
 * so every tab and every later launch uses it.
 */
package com.obbelio.androidapp.ui.genre;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.SortOrder;
import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent;
import com.obbelio.androidapp.tracking.events.user.ChangeViewTypeEvent;
import com.obbelio.androidapp.tracking.events.user.FilterEvent;
import com.obbelio.androidapp.tracking.events.user.SortingEvent;
import com.obbelio.androidapp.ui.LanguageFilterEvent;
import com.obbelio.androidapp.ui.SelectContentEvent;
import com.obbelio.androidapp.ui.SharingEvent;
import com.obbelio.androidapp.ui.ShowCardDlgEvent;
import com.obbelio.androidapp.ui.UiUtilKt;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.BaseContentActivity;
import com.obbelio.androidapp.ui.common.dlg.CardMenuDialog;
import com.obbelio.androidapp.ui.common.filter.LanguageFilterDialog;
import com.obbelio.androidapp.ui.common.filter.LanguageFilterItem;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.genre.tab.PagerAdapter;
import com.obbelio.androidapp.ui.genre.tab.TabFragment;
import com.obbelio.androidapp.ui.navigation.FilterNavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class GenreActivity extends BaseContentActivity implements GenrePresenter.GenreView {

    /**
     * Preference key under which saveViewType stores the chosen view type's name and
     * getSavedViewType reads it back.
     */
    private static final String PREF_KEY_CONTENT_VIEW = "PREF_KEY_CONTENT_VIEW";

    @BindView(R.id.tab_view_controls__list_rb)
    RadioButton mRadioListButton;
    @BindView(R.id.tab_view_controls__grid_rb)
    RadioButton mRadioGridButton;
    @BindView(R.id.act_genre__tab_layout)
    protected TabLayout mTabLayout;
    @BindView(R.id.act_genre__view_pager)
    protected ViewPager mViewPager;

    /**
     * Looked up by id in initSortSpinner instead of being bound, so it stays null when the layout
     * has no spinner; callers check for that.
     */
    protected Spinner mSortSpinner;
    protected PagerAdapter mPagerAdapter;

    @Inject
    protected GenrePresenter mPresenter;

    /**
     * Drives the whole screen: its sort order and language are changed in place, and it is passed
     * to every presenter load.
     */
    protected FilterNavigationItem mFilterNavigationItem;

    /**
     * False until the spinner's first selection callback, so the initial selection does not
     * trigger a reload.
     */
    private boolean isSpinnerInitialized;
    /**
     * The currently applied language; it starts as the default item, which counts as no language
     * filter.
     */
    private LanguageFilterItem mSelectedLanguage = LanguageFilterDialog.getDefaultLanguageItem();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register presenters for lifecycle callbacks
        registerViewPresenter(mPresenter);

        ActivityUtils.lockOrientationIfNeeded(this);

        // Saved state takes priority, so a recreated screen keeps the item it last saved,
        // including any sort or language changes made to it.
        final Bundle bundle = (savedInstanceState != null)
                ? savedInstanceState
                : getIntent().getExtras();

        mFilterNavigationItem = (FilterNavigationItem) NavigationUtil.getNavigationItem(bundle);
        // Without a filter item there is nothing to show, so the screen closes before its layout
        // is inflated. The return is needed because every later step dereferences the item.
        if (mFilterNavigationItem == null || mFilterNavigationItem.getType() != NavigationItem.Type.FILTER) {
            finish();
            return;
        }

        setContentView(R.layout.act_genre);
        // Binding must come before the tab, spinner and radio setup, since all of them use bound
        // views.
        ButterKnife.bind(this);

        setupActionBar();

        setupTabs();

        initSortSpinner();

        // Checking a button does not fire its click handler, so no view type change is saved or
        // tracked here.
        if (getSavedViewType() == ContentViewType.LIST) {
            mRadioListButton.setChecked(true);
        } else {
            mRadioGridButton.setChecked(true);
        }

        // Loads all supported pages at once; the presenter answers per type through
        // setContentByType or errorLoadContentByType.
        mPresenter.loadContent(mFilterNavigationItem, mFilterNavigationItem.getSupportedPages());

        Timber.i("Create %s", GenreActivity.class.getSimpleName());
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // The key must match the one read in onCreate and onRestoreInstanceState.
        savedInstanceState.putSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM, mFilterNavigationItem);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same key written in onSaveInstanceState, which overwrites the item onCreate
        // picked.
        mFilterNavigationItem = (FilterNavigationItem) savedInstanceState.getSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCastManager.setLocalPlayerActive(false);
    }

    protected void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);

            if (mFilterNavigationItem != null && !TextUtils.isEmpty(mFilterNavigationItem.getTitle())) {
                String title = mFilterNavigationItem.getTitle();
                // The Movies and Series entries share one combined title; for example, an item
                // titled Series is shown as Movies & Series.
                if (title.equals("Movies") || title.equals("Series")) {
                    title = "Movies & Series";
                }

                setActionBarTitle(title);
            }
        }
    }

    private void setupTabs() {
        mPagerAdapter = new PagerAdapter(getResources(),
                getSupportFragmentManager(),
                mFilterNavigationItem.getSupportedPages());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        updateTabLayout(getResources().getConfiguration().orientation);
        setDefaultTab(true);
    }

    protected void setDefaultTab(boolean isNeedToSet) {
        if (mFilterNavigationItem != null && isNeedToSet) {
            ContentType defaultType = mFilterNavigationItem.getDefaultPage();
            // A non-null menu item overrides the item's own default page: SERIES selects the
            // series tab and any other value selects the movie tab. The page index is the type's
            // position in the supported pages list, the same list the pager adapter was built
            // from.
            if (mFilterNavigationItem.getMenuItem() != null) {
                switch (mFilterNavigationItem.getMenuItem()) {
                    case SERIES:
                        defaultType = ContentType.Serie;
                        break;
                    default:
                        defaultType = ContentType.Movie;
                }
            }
            mViewPager.setCurrentItem(mFilterNavigationItem.getSupportedPages().indexOf(defaultType), false);
        }
    }

    @Override
    protected List<Object> getModules() {
        return Collections.<Object>singletonList(new GenreUiModule(this));
    }

    @Override
    public String getScreenName() {
        return "Genre";
    }

    @Override
    public ScreenOpenEvent prepareScreenOpenEvent() {
        // A missing or empty parent screen name is reported as a DeepLink source.
        String sourceScreen = getIntent().getStringExtra("extra_parent_screen_name");
        if (TextUtils.isEmpty(sourceScreen)) {
            sourceScreen = "DeepLink";
        }
        return new ScreenOpenEvent("genre", getScreenName(), sourceScreen);
    }

    @Override
    public void setContentByType(final ContentList<? extends Content, ULItem> aContentItems, final ContentType aContentType) {
        if (mPagerAdapter != null) {
            final TabFragment fragment = mPagerAdapter.getFragmentByType(aContentType);
            if (fragment != null) {
                // Each tab receives the saved view type along with its content, so a list/grid
                // choice made earlier applies to newly loaded data.
                fragment.setTabContent(aContentItems, getSavedViewType());
            }
        }
    }

    @Override
    public void errorLoadContentByType(final ContentType aContentType) {
        // With no language filter, a failed type is treated as unavailable. If it is the default
        // page, the screen closes; otherwise its tab shows an error with no message and is
        // disabled. With a language filter, the tab stays enabled and shows a message instead.
        if (mSelectedLanguage.isDefault()) {
            if (mFilterNavigationItem != null && mFilterNavigationItem.getDefaultPage() == aContentType) {
                finish();
            }

            hideLoadingProgress();

            setTabError(aContentType, null);

            disableTab(aContentType);
        } else {
            final String message = getString(R.string.txt_genre_language_filter_error_message);
            hideLoadingProgress();
            setTabError(aContentType, message);
        }
    }

    private void disableTab(final ContentType aContentType) {
        if (mFilterNavigationItem != null) {
            UiUtilKt.disableTabAtPosition(mTabLayout, mFilterNavigationItem.getSupportedPages().indexOf(aContentType));
        }
    }

    private void setTabError(final ContentType aContentType, final String aErrorMessage) {
        if (mPagerAdapter != null) {
            final TabFragment fragment = mPagerAdapter.getFragmentByType(aContentType);
            if (fragment != null) {
                fragment.setError(aErrorMessage);
            }
        }
    }

    @Override
    public void startLoad() {
        showLoadingProgress();
    }

    @Override
    public void finishLoad() {
        hideLoadingProgress();
    }

    @Override
    public void onError(final String errorMsg) {
        hideLoadingProgress();
    }

    private void initSortSpinner() {
        mSortSpinner = ButterKnife.findById(this, R.id.tab_view_controls__sort_spinner);
        if (mSortSpinner != null) {
            // Titles and orders are parallel arrays: spinner position i maps to
            // sortFilterItemsOrders[i], so both arrays must keep the same order and length.
            final String[] sortFilterItemsTitles = {
                    getResources().getString(R.string.txt_sort_by_most_viewed),
                    getResources().getString(R.string.txt_sort_by_last_additions),
                    getResources().getString(R.string.txt_sort_by_alphabetic),
                    getResources().getString(R.string.txt_sort_by_alphabetic_reverse)
            };

            final SortOrder[] sortFilterItemsOrders = {
                    SortOrder.MostViewed,
                    SortOrder.LatestAdditions,
                    SortOrder.Alphabetical,
                    SortOrder.ReverseAlphabetical,
            };

            final ArrayAdapter spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_selected_item, android.R.id.text1, sortFilterItemsTitles);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            mSortSpinner.setAdapter(spinnerAdapter);
            mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> aAdapterView, final View aView, final int aPosition, final long aId) {
                    // The first callback only sets the flag, so the selection made by setSelection
                    // below neither reloads nor tracks. Later picks set the item's sort order and
                    // reload all pages.
                    if (isSpinnerInitialized) {
                        trackSortingEvent(sortFilterItemsTitles[aPosition]);

                        mFilterNavigationItem.setSortOrder(sortFilterItemsOrders[aPosition]);

                        mPresenter.loadContent(mFilterNavigationItem, mFilterNavigationItem.getSupportedPages());
                    }

                    isSpinnerInitialized = true;
                }

                @Override
                public void onNothingSelected(final AdapterView<?> aAdapterView) {
                }
            });

            // Selects the position of the item's current sort order.
            mSortSpinner.setSelection(getDefaultSortPosition(sortFilterItemsOrders));
        }
    }

    /**
     * Linear search over the order array. An order that is not in the array, or null, yields
     * position 0, which is MostViewed; for example, LatestAdditions gives 1.
     */
    private int getDefaultSortPosition(final SortOrder[] aSortFilterItemsOrders) {
        final SortOrder defaultSortOrder = mFilterNavigationItem.getSortOrder();
        int defaultSortPosition = 0;
        for (int i = 0; i < aSortFilterItemsOrders.length; i++) {
            if (defaultSortOrder == aSortFilterItemsOrders[i]) {
                defaultSortPosition = i;
                break;
            }
        }
        return defaultSortPosition;
    }

    @Subscribe
    public void onLanguageFilterSelected(final LanguageFilterEvent aEvent) {
        final LanguageFilterItem item = aEvent.getItem();
        // Picking the already selected language does nothing, so there is no reload and no
        // tracking. The default language is always applied, since a recreated screen may still
        // hold a saved language in the item.
        if (!item.equals(mSelectedLanguage) || item.isDefault()) {
            mSelectedLanguage = item;
            if (mFilterNavigationItem != null) {
                mFilterNavigationItem.setLanguage(item.getCode());
                mPresenter.loadContent(mFilterNavigationItem, mFilterNavigationItem.getSupportedPages());

                setFilterMenuIcon();

                // Without a spinner, the sort label sent with the event is the fixed text
                // Relevant.
                if (mSortSpinner != null) {
                    trackFilterEvent(mSelectedLanguage, mSortSpinner.getSelectedItem().toString());
                } else {
                    trackFilterEvent(mSelectedLanguage, "Relevant");
                }
            }
        }
    }

    private void setFilterMenuIcon() {
        if (mToolbar != null && mToolbar.getMenu().findItem(R.id.toolbar_menu_item__filter) != null) {
            final MenuItem filterMenuItem = mToolbar.getMenu().findItem(R.id.toolbar_menu_item__filter);

            // The filter-used icon is shown whenever a non-default language is applied.
            final boolean isFilterUsed = !mSelectedLanguage.isDefault();
            if (isFilterUsed) {
                filterMenuItem.setIcon(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.act_genre_filter_used,
                        null));
            } else {
                filterMenuItem.setIcon(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.act_genre_filter,
                        null));
            }
        }
    }

    private void trackFilterEvent(final LanguageFilterItem aLanguageSelected, final String aSortBySelected) {
        // languageFiltered becomes true for any non-default language, and sortByFiltered becomes
        // true for any non-empty sort label.
        boolean languageFiltered = false;
        boolean sortByFiltered = false;
        if (!aLanguageSelected.isDefault()) {
            languageFiltered = true;
        }
        if (!aSortBySelected.isEmpty()) {
            sortByFiltered = true;
        }
        mTracker.track(new FilterEvent(languageFiltered, aLanguageSelected.getTitle(), sortByFiltered, aSortBySelected, true, mFilterNavigationItem.getTitle()));
    }

    private void trackSortingEvent(final String aSortingType) {
        // The current tab position indexes both the pager titles and the supported pages list,
        // which is how it finds the fragment whose scroll state is reported.
        final int tabPosition = mViewPager.getCurrentItem();
        mTracker.track(new SortingEvent(mFilterNavigationItem.getTitle(),
                mPagerAdapter != null ? mPagerAdapter.getPageTitle(tabPosition).toString() : null,
                getSavedViewType().mViewTypeTitle,
                mPagerAdapter != null && mPagerAdapter.getFragmentByType(mFilterNavigationItem.getSupportedPages().get(tabPosition)).isContentScrolled(),
                aSortingType)
        );
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The filter menu appears only when the item allows manual changes. The icon is set right
        // after inflating, so it matches the current language.
        if (mFilterNavigationItem != null && mFilterNavigationItem.isManuallyChangingEnable()) {
            getMenuInflater().inflate(R.menu.filter_menu, menu);
            setFilterMenuIcon();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_item__filter:
                // Opens the language dialog with the current language preselected.
                LanguageFilterDialog.showDialog(getSupportFragmentManager(), mSelectedLanguage);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserUpdated() {
        // Every tab refreshes its own content before all pages are reloaded for the current item.
        if (mPagerAdapter != null) {
            for (final TabFragment fragment : mPagerAdapter.getTabFragmentList()) {
                fragment.updateContent();
            }

            mPresenter.loadContent(mFilterNavigationItem, mFilterNavigationItem.getSupportedPages());
        }
    }

    @OnClick(R.id.tab_view_controls__list_rb)
    public void onListViewTypeClick() {
        if (mPagerAdapter != null) {
            // Both view type handlers apply the type to every tab, persist it and track the
            // change. They do nothing before the pager adapter exists.
            final ContentViewType selectedType = ContentViewType.LIST;

            for (final TabFragment fragment : mPagerAdapter.getTabFragmentList()) {
                fragment.changeViewType(selectedType);
            }

            saveViewType(selectedType);

            mTracker.track(new ChangeViewTypeEvent(mFilterNavigationItem.getTitle(), selectedType.mViewTypeTitle));
        }
    }

    @OnClick(R.id.tab_view_controls__grid_rb)
    public void onGridViewTypeClick() {
        if (mPagerAdapter != null) {
            final ContentViewType selectedType = ContentViewType.GRID;

            for (final TabFragment fragment : mPagerAdapter.getTabFragmentList()) {
                fragment.changeViewType(selectedType);
            }

            saveViewType(selectedType);

            mTracker.track(new ChangeViewTypeEvent(mFilterNavigationItem.getTitle(), selectedType.mViewTypeTitle));
        }
    }

    @Override
    @Subscribe
    public void selectContent(final SelectContentEvent aEvent) {
        super.selectContent(aEvent);
    }

    @Subscribe
    public void onShowSynopsis(ShowCardDlgEvent aShowCardDlgEvent) {
        CardMenuDialog.Companion.showDialog(getSupportFragmentManager(), aShowCardDlgEvent);
    }

    @Override
    @Subscribe
    public void share(final SharingEvent aEvent) {
        super.share(aEvent);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mPagerAdapter != null) {
            for (final TabFragment fragment : mPagerAdapter.getTabFragmentList()) {
                // After a configuration change, each tab redraws with the saved view type, and the
                // tab mode is recomputed for the new orientation.
                fragment.refreshView(getSavedViewType());
            }
        }

        updateTabLayout(newConfig.orientation);
    }

    protected void updateTabLayout(final int aOrientation) {
        // Only tablets and devices matched by Device.isKindleFire switch modes: scrollable tabs in
        // landscape, fixed tabs otherwise. Other devices keep the layout's mode.
        if (Device.isTablet(getApplicationContext()) || Device.isKindleFire()) {
            mTabLayout.setTabMode(aOrientation == Configuration.ORIENTATION_LANDSCAPE
                    ? TabLayout.MODE_SCROLLABLE
                    : TabLayout.MODE_FIXED);
        }
    }

    private void saveViewType(final ContentViewType aViewType) {
        if (mPreferences != null) {
            mPreferences.edit().putString(PREF_KEY_CONTENT_VIEW, aViewType.toString()).apply();
        }
    }

    public ContentViewType getSavedViewType() {
        // Starts from the device default, then uses the stored name if one exists. A stored name
        // that is not a constant makes valueOf throw; the error is logged and the device default
        // is kept. Without preferences, the device default is returned.
        ContentViewType viewType = ContentViewType.DEFAULT_PHONE;
        if (Device.isTablet(getApplicationContext()) || Device.isKindleFire()) {
            viewType = ContentViewType.DEFAULT_TABLET;
        }

        if (mPreferences != null) {
            try {
                viewType = ContentViewType.valueOf(mPreferences.getString(PREF_KEY_CONTENT_VIEW, viewType.toString()));
            } catch (IllegalArgumentException e) {
                Timber.w("Error restoring ContentViewType, message: " + e.getMessage());
            }
        }

        return viewType;
    }
}
