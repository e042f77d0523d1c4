/*
 * Binds a dialog layout made of a close image, a RecyclerView and their root to a
 * HuluPlayerSettingsDlgViewModel. It hands the view model's RecyclerViewObservable to
 * BindingAdapters.configureRecyclerView and routes taps on the close image to the view model's
 * onCloseDlg. The observable is registered in field slot 0, so any change it reports sets a dirty
 * bit and the list is configured again on the next executeBindings. Dirty bits also come from
 * setting the view model and from a full invalidation, and one pass handles all three the same way
 * for the list.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

public class DlgHuluPlayerSettingsBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With both tables null, only tagged views are mapped, which covers all three views.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageView dlgHuluPlayerSettingsClose;
    public final android.support.v7.widget.RecyclerView dlgHuluPlayerSettingsList;
    public final android.support.constraint.ConstraintLayout dlgHuluPlayerSettingsRoot;
    // variables
    private com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgViewModel mVm;
    /**
     * Bits: 0x1 the observable reported a change, 0x2 the view model was replaced, 0x4 full
     * rebind; -1L sets them all for the first pass.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback6;

    public DlgHuluPlayerSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final argument reserves one observed-field slot, the one used by
        // updateRegistration(0, ...) and onFieldChange case 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dlgHuluPlayerSettingsClose = (android.widget.ImageView) bindings[1];
        this.dlgHuluPlayerSettingsClose.setTag(null);
        this.dlgHuluPlayerSettingsList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.dlgHuluPlayerSettingsList.setTag(null);
        this.dlgHuluPlayerSettingsRoot = (android.support.constraint.ConstraintLayout) bindings[0];
        this.dlgHuluPlayerSettingsRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the full-rebind bit, which alone satisfies both the
                // 0x4 and 0x7 tests.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 9 :
                setVm((com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setVm(com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Example: flags 0 become 0x2; executeBindings then rereads the observable and
            // reconfigures the list (0x2 & 0x7) but leaves the close listener alone (0x2 & 0x4 is
            // 0).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the view model's RecyclerViewObservable as registered in
                // executeBindings; no other slot exists.
                return onChangeVmRecyclerObservable((com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmRecyclerObservable(com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable RecyclerViewObservable, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from the observable marks the list dirty; any other id returns false
            // and triggers no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a change reported during the pass sets new
            // bits for a later pass.
            mDirtyFlags = 0;
        }
        com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable vmRecyclerObservable = null;
        com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgViewModel vm = mVm;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.recyclerObservable
                    vmRecyclerObservable = vm.getRecyclerObservable();
                }
                // Moves the slot 0 listener to the current observable, replacing any earlier one,
                // and it runs even when vm is null, in which case null is passed.
                updateRegistration(0, vmRecyclerObservable);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.dlgHuluPlayerSettingsClose.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits, so the list is configured again after an observable
            // change, a new view model or a full rebind, possibly with a null observable.
            com.obbelio.androidapp.ui.binding.BindingAdapters.configureRecyclerView(this.dlgHuluPlayerSettingsList, vmRecyclerObservable);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg) {
        // localize variables for thread safety
        // vm
        com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // Reads mVm once into a local so that the check and the call see the same object; a tap
        // with no view model set is ignored.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onCloseDlg();
        }
    }

    public static DlgHuluPlayerSettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DlgHuluPlayerSettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, whose result is cast to this binding class for the
        // settings layout.
        return (DlgHuluPlayerSettingsBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.obbelio.androidapp.R.layout.dlg_hulu_player_settings, root, attachToRoot, bindingComponent);
    }

    public static DlgHuluPlayerSettingsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DlgHuluPlayerSettingsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, which checks the root tag.
        return bind(inflater.inflate(com.obbelio.androidapp.R.layout.dlg_hulu_player_settings, null, false), bindingComponent);
    }

    public static DlgHuluPlayerSettingsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DlgHuluPlayerSettingsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; otherwise a RuntimeException reports the
        // tag it found.
        if (!"layout/dlg_hulu_player_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DlgHuluPlayerSettingsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vm.recyclerObservable
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
