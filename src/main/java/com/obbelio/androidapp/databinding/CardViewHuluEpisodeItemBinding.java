/*
 * Binds an episode card's artwork, title, description and "more" button to a view model. setVm and
 * changes in the model's three observables set dirty bits. executeBindings later takes a snapshot
 * of those bits and clears them, re-reads only the affected observables, re-registers them in
 * their listener slots and writes their values to the views. A click on the "more" icon goes
 * through the generated callback to the model's onMoreClick when a model is set.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelio.androidapp.ui.binding.observable.GlideObservable;
import com.obbelio.androidapp.ui.binding.observable.StringObservable;
import com.obbelio.androidapp.ui.binding.observable.StringObservableKt;
import com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy;

/**
 * Binds the episode card to a HuluEpisodeItemViewModel. Dirty bits: 0x1 glide, 0x2 title, 0x4
 * description, 0x8 vm, 0x10 full refresh.
 */
public class CardViewHuluEpisodeItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no child is found by id alone; mapBindings locates all four child views by
     * their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final ImageView cardViewHuluEpisodeItemArtworkImg;
    @Nullable
    private final android.support.v7.widget.CardView mboundView0;

    public final TextView cardViewHuluEpisodeItemInfoTv;

    public final ImageView cardViewHuluEpisodeItemMoreIv;

    public final TextView cardViewHuluEpisodeItemTitleTv;

    /**
     * Sends clicks on the "more" icon, with source id 1, back into _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * Starts as -1 with all bits set, so the binding counts as pending before the constructor
     * invalidates it.
     */
    private long mDirtyFlags = -1;

    private HuluBindingStrategy.HuluEpisodeItemVH.HuluEpisodeItemViewModel mVm;

    public CardViewHuluEpisodeItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 observable slots: glide (0), title (1), description (2).
        super(bindingComponent, root, 3);
        // Five entries: the card root at 0 and the four child views at 1 to 4, in the order
        // assigned below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardViewHuluEpisodeItemArtworkImg = (ImageView) bindings[1];
        this.cardViewHuluEpisodeItemArtworkImg.setTag(null);
        this.cardViewHuluEpisodeItemInfoTv = (TextView) bindings[4];
        this.cardViewHuluEpisodeItemInfoTv.setTag(null);
        this.cardViewHuluEpisodeItemMoreIv = (ImageView) bindings[2];
        this.cardViewHuluEpisodeItemMoreIv.setTag(null);
        this.cardViewHuluEpisodeItemTitleTv = (TextView) bindings[3];
        this.cardViewHuluEpisodeItemTitleTv.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. Every mask in executeBindings includes it, so each
                // view is rewritten, and it alone also attaches the click listener.
                mDirtyFlags = 0x10L;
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
                // 9 is the id of the vm variable; any other id returns false, so the caller learns
                // this layout has no such variable.
                case 9 :
                    setVm((HuluBindingStrategy.HuluEpisodeItemVH.HuluEpisodeItemViewModel) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setVm(@Nullable HuluBindingStrategy.HuluEpisodeItemVH.HuluEpisodeItemViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks the model as replaced. Bit 0x8 is in every observable mask (0x19, 0x1a, 0x1c),
            // so the next pass re-reads all three observables from the new model.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that vm changed, then schedules the rebind that will
        // apply the new bits.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public HuluBindingStrategy.HuluEpisodeItemVH.HuluEpisodeItemViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers must match the updateRegistration calls in executeBindings: 0 for
        // glide, 1 for title and 2 for description.
        switch (localFieldId) {
            case 0 :
                return onChangeVmGlide(((GlideObservable) object), fieldId);
            case 1 :
                return onChangeVmTitle(((StringObservable) object), fieldId);
            case 2 :
                return onChangeVmDescription(((StringObservable) object), fieldId);
        }
        return false;
    }
    private boolean onChangeVmGlide(GlideObservable VmGlide, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole observable changed. Any other property id returns false
            // and sets no bit, so it causes no rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
                        mDirtyFlags |= 0x2L;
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
                        mDirtyFlags |= 0x4L;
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
            // The bits are read and cleared under the lock, so a change arriving during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GlideObservable vmGlide = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmTitle = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmDescription = null;
        HuluBindingStrategy.HuluEpisodeItemVH.HuluEpisodeItemViewModel vm = mVm;

        // 0x19 is glide (0x1), vm (0x8) and full refresh (0x10). For example, a title change alone
        // (0x2) gives 0x2 & 0x19 = 0, so the image is not reloaded.
        if ((dirtyFlags & 0x19L) != 0) {

                if (vm != null) {
                    // read vm.glide
                    vmGlide = vm.getGlide();
                }
            // Points slot 0 at the current observable and drops the listener on a previous model's
            // one; with no model it stays null and is unregistered.
            updateRegistration(0, vmGlide);
        }
        // 0x1a is title (0x2), vm (0x8) and full refresh (0x10).
        if ((dirtyFlags & 0x1aL) != 0) {

                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
            updateRegistration(1, vmTitle);
        }
        // 0x1c is description (0x4), vm (0x8) and full refresh (0x10).
        if ((dirtyFlags & 0x1cL) != 0) {

                if (vm != null) {
                    // read vm.description
                    vmDescription = vm.getDescription();
                }
            updateRegistration(2, vmDescription);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.obbelio.androidapp.ui.binding.BindingAdapters.loadImage(this.cardViewHuluEpisodeItemArtworkImg, vmGlide);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // With no model, vmDescription stays null and is passed to convertToString as null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardViewHuluEpisodeItemInfoTv, StringObservableKt.convertToString(vmDescription));
        }
        // The listener object never changes, so it is attached only on a full refresh and not on
        // each model change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.cardViewHuluEpisodeItemMoreIv.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardViewHuluEpisodeItemTitleTv, StringObservableKt.convertToString(vmTitle));
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        HuluBindingStrategy.HuluEpisodeItemVH.HuluEpisodeItemViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;



        // The model is read once before the check, so the check and the call act on the same
        // instance; with no model the click does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onMoreClick();
        }
    }
    @NonNull
    public static CardViewHuluEpisodeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluEpisodeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CardViewHuluEpisodeItemBinding>inflate(inflater, com.obbelio.androidapp.R.layout.card_view_hulu_episode_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CardViewHuluEpisodeItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluEpisodeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.obbelio.androidapp.R.layout.card_view_hulu_episode_item, null, false), bindingComponent);
    }
    @NonNull
    public static CardViewHuluEpisodeItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluEpisodeItemBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Only a card root inflated from this layout carries this tag; any other view is rejected
        // before its children are cast.
        if (!"layout/card_view_hulu_episode_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardViewHuluEpisodeItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vm.glide
        flag 1 (0x2L): vm.title
        flag 2 (0x4L): vm.description
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
    flag mapping end*/
}
