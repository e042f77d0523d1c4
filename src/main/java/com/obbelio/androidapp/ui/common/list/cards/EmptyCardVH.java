/*
 * Placeholder card that shows the localized loading text; it ignores its item and marks itself as
 * flexible in size.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;

public class EmptyCardVH extends BaseListVH<ULContentItem> implements FlexibleSizeVH {

    @BindView(R.id.card_view_empty__text)
    TextView mText;

    public EmptyCardVH(ViewGroup parent) {
        super(parent, R.layout.card_view_empty);
    }

    @Override
    public void bind() {
        // Reads the string from the item view's resources, so no bound item is needed.
        mText.setText(itemView.getResources().getString(R.string.txt_loading));
    }
}
