/*
 * Wraps an updatable content list and turns its entries into display items lazily, caching each
 * converted item by position. The constructor sizes the cache to the list's size at that moment,
 * registers the conversions and subscribes to the list. Change callbacks from the list are
 * forwarded to the observers registered here.
 */
package com.obbelio.androidapp.ui.common.list;

import com.obbelio.android.data.interactors.results.UpdatableContentList;
import com.obbelio.androidapp.ui.common.list.convert.Conversion;
import com.obbelio.androidapp.ui.common.list.convert.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class ContentItems<Content, Item> {
    private final UpdatableContentList<Content> mContentList;
    private final ArrayList<Item> mItems;
    private final Converter mConverter = new Converter();
    /**
     * Observers are held weakly, so one that nothing else references can be collected and silently
     * drop out; callers must keep their own reference.
     */
    private final Collection<UpdateObserver> mObservers = Collections.newSetFromMap(new WeakHashMap<UpdateObserver, Boolean>());
    private UpdatableContentList.UpdatableContentListObserver mUpdatableContentListObserver = new UpdatableContentList.UpdatableContentListObserver() {
        @Override
        public void onContentCollectionChanged() {
            notificateCollectionChanged();
        }
    };

    public interface UpdateObserver{
        void onContentCollectionChanged();
    }

    public ContentItems(UpdatableContentList<Content> aContents, List<? extends Conversion> aConversions){
        mContentList = aContents;
        // The cache length is set once here, so size() keeps reporting this count even when the
        // content list later changes.
        mItems = new ArrayList<>(Collections.<Item>nCopies(aContents.size(), null));
        mConverter.registerConversions(aConversions);
        mContentList.registerObserver(mUpdatableContentListObserver);
    }

    public Item get(int aLocation){
        Item item = mItems.get(aLocation);
        // A null slot means not yet converted; a conversion that yields null is run again on each
        // call.
        if(item == null) {
            item = mConverter.convert(mContentList.get(aLocation));
            mItems.set(aLocation, item);
        }
        return item;
    }

    public int size(){
        return mItems.size();
    }

    private void notificateCollectionChanged(){
        // Iterating over a copy lets an observer register or unregister during its callback
        // without a ConcurrentModificationException.
        List<UpdateObserver> copyOfObservers = new ArrayList<>(mObservers);

        for (UpdateObserver observer : copyOfObservers){
            observer.onContentCollectionChanged();
        }
    }

    public void registerObserver(UpdateObserver aObserver){
        mObservers.add(aObserver);
    }

    public void unregisterObserver(UpdateObserver aObserver){
        mObservers.remove(aObserver);
    }
}
