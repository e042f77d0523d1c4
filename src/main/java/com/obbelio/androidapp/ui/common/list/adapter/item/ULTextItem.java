/*
 * An immutable list entry that holds one text resource id and always reports type TEXT_SEPARATOR.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item;

public final class ULTextItem implements ULItem {
    public final int textResId;

    public ULTextItem(int aTextResId) {
        textResId = aTextResId;
    }


    @Override
    public Type getItemType() {
        return Type.TEXT_SEPARATOR;
    }
}
