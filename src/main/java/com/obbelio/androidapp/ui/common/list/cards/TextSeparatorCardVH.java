/*
 * Shows a list separator card whose single text view displays a string resource named by the bound
 * ULTextItem.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULTextItem;

public final class TextSeparatorCardVH extends BaseListVH<ULTextItem> {
    @BindView(R.id.text_separator_list_item__text_view)
    TextView mTextView;

    public TextSeparatorCardVH(final ViewGroup aParent) {
        super(aParent, R.layout.card_view_text_separator);
    }

    @Override
    public void bind() {
        // mItem.textResId must be a valid string resource id, because Resources.getString throws
        // for an unknown id.
        mTextView.setText(itemView.getContext().getResources().getString(mItem.textResId));
    }
}
