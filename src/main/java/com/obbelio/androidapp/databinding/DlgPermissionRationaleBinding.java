/*
 * Binds a permission-rationale dialog's six views to a PermissionRationaleDlgViewModel and sends
 * the dialog's three clicks back to it. Setting the view model, or a change in either of its two
 * string observables, sets a bit in a shared dirty mask and asks for a rebind. executeBindings
 * then takes and clears that mask under a lock, re-reads only the observables whose bits are set,
 * moves change listeners onto them, and pushes their text into the title and body views. Click
 * listeners are attached only on a full invalidation. Each one carries a source id that
 * _internalCallbackOnClick maps to a view-model method.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbelio.androidapp.ui.common.dlg.PermissionRationaleDlgViewModel;

/**
 * Each click listener built here calls back into this object with a fixed source id, so one method
 * handles all three clicks.
 */
public class DlgPermissionRationaleBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings collects only the six views tagged in the layout, with no
     * included layouts and no id-only views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView dlgPermRationaleAllowBtn;
    @NonNull
    public final android.widget.TextView dlgPermRationaleDenyBtn;
    @NonNull
    public final android.widget.CheckBox dlgPermRationaleNeverAsk;
    @NonNull
    public final android.support.constraint.ConstraintLayout dlgPermRationaleRoot;
    @NonNull
    public final android.widget.TextView dlgPermRationaleTextTv;
    @NonNull
    public final android.widget.TextView dlgPermRationaleTitleTv;
    // variables
    private PermissionRationaleDlgViewModel mVm;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x8. Bit 0x1
     * means the title observable changed, 0x2 the text observable, 0x4 a new view model, and 0x8 a
     * full rebind.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback9;
    /**
     * The constructor gives the listeners these source ids: mCallback7 is id 1 for the never-ask
     * checkbox, mCallback8 is id 2 for allow, and mCallback9 is id 3 for deny.
     */
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback7;

    public DlgPermissionRationaleBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 2 reserves two observable slots, used as local field ids 0 (title) and 1 (text) by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Returns the six views in an array indexed 0 to 5 by their layout tags. Each tag is
        // cleared once its view is taken.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dlgPermRationaleAllowBtn = (android.widget.TextView) bindings[4];
        this.dlgPermRationaleAllowBtn.setTag(null);
        this.dlgPermRationaleDenyBtn = (android.widget.TextView) bindings[5];
        this.dlgPermRationaleDenyBtn.setTag(null);
        this.dlgPermRationaleNeverAsk = (android.widget.CheckBox) bindings[3];
        this.dlgPermRationaleNeverAsk.setTag(null);
        this.dlgPermRationaleRoot = (android.support.constraint.ConstraintLayout) bindings[0];
        this.dlgPermRationaleRoot.setTag(null);
        this.dlgPermRationaleTextTv = (android.widget.TextView) bindings[2];
        this.dlgPermRationaleTextTv.setTag(null);
        this.dlgPermRationaleTitleTv = (android.widget.TextView) bindings[1];
        this.dlgPermRationaleTitleTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit so the first pass also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x8 alone passes every mask in executeBindings
            // (0xd, 0xe and 0x8).
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true while any bit is left over from a set or change that executeBindings has
            // not yet handled.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 9 is the view-model slot. Any other id returns false, telling the caller that
            // this layout has no such variable.
            case 9:
                setVm((com.obbelio.androidapp.ui.common.dlg.PermissionRationaleDlgViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable PermissionRationaleDlgViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x4 falls inside both text masks but not the listener mask, so a new model re-reads
            // the title and text without reattaching click listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public PermissionRationaleDlgViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the title and 1 for the
        // text. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeVmRationaleTitle((com.obbelio.androidapp.ui.binding.observable.StringObservable) object, fieldId);
            case 1:
                return onChangeVmRationaleText((com.obbelio.androidapp.ui.binding.observable.StringObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmRationaleTitle(com.obbelio.androidapp.ui.binding.observable.StringObservable VmRationaleTitle, int fieldId) {
        // Only fieldId 0 counts as a change. Returning true lets the base class schedule a rebind,
        // while any other id returns false and causes none.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmRationaleText(com.obbelio.androidapp.ui.binding.observable.StringObservable VmRationaleText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obbelio.androidapp.ui.common.dlg.PermissionRationaleDlgViewModel vm = mVm;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmRationaleTitle = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmRationaleText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: after only setVm the flags are 0x4, and 0x4 & 0xd is nonzero, so the title
            // observable is read again from the new model.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.rationaleTitle
                        vmRationaleTitle = vm.getRationaleTitle();
                    }
                // Moves slot 0's listener onto the current observable. With a null vm the slot
                // gets null, so the old model's title stops triggering rebinds.
                updateRegistration(0, vmRationaleTitle);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (vm != null) {
                        // read vm.rationaleText
                        vmRationaleText = vm.getRationaleText();
                    }
                updateRegistration(1, vmRationaleText);
            }
        }
        // Listeners are attached only on a full rebind. They read mVm at click time, so they
        // follow a model replaced later.
        if ((dirtyFlags & 0x8L) != 0) {

            this.dlgPermRationaleAllowBtn.setOnClickListener(mCallback8);
            this.dlgPermRationaleDenyBtn.setOnClickListener(mCallback9);
            this.dlgPermRationaleNeverAsk.setOnClickListener(mCallback7);
        }
        // Example: a text-only change leaves the flags at 0x2, which passes 0xe but not 0xd, so
        // only the body view is updated.
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dlgPermRationaleTextTv, com.obbelio.androidapp.ui.binding.observable.StringObservableKt.convertToString(vmRationaleText));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dlgPermRationaleTitleTv, com.obbelio.androidapp.ui.binding.observable.StringObservableKt.convertToString(vmRationaleTitle));
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.obbelio.androidapp.ui.common.dlg.PermissionRationaleDlgViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull1 = false;



        // Source ids match those given to the listeners in the constructor. vm was read once into
        // a local, so the null check and the call see the same model; with no model attached, a
        // click does nothing.
        switch(sourceId) {
            case 1: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    // Only the never-ask handler receives the clicked view; allow and deny take no
                    // arguments.
                    vm.onNeverAsk(callbackArg_0);
                }
                break;
            }
            case 2: {
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.onAllow();
                }
                break;
            }
            case 3: {
                // vm != null
                boolean vmJavaLangObjectNull2 = false;
                // vm != null
                vmJavaLangObjectNull2 = (vm) != (null);
                if (vmJavaLangObjectNull2) {



                    vm.onDeny();
                }
                break;
            }
        }
    }
    @NonNull
    public static DlgPermissionRationaleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgPermissionRationaleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DlgPermissionRationaleBinding>inflate(inflater, com.obbelio.androidapp.R.layout.dlg_permission_rationale, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DlgPermissionRationaleBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgPermissionRationaleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(com.obbelio.androidapp.R.layout.dlg_permission_rationale, null, false), bindingComponent);
    }
    @NonNull
    public static DlgPermissionRationaleBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgPermissionRationaleBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker string. A view from any other layout is
        // refused with a RuntimeException before construction.
        if (!"layout/dlg_permission_rationale_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DlgPermissionRationaleBinding(bindingComponent, view);
    }
}
