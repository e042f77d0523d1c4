/*
 * Lets a paginated list request a given page, whose result arrives through the observer.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.results.PaginationResult;

import rx.Observer;

public interface PaginationProvider<T> {
    void requestNext(Page aPage, Observer<PaginationResult<T>> aObserver);
}
