/*
 * Shows a section heading card using the card_view_text_separator layout, whose text comes from a
 * string resource id carried by the item.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.model.TextSeparatorListItem;

public final class TextSeparatorCardViewHolder extends BaseListViewHolder<TextSeparatorListItem> {

    @BindView(R.id.text_separator_list_item__text_view)
    TextView mTextView;

    public TextSeparatorCardViewHolder(ViewGroup aParent) {
        super(aParent, R.layout.card_view_text_separator);
    }

    @Override
    public void bind() {
        // mItem must be set, and textResId must be a valid string resource, or getString throws
        // Resources.NotFoundException.
        mTextView.setText(itemView.getContext().getResources().getString(mItem.textResId));
    }

}
