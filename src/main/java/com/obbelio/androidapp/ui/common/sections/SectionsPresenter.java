/*
 * Loads the content of every section in a ContentVerticals and hands each non-empty result to the
 * view as a section item. startLoading marks a load as active; for a refresh it also forgets which
 * sections were loaded and makes the interactor bypass its cache. loadContentVerticals then
 * requests each section not yet loaded, and a shared counter calls finishLoad once every request
 * has completed or failed. resumeLoading restarts from the stored verticals only if sections are
 * still missing and no load is active. stopLoading only clears the active flag.
 */
package com.obbelio.androidapp.ui.common.sections;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.common.ui.ViewPresenter;
import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentVerticals;
import com.obbelio.android.data.api.model.HuluSeries;
import com.obbelio.android.data.api.model.Section;
import com.obbelio.android.data.interactors.GetSectionContentInteractor;
import com.obbelio.android.data.interactors.results.SectionResult;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observer;

import timber.log.Timber;

public class SectionsPresenter<T extends SectionsPresenter.SectionsView> extends ViewPresenter<T> implements SectionsLoader {

    private final GetSectionContentInteractor mGetSectionContentInteractor;
    private final ContentItemConversionsProvider mContentItemConversionsProvider;

    private ContentVerticals mContentVerticals;

    /**
     * Sections that produced a non-empty result; membership relies on Section's equals and
     * hashCode.
     */
    private Set<Section> mLoadedContentSections = new HashSet<>();

    private boolean isLoadingProcessActive;

    protected SectionsPresenter(T aView, GetSectionContentInteractor aGetSectionContentInteractor, ContentItemConversionsProvider aContentItemConversionsProvider) {
        super(aView);
        mGetSectionContentInteractor = aGetSectionContentInteractor;
        mContentItemConversionsProvider = aContentItemConversionsProvider;
    }

    @Override
    public void startLoading(boolean aUpdateData) {
        if (mView != null) {
            mView.startLoad();
        }

        if (aUpdateData) {
            mLoadedContentSections.clear();
            // Stays on until a load's last request ends, so every section fetched in the refresh
            // skips the cache.
            mGetSectionContentInteractor.setUpdateCache(true);
        }

        isLoadingProcessActive = true;
    }

    @Override
    public void resumeLoading() {
        // A running load is not started twice; after stopLoading, the sections still missing are
        // requested again.
        if (!isAllSectionsLoaded() && !isLoadingProcessActive) {
            if (mView != null) {
                mView.startLoad();
            }
            loadContentVerticals(mContentVerticals);
        }
    }

    @Override
    public void stopLoading() {
        isLoadingProcessActive = false;
    }

    protected void loadContentVerticals(final ContentVerticals aContentVerticals) {
        // Stored so resumeLoading can request the same sections later.
        mContentVerticals = aContentVerticals;
        // Shared by all callbacks of this call; it counts the requests still open.
        final AtomicInteger loadingTasks = new AtomicInteger(0);

        for (int i = 0; aContentVerticals != null && aContentVerticals.getSections() != null && i < aContentVerticals.getSections().size(); i++) {
            Section section = aContentVerticals.getSections().get(i);
            if (section != null && !mLoadedContentSections.contains(section)) {
                // The list position becomes the order SectionItem sorts by, so rows appear in list
                // order whatever order the results arrive in.
                section.setSectionIndex(i);
                loadingTasks.incrementAndGet();
                addSubscription(mGetSectionContentInteractor.interact(section, new Observer<SectionResult>() {
                    @Override
                    public void onCompleted() {
                        // Example: three sections with one already loaded start two requests; the
                        // second one to end brings the count to 0 and ends the load.
                        if (loadingTasks.decrementAndGet() == 0 && mView != null) {
                            mGetSectionContentInteractor.setUpdateCache(false);
                            mView.finishLoad();
                            isLoadingProcessActive = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Error");
                        if (loadingTasks.decrementAndGet() == 0 && mView != null) {
                            mGetSectionContentInteractor.setUpdateCache(false);
                            mView.finishLoad();
                            isLoadingProcessActive = false;
                        }
                    }

                    @Override
                    public void onNext(SectionResult aSectionResult) {
                        if (mView != null && aSectionResult != null && !aSectionResult.equals(SectionResult.EMPTY_SECTION)) {
                            // The item kind follows the result's type; a type that is neither
                            // Content nor HuluSeries adds no row but is still marked loaded.
                            if (Content.class.isAssignableFrom(aSectionResult.getType())) {
                                mView.addSectionItem(new SectionItem.ContentVerticalsItem(aSectionResult, mContentItemConversionsProvider));
                            } else if (HuluSeries.class.isAssignableFrom(aSectionResult.getType())) {
                                mView.addSectionItem(new SectionItem.HuluVerticalsItem(aSectionResult));
                            }
                            // Empty results never reach this line, so such sections stay unloaded
                            // and are requested again on resume.
                            mLoadedContentSections.add(aSectionResult.getSection());
                        }
                    }
                }));

            }
        }
    }

    private boolean isAllSectionsLoaded() {
        // Compares counts only: all sections count as loaded when the set is as large as the
        // section list.
        return mContentVerticals != null && mContentVerticals.getSections() != null && mContentVerticals.getSections().size() == mLoadedContentSections.size();
    }

    public interface SectionsView extends PresenterView {

        <T> void addSectionItem(SectionItem<T> aSectionItem);

    }
}
