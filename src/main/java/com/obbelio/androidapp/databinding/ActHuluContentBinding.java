/*
 * Binds the content screen layout by mapping its root LinearLayout, tab layout and view pager into
 * fields, so callers reach the views without lookups. The layout has no variables or expressions,
 * so the dirty flag only records whether a rebind is pending, and executeBindings just clears it.
 * The static inflate overloads go through DataBindingUtil or inflate the layout directly, and bind
 * checks the root's layout tag before constructing.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.obbelio.androidapp.R;

/**
 * Hulu content screen: the tabs over the pager of the content tabs.
 */
public class ActHuluContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to indexes in the array built by mapBindings; index 0 is the root, so the tab
     * layout takes 1 and the pager 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.act_hulu_content__tl, 1);
        sViewsWithIds.put(R.id.act_hulu_content__vp, 2);
    }

    @Nullable
    private final android.widget.LinearLayout mboundView0;

    public final android.support.design.widget.TabLayout actHuluContentTl;

    public final android.support.v4.view.ViewPager actHuluContentVp;

    /**
     * Starts as -1 with all bits set, so the binding already counts as pending before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public ActHuluContentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed slots: the layout has no binding expressions.
        super(bindingComponent, root, 0);
        // Three entries: the root and the two views with ids, so the count is the highest index
        // used above plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actHuluContentTl = (android.support.design.widget.TabLayout) bindings[1];
        this.actHuluContentVp = (android.support.v4.view.ViewPager) bindings[2];
        // Records this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and stands for a full rebind, since the layout has no
                // variables to track separately.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next frame cost one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flag, and again
            // after each invalidateAll.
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
        // No observables are registered here, so no field change can ever ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static ActHuluContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHuluContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActHuluContentBinding>inflate(inflater, com.obbelio.androidapp.R.layout.act_hulu_content, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActHuluContentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHuluContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds directly, using the given component instead of the
        // default one.
        return bind(inflater.inflate(com.obbelio.androidapp.R.layout.act_hulu_content, null, false), bindingComponent);
    }
    @NonNull
    public static ActHuluContentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHuluContentBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; any other view is rejected with
        // a RuntimeException instead of having its children cast into the wrong fields.
        if (!"layout/act_hulu_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActHuluContentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
