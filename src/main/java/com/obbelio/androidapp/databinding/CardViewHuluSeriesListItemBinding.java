/*
 * Binds the series list card to a view model whose artwork loader, subtitle, title and description
 * are each observable. setVm stores the model and flags it. executeBindings then re-reads the
 * observables the flags point to, registers a listener on each one in slots 0 to 3, and pushes the
 * image and texts into the views. Because the listeners are attached only during a binding pass,
 * changes inside a new model's observables are not seen until the pass after setVm has run. Taps
 * on the more icon go through mCallback4 to _internalCallbackOnClick, which forwards them to the
 * model's onMoreClick.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.binding.observable.GlideObservable;
import com.obbelio.androidapp.ui.binding.observable.StringObservable;
import com.obbelio.androidapp.ui.binding.observable.StringObservableKt;
import com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy;

/**
 * Binds the series list card to a HuluSeriesListItemViewModel. Dirty bits: 0x1 glide, 0x2
 * subtitle, 0x4 title, 0x8 description, 0x10 vm, 0x20 full refresh.
 */
public class CardViewHuluSeriesListItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Index 6 is the only view that has an id but no bound expression; the tagged views take
        // indexes 0 to 5.
        sViewsWithIds.put(R.id.card_view_hulu_series_list_item__hulu, 6);
    }
    
    public final ImageView cardViewHuluSeriesListItemArtworkImg;
    
    public final TextView cardViewHuluSeriesListItemHulu;
    @Nullable
    private final android.support.v7.widget.CardView mboundView0;
    
    public final TextView cardViewHuluSeriesListItemInfoTv;
    
    public final ImageView cardViewHuluSeriesListItemMoreIv;
    
    public final TextView cardViewHuluSeriesListItemSubtitleTv;
    
    public final TextView cardViewHuluSeriesListItemTitleTv;
    
    /**
     * Created once in the constructor with source id 1 and attached only on a full-refresh pass,
     * so it stays valid across changes of view model.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to the full-refresh
     * bit 0x20.
     */
    private long mDirtyFlags = -1;
    
    private HuluBindingStrategy.HuluSeriesListItemVH.HuluSeriesListItemViewModel mVm;
    
    public CardViewHuluSeriesListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four listener slots, one for each observable read from the view model.
        super(bindingComponent, root, 4);
        // Seven slots: tagged views 0 to 5 and the id-only view 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cardViewHuluSeriesListItemArtworkImg = (ImageView) bindings[1];
        this.cardViewHuluSeriesListItemArtworkImg.setTag(null);
        this.cardViewHuluSeriesListItemHulu = (TextView) bindings[6];
        this.cardViewHuluSeriesListItemInfoTv = (TextView) bindings[5];
        this.cardViewHuluSeriesListItemInfoTv.setTag(null);
        this.cardViewHuluSeriesListItemMoreIv = (ImageView) bindings[2];
        this.cardViewHuluSeriesListItemMoreIv.setTag(null);
        this.cardViewHuluSeriesListItemSubtitleTv = (TextView) bindings[4];
        this.cardViewHuluSeriesListItemSubtitleTv.setTag(null);
        this.cardViewHuluSeriesListItemTitleTv = (TextView) bindings[3];
        this.cardViewHuluSeriesListItemTitleTv.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs last, after mCallback4 exists, so the first pass can attach the click listener.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit is part of every mask in executeBindings, so the first pass
                // sets every view and attaches the click listener.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
            switch(variableId) {
                // 9 is the only variable id this layout accepts; any other id returns false.
                case 9 :
                    setVm((HuluBindingStrategy.HuluSeriesListItemVH.HuluSeriesListItemViewModel) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
            return variableSet;
    }
    
    public void setVm(@Nullable HuluBindingStrategy.HuluSeriesListItemVH.HuluSeriesListItemViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // The model bit 0x10 is part of the masks 0x31, 0x32, 0x34 and 0x38, so a new model
            // re-reads and re-registers all four observables, but it does not reattach the click
            // listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public HuluBindingStrategy.HuluSeriesListItemVH.HuluSeriesListItemViewModel getVm() {
        return mVm;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot that updateRegistration used in executeBindings: 0 glide,
        // 1 subtitle, 2 title, 3 description.
        switch (localFieldId) {
            case 0 :
                return onChangeVmGlide(((GlideObservable) object), fieldId);
            case 1 :
                return onChangeVmSubtitle(((StringObservable) object), fieldId);
            case 2 :
                return onChangeVmTitle(((StringObservable) object), fieldId);
            case 3 :
                return onChangeVmDescription(((StringObservable) object), fieldId);
        }
        return false;
    }
    private boolean onChangeVmGlide(GlideObservable VmGlide, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts; any other field id returns false, so no rebind is requested.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmSubtitle(StringObservable VmSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmTitle(StringObservable VmTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmDescription(StringObservable VmDescription, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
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
            // Clearing under the lock means a change that arrives during this pass is kept for the
            // next one.
            mDirtyFlags = 0;
        }
        GlideObservable vmGlide = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmSubtitle = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmTitle = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmDescription = null;
        HuluBindingStrategy.HuluSeriesListItemVH.HuluSeriesListItemViewModel vm = mVm;
    
        // For example, if only the title observable fired, the flags are 0x4. Only 0x4 & 0x34 is
        // nonzero, so the title alone is re-read, re-registered in slot 2 and set; the image,
        // subtitle and description are untouched.
        if ((dirtyFlags & 0x31L) != 0) {
    
                if (vm != null) {
                    // read vm.glide
                    vmGlide = vm.getGlide();
                }
            // With a null model, vmGlide stays null and the registration in slot 0 is dropped, so
            // the old model's loader no longer triggers rebinds.
            updateRegistration(0, vmGlide);
        }
        if ((dirtyFlags & 0x32L) != 0) {
    
                if (vm != null) {
                    // read vm.subtitle
                    vmSubtitle = vm.getSubtitle();
                }
            updateRegistration(1, vmSubtitle);
        }
        if ((dirtyFlags & 0x34L) != 0) {
    
                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
            updateRegistration(2, vmTitle);
        }
        if ((dirtyFlags & 0x38L) != 0) {
    
                if (vm != null) {
                    // read vm.description
                    vmDescription = vm.getDescription();
                }
            updateRegistration(3, vmDescription);
        }
        if ((dirtyFlags & 0x31L) != 0) {
    
            com.obbelio.androidapp.ui.binding.BindingAdapters.loadImage(this.cardViewHuluSeriesListItemArtworkImg, vmGlide);
        }
        if ((dirtyFlags & 0x38L) != 0) {
    
            // The description observable feeds the info text view, not a view named for
            // description; the view gets whatever convertToString returns, including when
            // vmDescription is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardViewHuluSeriesListItemInfoTv, StringObservableKt.convertToString(vmDescription));
        }
        // Only the full-refresh bit attaches the listener; the same callback object serves every
        // later model because it reads mVm when the tap happens.
        if ((dirtyFlags & 0x20L) != 0) {
    
            this.cardViewHuluSeriesListItemMoreIv.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x32L) != 0) {
    
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardViewHuluSeriesListItemSubtitleTv, StringObservableKt.convertToString(vmSubtitle));
        }
        if ((dirtyFlags & 0x34L) != 0) {
    
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardViewHuluSeriesListItemTitleTv, StringObservableKt.convertToString(vmTitle));
        }
    }
    /**
     * Source id 1 belongs to the only callback, so sourceId is not checked.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        HuluBindingStrategy.HuluSeriesListItemVH.HuluSeriesListItemViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;
    
    
    
        vmJavaLangObjectNull = (vm) != (null);
        // A tap while no model is set does nothing.
        if (vmJavaLangObjectNull) {
    
    
            vm.onMoreClick();
        }
    }
    @NonNull
    public static CardViewHuluSeriesListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluSeriesListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CardViewHuluSeriesListItemBinding>inflate(inflater, com.obbelio.androidapp.R.layout.card_view_hulu_series_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CardViewHuluSeriesListItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluSeriesListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.obbelio.androidapp.R.layout.card_view_hulu_series_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static CardViewHuluSeriesListItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluSeriesListItemBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or the method throws a RuntimeException.
        if (!"layout/card_view_hulu_series_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardViewHuluSeriesListItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vm.glide
        flag 1 (0x2L): vm.subtitle
        flag 2 (0x4L): vm.title
        flag 3 (0x8L): vm.description
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
