/*
 * Keeps a private copy of its entries and a list of observers. notifyContentChanged lets
 * subclasses such as PaginationContentList announce entries filled in later.
 */
package com.obbelio.android.data.interactors.results;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list of content whose entries may arrive later. Observers are told when the content changes.
 */
public class UpdatableContentList<T> implements Iterable<T> {

    public interface UpdatableContentListObserver {
        void onContentCollectionChanged();
    }

    /**
     * Protected so subclasses can set entries in place, for example filling null slots when a page
     * arrives.
     */
    protected final List<T> mItems;

    private final Collection<UpdatableContentListObserver> mObservers = new ArrayList<>();

    public UpdatableContentList(List<T> aItems) {
        // The copy is mutable even when the given list, such as nCopies, is not.
        mItems = new ArrayList<>(aItems);
    }

    public T get(int aLocation) {
        return mItems.get(aLocation);
    }

    public int size() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<T> iterator() {
        // The iterator is read-only, so callers cannot remove entries.
        return Collections.unmodifiableList(mItems).iterator();
    }

    public void registerObserver(UpdatableContentListObserver aObserver) {
        // The observer list allows duplicates, and an observer registered twice is told twice.
        mObservers.add(aObserver);
    }

    public void unregisterObserver(UpdatableContentListObserver aObserver) {
        mObservers.remove(aObserver);
    }

    protected void notifyContentChanged() {
        // A snapshot lets an observer unregister during its callback without a
        // ConcurrentModificationException.
        for (UpdatableContentListObserver observer : new ArrayList<>(mObservers)) {
            observer.onContentCollectionChanged();
        }
    }
}
