/*
 * An immutable list entry that holds a string resource id for separator text and is always typed
 * TEXT_SEPARATOR.
 */
package com.obbelio.androidapp.ui.common.list.model;

import android.support.annotation.StringRes;

public final class TextSeparatorListItem implements BaseListItem {
    
    @StringRes
    public final int textResId;

    public TextSeparatorListItem(@StringRes int aTextResId) {
        textResId = aTextResId;
    }

    @Override
    public Type getItemType() {
        return Type.TEXT_SEPARATOR;
    }
}
