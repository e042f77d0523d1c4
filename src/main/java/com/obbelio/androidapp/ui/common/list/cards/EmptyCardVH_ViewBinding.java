/*
 * Sets EmptyCardVH's mText to the required TextView with id card_view_empty__text in source,
 * throwing if it is absent; unbind clears it, and a second unbind throws.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class EmptyCardVH_ViewBinding<T extends EmptyCardVH> implements Unbinder {
    protected T target;

    public EmptyCardVH_ViewBinding(final T target, View source) {
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.card_view_empty__text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target marks that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mText = null;

        this.target = null;
    }
}
