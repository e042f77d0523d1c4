/*
 * Binds the unselected-language row, whose one text view is mapped at construction and then filled
 * by callers, because the layout has no variables or expressions. Every inflate and bind overload
 * ends in the constructor, either through DataBindingUtil or through bind after its root tag
 * check. A single dirty flag is the only state. invalidateAll sets it at construction,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Row of a language not selected in the Hulu player settings dialog. The row is its own text view.
 */
public class DlgHuluPlayerSettingsListItemUnselectedBinding extends ViewDataBinding {

    /**
     * Both are null, because the layout includes no other layouts and no views with plain ids need
     * mapping.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * The row text is set here by callers; the binding itself never writes to it.
     */
    public final android.widget.TextView playerLayerSettingsListItemValueTv;

    /**
     * Starts at -1 with all bits dirty; invalidateAll narrows it to 0x1 and executeBindings clears
     * it to 0.
     */
    private long mDirtyFlags = -1;

    public DlgHuluPlayerSettingsListItemUnselectedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed slots: the layout has no binding expressions.
        super(bindingComponent, root, 0);
        // A single slot is mapped: index 0, taken from the root's layout tag, so bindings[0] is
        // the text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.playerLayerSettingsListItemValueTv = (android.widget.TextView) bindings[0];
        // With the layout tag cleared, binding this same view again fails the tag check in bind
        // and throws.
        this.playerLayerSettingsListItemValueTv.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so hasPendingBindings reports true until
        // executeBindings first runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables in this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock is all a batch does here; no expressions exist to
            // apply.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static DlgHuluPlayerSettingsListItemUnselectedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgHuluPlayerSettingsListItemUnselectedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DlgHuluPlayerSettingsListItemUnselectedBinding>inflate(inflater, com.obbelio.androidapp.R.layout.dlg_hulu_player_settings_list_item_unselected, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DlgHuluPlayerSettingsListItemUnselectedBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgHuluPlayerSettingsListItemUnselectedBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the view to bind for the tag
        // check.
        return bind(inflater.inflate(com.obbelio.androidapp.R.layout.dlg_hulu_player_settings_list_item_unselected, null, false), bindingComponent);
    }
    @NonNull
    public static DlgHuluPlayerSettingsListItemUnselectedBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgHuluPlayerSettingsListItemUnselectedBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Any view not inflated from this layout, such as the selected row or an already bound
        // view, is rejected.
        if (!"layout/dlg_hulu_player_settings_list_item_unselected_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DlgHuluPlayerSettingsListItemUnselectedBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
