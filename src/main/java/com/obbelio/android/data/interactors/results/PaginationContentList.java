package com.obbelio.android.data.interactors.results;

import com.obbelio.android.data.interactors.PaginationProvider;
import com.obbelio.android.data.interactors.request.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observer;

/**
 * An UpdatableContentList of the whole result (total entries, capped by maxSize) of which only the
 * first page is loaded. Reading an entry of a page not loaded yet returns null and requests that page
 * from the provider; the observers are told when it arrives.
 */
public class PaginationContentList<T> extends UpdatableContentList<T> {

    private final int                   mPageSize;
    private final PaginationProvider<T> mProvider;
    private final Set<Integer>          mRequestedPages = new HashSet<>();

    /**
     * @param aMaxSize the most entries the list holds, or -1 for no limit
     */
    public static <T> UpdatableContentList<T> create(List<T> aFirstPage, int aTotal, int aPageSize, int aMaxSize,
                                                     PaginationProvider<T> aProvider) {
        int size = Math.max(aTotal, aFirstPage.size());
        if (aMaxSize >= 0) {
            size = Math.min(size, aMaxSize);
        }
        return new PaginationContentList<>(aFirstPage, size, aPageSize, aProvider);
    }

    private PaginationContentList(List<T> aFirstPage, int aSize, int aPageSize, PaginationProvider<T> aProvider) {
        super(Collections.<T>nCopies(aSize, null));
        mPageSize = aPageSize;
        mProvider = aProvider;
        mRequestedPages.add(1);
        setPage(0, aFirstPage);
    }

    @Override
    public T get(int aLocation) {
        T item = mItems.get(aLocation);
        final int pageIndex = aLocation / mPageSize + 1;
        if (item == null && mRequestedPages.add(pageIndex)) {
            mProvider.requestNext(new Page(pageIndex, mPageSize), new Observer<PaginationResult<T>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    mRequestedPages.remove(pageIndex);
                }

                @Override
                public void onNext(PaginationResult<T> aResult) {
                    setPage((pageIndex - 1) * mPageSize, aResult.getContent());
                    notifyContentChanged();
                }
            });
        }
        return item;
    }

    private void setPage(int aStart, List<T> aContent) {
        for (int i = 0; i < aContent.size() && aStart + i < mItems.size(); i++) {
            mItems.set(aStart + i, aContent.get(i));
        }
    }
}
