/*
 * Base for row holders whose bind accepts any item type, so each subclass checks the type itself.
 */
package com.obbelio.androidapp.ui.common.list.cards.vertical;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class VerticalListViewHolder extends RecyclerView.ViewHolder {
    public VerticalListViewHolder(View itemView) {
        super(itemView);
    }

    public abstract <T> void bind(T aContentListItem);
}
