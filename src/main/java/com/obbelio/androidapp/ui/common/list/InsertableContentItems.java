/*
 * Places items added through insert ahead of the converted content items, shifting each content
 * position by the number inserted. Inserting sends no change notification to observers.
 */
package com.obbelio.androidapp.ui.common.list;

import com.obbelio.android.data.interactors.results.UpdatableContentList;
import com.obbelio.androidapp.ui.common.list.convert.Conversion;

import java.util.ArrayList;
import java.util.List;

public class InsertableContentItems<Content, Item> extends ContentItems<Content, Item> {
    private List<Item> mInsertedItems = new ArrayList<>();

    public InsertableContentItems(UpdatableContentList<Content> aContents, List<? extends Conversion> aConversions) {
        super(aContents, aConversions);
    }

    public void insert(Item aItem) {
        mInsertedItems.add(aItem);
    }

    @Override
    public Item get(int aLocation) {
        // With two inserted items, position 1 returns the second inserted item and position 2
        // returns content item 0.
        return aLocation < mInsertedItems.size() ? mInsertedItems.get(aLocation) : super.get(aLocation - mInsertedItems.size());
    }

    @Override
    public int size() {
        return mInsertedItems.size() + super.size();
    }
}
