/*
 * Placeholder card shown while content loads. bind ignores the held item and sets the txt_loading
 * string, and the holder is marked as a FlexibleSizeViewHolder.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.model.ContentItem;

public class EmptyCardViewHolder extends BaseListViewHolder<ContentItem> implements FlexibleSizeViewHolder {

    @BindView(R.id.card_view_empty__text)
    TextView mText;

    public EmptyCardViewHolder(final ViewGroup aParent) {
        super(aParent, R.layout.card_view_empty);
    }

    @Override
    public void bind() {
        mText.setText(itemView.getResources().getString(R.string.txt_loading));
    }
}
