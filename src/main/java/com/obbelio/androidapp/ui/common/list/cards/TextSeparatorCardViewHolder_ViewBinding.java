/*
 * Binds TextSeparatorCardViewHolder's mTextView to the required TextView
 * text_separator_list_item__text_view in source. unbind releases it and the target, and it throws
 * if run twice.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class TextSeparatorCardViewHolder_ViewBinding<T extends TextSeparatorCardViewHolder> implements Unbinder {
    protected T target;

    public TextSeparatorCardViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // A view that is absent or is not a TextView makes this lookup throw, naming the field.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_separator_list_item__text_view, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTextView = null;

        this.target = null;
    }
}
