/*
 * Binds a rate-us dialog's five views to a RateUsDlgViewModel and routes its two button clicks
 * back to the model. The model exposes four observables: a styled title, a body text and the two
 * button labels. Each observable has its own dirty bit and listener slot, so a change in one
 * re-reads and redraws only its view. Setting the model marks all four for re-reading, and a full
 * invalidation also attaches the click listeners. executeBindings takes and clears the shared mask
 * under a lock before doing any view work. _internalCallbackOnClick maps each listener's source id
 * to a model method.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.binding.observable.SpannedObservable;
import com.obbelio.androidapp.ui.binding.observable.StringObservable;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDlgViewModel;

/**
 * Both click listeners call back into this object with a source id, so one method dispatches both
 * buttons.
 */
public class DlgRateUsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings collects only the five views tagged in the layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView dlgRateUsAllowBtn;
    @NonNull
    public final android.widget.TextView dlgRateUsDenyBtn;
    @NonNull
    public final android.support.constraint.ConstraintLayout dlgRateUsRoot;
    @NonNull
    public final android.widget.TextView dlgRateUsTextTv;
    @NonNull
    public final android.widget.TextView dlgRateUsTitleTv;
    // variables
    private RateUsDlgViewModel mVm;
    /**
     * Starts with every bit set until the constructor narrows it to 0x20. Bits 0x1, 0x2, 0x4 and
     * 0x8 mark changes in okBtn, title, noBtn and text; 0x10 marks a new view model and 0x20 a
     * full rebind.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback13;
    /**
     * mCallback13 has source id 1 and goes on the allow button, calling onOkBtnClick. mCallback14
     * has id 2 and goes on the deny button, calling onNoBtnClick.
     */
    private final android.view.View.OnClickListener mCallback14;

    public DlgRateUsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 4 reserves listener slots 0 to 3 for okBtn, title, noBtn and text, matching
        // onFieldChange's cases.
        super(bindingComponent, root, 4);
        // Returns the five views indexed 0 to 4 by their layout tags. Each tag is then cleared.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.dlgRateUsAllowBtn = (android.widget.TextView) bindings[3];
        this.dlgRateUsAllowBtn.setTag(null);
        this.dlgRateUsDenyBtn = (android.widget.TextView) bindings[4];
        this.dlgRateUsDenyBtn.setTag(null);
        this.dlgRateUsRoot = (android.support.constraint.ConstraintLayout) bindings[0];
        this.dlgRateUsRoot.setTag(null);
        this.dlgRateUsTextTv = (android.widget.TextView) bindings[2];
        this.dlgRateUsTextTv.setTag(null);
        this.dlgRateUsTitleTv = (android.widget.TextView) bindings[1];
        this.dlgRateUsTitleTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // The full-rebind bit makes the first pass read all four observables and attach both click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, because 0x20 passes every mask below: 0x31, 0x32, 0x34,
            // 0x38 and 0x20 itself.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is waiting for executeBindings.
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
            // Id 9 is the view-model slot. Other ids return false and leave the binding unchanged.
            case 9:
                setVm((RateUsDlgViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable RateUsDlgViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x10 is in all four observable masks but not in 0x20, so a new model refreshes every
            // label without reattaching listeners.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public RateUsDlgViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks both the handler and the cast. The title slot holds a
        // SpannedObservable, while the other three hold StringObservables.
        switch (localFieldId) {
            case 0:
                return onChangeVmOkBtn((StringObservable) object, fieldId);
            case 1:
                return onChangeVmTitle((SpannedObservable) object, fieldId);
            case 2:
                return onChangeVmNoBtn((StringObservable) object, fieldId);
            case 3:
                return onChangeVmText((StringObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmOkBtn(StringObservable VmOkBtn, int fieldId) {
        // Only fieldId 0 is treated as a change. Returning true lets the base class schedule a
        // rebind; other ids return false and schedule nothing.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmTitle(SpannedObservable VmTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmNoBtn(StringObservable VmNoBtn, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmText(StringObservable VmText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear happen under one lock, so an update that arrives mid-pass leaves its
            // bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDlgViewModel vm = mVm;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmNoBtn = null;
        com.obbelio.androidapp.ui.binding.observable.SpannedObservable vmTitle = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmText = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmOkBtn = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 combines okBtn's own bit 0x1 with the new-model bit 0x10 and the full-rebind
            // bit 0x20. The other three masks follow the same pattern.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (vm != null) {
                        // read vm.okBtn
                        vmOkBtn = vm.getOkBtn();
                    }
                // Moves slot 0 onto the current okBtn observable. With no model it becomes null,
                // so the old model's label stops causing rebinds.
                updateRegistration(0, vmOkBtn);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (vm != null) {
                        // read vm.title
                        vmTitle = vm.getTitle();
                    }
                updateRegistration(1, vmTitle);
            }
            // Example: a noBtn change sets only 0x4, which passes 0x34 but not 0x31, 0x32 or 0x38,
            // so only noBtn is re-read and only the deny button is redrawn.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (vm != null) {
                        // read vm.noBtn
                        vmNoBtn = vm.getNoBtn();
                    }
                updateRegistration(2, vmNoBtn);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (vm != null) {
                        // read vm.text
                        vmText = vm.getText();
                    }
                updateRegistration(3, vmText);
            }
        }
        // Both listeners read mVm when clicked, so a model set after the first pass is still
        // reached without rebinding them.
        if ((dirtyFlags & 0x20L) != 0) {

            this.dlgRateUsAllowBtn.setOnClickListener(mCallback13);
            this.dlgRateUsDenyBtn.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The allow button's label comes from okBtn, and its click goes to onOkBtnClick.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dlgRateUsAllowBtn, com.obbelio.androidapp.ui.binding.observable.StringObservableKt.convertToString(vmOkBtn));
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The deny button's label comes from noBtn, matching its onNoBtnClick action.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dlgRateUsDenyBtn, com.obbelio.androidapp.ui.binding.observable.StringObservableKt.convertToString(vmNoBtn));
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dlgRateUsTextTv, com.obbelio.androidapp.ui.binding.observable.StringObservableKt.convertToString(vmText));
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The title goes through convertToSpanned from its SpannedObservable, unlike the three
            // views filled through convertToString.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dlgRateUsTitleTv, com.obbelio.androidapp.ui.binding.observable.SpannedObservableKt.convertToSpanned(vmTitle));
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDlgViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull1 = false;



        // Ids 1 and 2 match the listeners built in the constructor. vm was read once, so the check
        // and the call use one model, and a click with no model does nothing.
        switch(sourceId) {
            case 1: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.onOkBtnClick();
                }
                break;
            }
            case 2: {
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.onNoBtnClick();
                }
                break;
            }
        }
    }
    @NonNull
    public static DlgRateUsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgRateUsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil with this layout's resource id and the given
        // binding component.
        return android.databinding.DataBindingUtil.<DlgRateUsBinding>inflate(inflater, R.layout.dlg_rate_us, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DlgRateUsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgRateUsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.dlg_rate_us, null, false), bindingComponent);
    }
    @NonNull
    public static DlgRateUsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DlgRateUsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker is rejected with a RuntimeException, so no
        // binding is built over a foreign view.
        if (!"layout/dlg_rate_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DlgRateUsBinding(bindingComponent, view);
    }
}
