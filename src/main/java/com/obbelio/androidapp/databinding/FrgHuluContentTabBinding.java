/*
 * Connects the frg_hulu_content_tab layout to a HuluContentTabFrViewModel. It looks up the
 * layout's views, watches two observables taken from the view model, and pushes their values into
 * the recycler and the two radio buttons. Setting the view model, or a change in either
 * observable, sets a bit in mDirtyFlags and asks for a rebind. executeBindings later reads and
 * clears those bits and refreshes only the views covered by the set bits. Clicks on the text view
 * and both radio buttons come back through _internalCallbackOnClick, which passes them to whatever
 * view model is set at that moment.
 */
package com.obbelio.androidapp.databinding;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy;

public class FrgHuluContentTabBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Layout ids for views with no binding expression, mapped to slots 5-8 of the array that
     * mapBindings fills; slots 0-4 are views found by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frg_hulu_content_tab__progress, 5);
        sViewsWithIds.put(R.id.frg_hulu_content_tab__content, 6);
        sViewsWithIds.put(R.id.frg_hulu_content_tab__rg, 7);
        sViewsWithIds.put(R.id.frg_hulu_content_tab__error, 8);
    }
    // views
    public final com.obbelio.androidapp.ui.common.BetterViewAnimator frgHuluContentTabBva;
    public final android.support.constraint.ConstraintLayout frgHuluContentTabContent;
    public final android.support.v7.widget.RecyclerView frgHuluContentTabContentRecycler;
    public final android.widget.TextView frgHuluContentTabError;
    public final android.widget.TextView frgHuluContentTabHuluTv;
    public final android.widget.ProgressBar frgHuluContentTabProgress;
    public final android.widget.RadioGroup frgHuluContentTabRg;
    /**
     * Unnamed radio buttons in slots 2 and 3; executeBindings always gives them opposite checked
     * states that follow vm.listMode.
     */
    private final android.widget.RadioButton mboundView2;
    private final android.widget.RadioButton mboundView3;
    // variables
    private com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel mVm;
    // dirty flags: 0x1 recyclerObservable, 0x2 listMode, 0x4 vm, 0x8 initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FrgHuluContentTabBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 2 is the count of observed fields: local id 0 for the recycler observable and 1 for
        // listMode, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.frgHuluContentTabBva = (com.obbelio.androidapp.ui.common.BetterViewAnimator) bindings[0];
        this.frgHuluContentTabBva.setTag(null);
        this.frgHuluContentTabContent = (android.support.constraint.ConstraintLayout) bindings[6];
        this.frgHuluContentTabContentRecycler = (android.support.v7.widget.RecyclerView) bindings[4];
        this.frgHuluContentTabContentRecycler.setTag(null);
        this.frgHuluContentTabError = (android.widget.TextView) bindings[8];
        this.frgHuluContentTabHuluTv = (android.widget.TextView) bindings[1];
        this.frgHuluContentTabHuluTv.setTag(null);
        this.frgHuluContentTabProgress = (android.widget.ProgressBar) bindings[5];
        this.frgHuluContentTabRg = (android.widget.RadioGroup) bindings[7];
        this.mboundView2 = (android.widget.RadioButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RadioButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Runs after the three click listeners are created, so the first pass, flagged 0x8,
        // attaches non-null listeners; the ids 1-3 given to them select the branch in
        // _internalCallbackOnClick.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 rather than OR-ing loses nothing, because 0x8 lies in both masks
                // 0xd and 0xe: 0x8 & 0xd = 0x8, so every view is refreshed on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits left from the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 9 is the vm variable, the same id setVm reports through notifyPropertyChanged;
            // any other id returns false to show it was not applied.
            case 9 :
                setVm((com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel) variable);
                return true;
        }
        return false;
    }

    public void setVm(com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new view model re-reads both observables and
            // moves both registrations off the old one.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for the
        // recycler observable, 1 for listMode.
        switch (localFieldId) {
            case 0 :
                return onChangeVmRecyclerObservable((com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable) object, fieldId);
            case 1 :
                return onChangeVmListMode((com.obbelio.androidapp.ui.binding.observable.BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmRecyclerObservable(com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable VmRecyclerObservable, int fieldId) {
        switch (fieldId) {
            // Only property id 0 marks the recycler bit, and returning true tells the base class
            // to schedule a rebind; other ids return false and change nothing.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmListMode(com.obbelio.androidapp.ui.binding.observable.BooleanObservable VmListMode, int fieldId) {
        switch (fieldId) {
            // Same rule for listMode, which sets bit 0x2.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            // Bits are read and cleared inside the lock, so a change that arrives while the views
            // are being updated sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable vmRecyclerObservable = null;
        boolean vmListModeGet = false;
        com.obbelio.androidapp.ui.binding.observable.BooleanObservable vmListMode = null;
        boolean vmListModeGetInvert = false;
        com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel vm = mVm;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers the recycler, vm and initial bits. A listMode change alone (0x2) skips
            // this block and leaves the recycler and its registration as they are.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.recyclerObservable
                        vmRecyclerObservable = vm.getRecyclerObservable();
                    }
                // With a null view model the value stays null, and slot 0 is still updated so an
                // observable from an earlier view model is no longer watched.
                updateRegistration(0, vmRecyclerObservable);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (vm != null) {
                        // read vm.listMode
                        vmListMode = vm.getListMode();
                    }
                updateRegistration(1, vmListMode);


                // A null listMode leaves the value false, which checks the second radio button.
                if (vmListMode != null) {
                    // read vm.listMode.value
                    vmListModeGet = vmListMode.getValue();
                }


                // read !vm.listMode.value
                vmListModeGetInvert = !vmListModeGet;
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs even when the observable is null and passes null on to the adapter.
            com.obbelio.androidapp.ui.binding.BindingAdapters.configureRecyclerView(this.frgHuluContentTabContentRecycler, vmRecyclerObservable);
        }
        // Click listeners are set only on the initial pass. They read mVm at click time, so a
        // later setVm needs no new listeners.
        if ((dirtyFlags & 0x8L) != 0) {

            this.frgHuluContentTabHuluTv.setOnClickListener(mCallback15);
            this.mboundView2.setOnClickListener(mCallback16);
            this.mboundView3.setOnClickListener(mCallback17);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Opposite values: when listMode is true the first button is checked and the second
            // cleared, and the reverse when it is false.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, vmListModeGet);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, vmListModeGetInvert);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // Text view click: the current view model receives the clicked view; with no view
            // model the click is dropped.
            case 1: {
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.onHuluLinkClick(callbackArg_0);
                }
                break;
            }
            // First radio button: asks the view model for the series list view type taken from
            // HuluBindingStrategy.
            case 2: {
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy.HULU_SERIES_LIST_VIEW_TYPE
                int vmHuluBindingStrategyHULUSERIESLISTVIEWTYPE = 0;
                // vm
                com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vmHuluBindingStrategyHULUSERIESLISTVIEWTYPE = HuluBindingStrategy.getHULU_SERIES_LIST_VIEW_TYPE();

                    vm.onChangeViewType(vmHuluBindingStrategyHULUSERIESLISTVIEWTYPE);
                }
                break;
            }
            // Second radio button: asks for the series grid view type instead.
            case 3: {
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy.HULU_SERIES_GRID_VIEW_TYPE
                int vmHuluBindingStrategyHULUSERIESGRIDVIEWTYPE = 0;
                // vm
                com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vmHuluBindingStrategyHULUSERIESGRIDVIEWTYPE = HuluBindingStrategy.getHULU_SERIES_GRID_VIEW_TYPE();

                    vm.onChangeViewType(vmHuluBindingStrategyHULUSERIESGRIDVIEWTYPE);
                }
                break;
            }
        }
    }
    // Listeners
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback17;

    public static FrgHuluContentTabBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FrgHuluContentTabBinding inflate(android.view.LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FrgHuluContentTabBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {

        // Inflated with no parent, so no parent layout params are applied; the tag check in bind
        // still runs.
        return bind(inflater.inflate(R.layout.frg_hulu_content_tab, null, false), bindingComponent);
    }

    public static FrgHuluContentTabBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {

        // DataBindingUtil creates the binding itself and attaches the view to root only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<FrgHuluContentTabBinding>inflate(inflater, R.layout.frg_hulu_content_tab, root, attachToRoot, bindingComponent);
    }

    public static FrgHuluContentTabBinding bind(android.view.View view) {

        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FrgHuluContentTabBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry the tag set on this layout's root. A view from any other layout
        // fails here with a RuntimeException that shows the tag found.
        if (!"layout/frg_hulu_content_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgHuluContentTabBinding(bindingComponent, view);
    }
}
