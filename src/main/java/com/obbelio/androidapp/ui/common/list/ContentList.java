/*
 * Presents an UpdatableContentList as a list of display items that are converted lazily. Each slot
 * starts null and is filled on its first get by running the source element through the registered
 * conversions, so later gets reuse the cached item. reverse flips both the cache and a flag that
 * maps positions back to source indices. Change notifications from the source are forwarded to
 * observers that are held only weakly.
 */
package com.obbelio.androidapp.ui.common.list;

import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class ContentList<Content, Item> {

    private final ArrayList<Item> mItems;

    private final UpdatableContentList<Content> mContentList;

    private final ContentListItemConverter mConverter = new ContentListItemConverter();

    private boolean mReversed;

    /**
     * Weak keys mean an observer that nothing else references can be collected and silently stop
     * receiving updates.
     */
    private final Collection<UpdateObserver> mObservers = Collections.newSetFromMap(new WeakHashMap<UpdateObserver, Boolean>());

    public ContentList(UpdatableContentList<Content> aContents, List<? extends ContentListItemConversion> aConversions) {
        mContentList = aContents;
        // One null slot per source element, so size is fixed by the source size at construction.
        mItems = new ArrayList<Item>(Collections.<Item>nCopies(aContents.size(), null));
        mConverter.registerConversions(aConversions);
        mContentList.registerObserver(mUpdatableContentListObserver);
    }

    public Item get(int aLocation) {
        Item item = mItems.get(aLocation);
        if (item == null) {
            // With 5 items reversed, location 0 reads source index 4 and location 4 reads index 0.
            int sourceIndex = mReversed ? mItems.size() - 1 - aLocation : aLocation;
            // If the converter returns null, the slot stays null and conversion is retried on the
            // next get.
            item = mConverter.convert(mContentList.get(sourceIndex));
            mItems.set(aLocation, item);
        }
        return item;
    }

    public int size() {
        return mItems.size();
    }

    public void reverse() {
        // Moving the cached items along with the flag keeps already filled slots at positions
        // consistent with the new mapping.
        Collections.reverse(mItems);
        mReversed = !mReversed;
    }

    private UpdatableContentList.UpdatableContentListObserver mUpdatableContentListObserver = new UpdatableContentList.UpdatableContentListObserver() {
        @Override
        public void onContentCollectionChanged() {
            notificateCollectionChanged();
        }
    };

    private void notificateCollectionChanged() {
        // Iterating a copy lets an observer unregister during its callback without a
        // ConcurrentModificationException.
        List<UpdateObserver> copyOfObservers = new ArrayList<UpdateObserver>(mObservers);
        for (UpdateObserver observer : copyOfObservers)
            observer.onContentCollectionChanged();
    }

    public void registerObserver(UpdateObserver aObserver) {
        mObservers.add(aObserver);
    }

    public void unregisterObserver(UpdateObserver aObserver) {
        mObservers.remove(aObserver);
    }

    public interface UpdateObserver {
        void onContentCollectionChanged();
    }
}
