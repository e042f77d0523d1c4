/*
 * Extends ContentList with items placed in front of the converted content. Positions below the
 * inserted count read from the inserted list, and the rest shift down into the base list; with 2
 * inserted items, position 5 reads base position 3.
 */
package com.obbelio.androidapp.ui.common.list;

import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.ArrayList;
import java.util.List;

public class InsertableContentList<Content, Item> extends ContentList<Content, Item> {

    private List<Item> mInsertedItems = new ArrayList<Item>();

    public InsertableContentList(UpdatableContentList<Content> aContents, List<? extends ContentListItemConversion> aConversions) {
        super(aContents, aConversions);
    }

    /**
     * Appends after earlier inserts but still ahead of all content; observers are not notified.
     */
    public void insert(Item aItem) {
        mInsertedItems.add(aItem);
    }

    @Override
    public Item get(int aLocation) {
        return aLocation < mInsertedItems.size() ? mInsertedItems.get(aLocation) : super.get(aLocation - mInsertedItems.size());
    }

    @Override
    public int size() {
        return mInsertedItems.size() + super.size();
    }
}
