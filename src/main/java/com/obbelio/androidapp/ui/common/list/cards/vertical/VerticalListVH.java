/*
 * Base holder for a section row; subclasses in this package supply the layout and fill it from one
 * section item in bind.
 */
package com.obbelio.androidapp.ui.common.list.cards.vertical;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbelio.androidapp.ui.common.sections.SectionItem;

/**
 * Base class for vertical uls holder
 */
public abstract class VerticalListVH<T extends SectionItem> extends RecyclerView.ViewHolder {

    VerticalListVH(View itemView) {
        super(itemView);
    }

    public abstract void bind(T aSectionItem);

}
