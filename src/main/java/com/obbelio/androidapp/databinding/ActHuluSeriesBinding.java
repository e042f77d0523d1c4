/*
 * Binds the Hulu series screen to a HuluSeriesActViewModel. The constructor finds seventeen views
 * and creates three click callbacks, and setVm and invalidateAll mark bits in mDirtyFlags and
 * request a rebind. Five observable properties of the model (description, episode list, artwork,
 * subtitle and title) report changes through onFieldChange, which only sets their own bit.
 * executeBindings takes and clears the bits under the lock, re-reads each dirty property,
 * re-registers its observer in a fixed slot, and pushes the values into the text views, artwork
 * image, toolbar and RecyclerView. Clicks on two link TextViews and the description button reach
 * _internalCallbackOnClick, which routes them to the model by source id.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.binding.observable.GlideObservable;
import com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable;
import com.obbelio.androidapp.ui.binding.observable.StringObservable;
import com.obbelio.androidapp.ui.binding.observable.StringObservableKt;

public class ActHuluSeriesBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are passed to mapBindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 10 to 16 of the bindings array; these views are only looked up. Slots
     * 0 to 9 hold the root and the views that receive bound values or click listeners.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.act_hulu_series__appbar, 10);
        sViewsWithIds.put(R.id.act_hulu_series__collapsing_toolbar, 11);
        sViewsWithIds.put(R.id.act_hulu_series__artwork_iv_container, 12);
        sViewsWithIds.put(R.id.act_hulu_series__hulu_tv1, 13);
        sViewsWithIds.put(R.id.act_hulu_series__content_bva, 14);
        sViewsWithIds.put(R.id.act_hulu_series__content_progress, 15);
        sViewsWithIds.put(R.id.act_hulu_series__content_error, 16);
    }
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout actHuluSeriesAppbar;
    /**
     * Receives vm.seriesGlide through BindingAdapters.loadImage whenever the 0x64 mask matches.
     */
    @NonNull
    public final android.widget.ImageView actHuluSeriesArtworkIv;
    @NonNull
    public final android.support.constraint.ConstraintLayout actHuluSeriesArtworkIvContainer;
    @NonNull
    public final android.support.design.widget.CollapsingToolbarLayout actHuluSeriesCollapsingToolbar;
    @NonNull
    public final com.obbelio.androidapp.ui.common.BetterViewAnimator actHuluSeriesContentBva;
    @NonNull
    public final android.widget.TextView actHuluSeriesContentError;
    /**
     * Set up from vm.episodesRecycler through BindingAdapters.configureRecyclerView whenever the
     * 0x62 mask matches.
     */
    @NonNull
    public final android.support.v7.widget.RecyclerView actHuluSeriesContentListRv;
    @NonNull
    public final android.widget.ProgressBar actHuluSeriesContentProgress;
    @NonNull
    public final android.widget.TextView actHuluSeriesDescriptionDetails;
    /**
     * Its clicks reach onDescriptionClick through mCallback12, source id 3.
     */
    @NonNull
    public final android.widget.Button actHuluSeriesDescriptionShowBtn;
    @NonNull
    public final android.widget.TextView actHuluSeriesHuluTv1;
    /**
     * Its clicks reach onHuluLinkClick through mCallback10, source id 1.
     */
    @NonNull
    public final android.widget.TextView actHuluSeriesHuluTv2;
    /**
     * Its clicks reach onHuluLinkClick through mCallback11, source id 2.
     */
    @NonNull
    public final android.widget.TextView actHuluSeriesHuluTv3;
    @NonNull
    public final android.widget.TextView actHuluSeriesMainInfoSubtitleTv;
    /**
     * Shows vm.seriesTitle.get(), while the toolbar title uses convertToString on the same
     * observable.
     */
    @NonNull
    public final android.widget.TextView actHuluSeriesMainInfoTitleTv;
    @NonNull
    public final android.support.v7.widget.Toolbar actHuluSeriesToolbar;
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    // variables
    private com.obbelio.androidapp.ui.hulu.series.HuluSeriesActViewModel mVm;
    // listeners
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback10;

    /**
     * The 5 passed to super is the number of observer slots, 0 to 4, used by updateRegistration
     * and onFieldChange. The 17 sizes the bindings array for slots 0 to 16.
     */
    public ActHuluSeriesBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.actHuluSeriesAppbar = (android.support.design.widget.AppBarLayout) bindings[10];
        this.actHuluSeriesArtworkIv = (android.widget.ImageView) bindings[1];
        // Only views that take bound values or listeners have their tags cleared after lookup; the
        // slots from sViewsWithIds keep their tags.
        this.actHuluSeriesArtworkIv.setTag(null);
        this.actHuluSeriesArtworkIvContainer = (android.support.constraint.ConstraintLayout) bindings[12];
        this.actHuluSeriesCollapsingToolbar = (android.support.design.widget.CollapsingToolbarLayout) bindings[11];
        this.actHuluSeriesContentBva = (com.obbelio.androidapp.ui.common.BetterViewAnimator) bindings[14];
        this.actHuluSeriesContentError = (android.widget.TextView) bindings[16];
        this.actHuluSeriesContentListRv = (android.support.v7.widget.RecyclerView) bindings[9];
        this.actHuluSeriesContentListRv.setTag(null);
        this.actHuluSeriesContentProgress = (android.widget.ProgressBar) bindings[15];
        this.actHuluSeriesDescriptionDetails = (android.widget.TextView) bindings[6];
        this.actHuluSeriesDescriptionDetails.setTag(null);
        this.actHuluSeriesDescriptionShowBtn = (android.widget.Button) bindings[7];
        this.actHuluSeriesDescriptionShowBtn.setTag(null);
        this.actHuluSeriesHuluTv1 = (android.widget.TextView) bindings[13];
        this.actHuluSeriesHuluTv2 = (android.widget.TextView) bindings[2];
        this.actHuluSeriesHuluTv2.setTag(null);
        this.actHuluSeriesHuluTv3 = (android.widget.TextView) bindings[3];
        this.actHuluSeriesHuluTv3.setTag(null);
        this.actHuluSeriesMainInfoSubtitleTv = (android.widget.TextView) bindings[5];
        this.actHuluSeriesMainInfoSubtitleTv.setTag(null);
        this.actHuluSeriesMainInfoTitleTv = (android.widget.TextView) bindings[4];
        this.actHuluSeriesMainInfoTitleTv.setTag(null);
        this.actHuluSeriesToolbar = (android.support.v7.widget.Toolbar) bindings[8];
        this.actHuluSeriesToolbar.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the 0x40 flag so that the first pass binds all five properties and attaches the
        // three click listeners.
        invalidateAll();
    }

    /**
     * Replaces all flags with 0x40. That bit is inside every property mask (0x61, 0x62, 0x64,
     * 0x68, 0x70) and the listener check, so this one bit forces a full rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 9, the id setVm notifies; any other id returns false. A value of
     * another type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 9 :
                setVm((com.obbelio.androidapp.ui.hulu.series.HuluSeriesActViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets flag 0x20, which every property mask contains, so all five properties are re-read from
     * the new model on the next pass. With a null model, each property read is skipped and null is
     * passed on.
     */
    public void setVm(@Nullable com.obbelio.androidapp.ui.hulu.series.HuluSeriesActViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.obbelio.androidapp.ui.hulu.series.HuluSeriesActViewModel getVm() {
        return mVm;
    }

    /**
     * Routes a change by observer slot, matching the updateRegistration calls in executeBindings:
     * 0 description, 1 episodes, 2 artwork, 3 subtitle, 4 title. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmSeriesDescription((StringObservable) object, fieldId);
            case 1 :
                return onChangeVmEpisodesRecycler((RecyclerViewObservable) object, fieldId);
            case 2 :
                return onChangeVmSeriesGlide((GlideObservable) object, fieldId);
            case 3 :
                return onChangeVmSeriesSubtitle((StringObservable) object, fieldId);
            case 4 :
                return onChangeVmSeriesTitle((StringObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the description bit 0x1 and returns true; other ids are ignored and
     * request no rebind.
     */
    private boolean onChangeVmSeriesDescription(StringObservable VmSeriesDescription, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x2 for the episode list, but only for fieldId 0.
     */
    private boolean onChangeVmEpisodesRecycler(RecyclerViewObservable VmEpisodesRecycler, int fieldId) {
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
    /**
     * Sets bit 0x4 for the artwork, but only for fieldId 0.
     */
    private boolean onChangeVmSeriesGlide(GlideObservable VmSeriesGlide, int fieldId) {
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
    /**
     * Sets bit 0x8 for the subtitle, but only for fieldId 0.
     */
    private boolean onChangeVmSeriesSubtitle(StringObservable VmSeriesSubtitle, int fieldId) {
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
    /**
     * Sets bit 0x10 for the title, but only for fieldId 0.
     */
    private boolean onChangeVmSeriesTitle(StringObservable VmSeriesTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and clears the flags in one locked step, so changes that arrive during the pass are
     * kept for the next one. Each property mask is its own bit plus 0x20 (model) and 0x40 (full
     * invalidate). For example, a title change alone gives flags 0x10. That passes only the 0x70
     * mask, so only the title TextView and the toolbar are updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmSeriesTitleJavaLangObjectNull = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmSeriesDescription = null;
        com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable vmEpisodesRecycler = null;
        com.obbelio.androidapp.ui.binding.observable.GlideObservable vmSeriesGlide = null;
        java.lang.String vmSeriesSubtitleJavaLangObjectNull = null;
        com.obbelio.androidapp.ui.hulu.series.HuluSeriesActViewModel vm = mVm;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmSeriesSubtitle = null;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmSeriesTitle = null;
        java.lang.String vmSeriesTitleGet = null;
        java.lang.String vmSeriesDescriptionJavaLangObjectNull = null;

        // 0x7f covers all seven bits, so any dirty bit enters the read phase.
        if ((dirtyFlags & 0x7fL) != 0) {


                // 0x61 is the description bit 0x1 plus the model bit 0x20 and the full-invalidate
                // bit 0x40.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (vm != null) {
                            // read vm.seriesDescription
                            vmSeriesDescription = vm.getSeriesDescription();
                        }
                        // Registration runs even when the model or the observable is null, so slot
                        // 0 tracks the value just read.
                        updateRegistration(0, vmSeriesDescription);

                        // read StringObservableKt.convertToString(vm.seriesDescription)
                        vmSeriesDescriptionJavaLangObjectNull = StringObservableKt.convertToString(vmSeriesDescription);
                }
                // 0x62 is the episode-list bit 0x2 plus the model and full-invalidate bits.
                if ((dirtyFlags & 0x62L) != 0) {

                        if (vm != null) {
                            // read vm.episodesRecycler
                            vmEpisodesRecycler = vm.getEpisodesRecycler();
                        }
                        updateRegistration(1, vmEpisodesRecycler);
                }
                // 0x64 is the artwork bit 0x4 plus the model and full-invalidate bits.
                if ((dirtyFlags & 0x64L) != 0) {

                        if (vm != null) {
                            // read vm.seriesGlide
                            vmSeriesGlide = vm.getSeriesGlide();
                        }
                        updateRegistration(2, vmSeriesGlide);
                }
                // 0x68 is the subtitle bit 0x8 plus the model and full-invalidate bits.
                if ((dirtyFlags & 0x68L) != 0) {

                        if (vm != null) {
                            // read vm.seriesSubtitle
                            vmSeriesSubtitle = vm.getSeriesSubtitle();
                        }
                        updateRegistration(3, vmSeriesSubtitle);

                        // read StringObservableKt.convertToString(vm.seriesSubtitle)
                        vmSeriesSubtitleJavaLangObjectNull = StringObservableKt.convertToString(vmSeriesSubtitle);
                }
                // 0x70 is the title bit 0x10 plus the model and full-invalidate bits.
                if ((dirtyFlags & 0x70L) != 0) {

                        if (vm != null) {
                            // read vm.seriesTitle
                            vmSeriesTitle = vm.getSeriesTitle();
                        }
                        updateRegistration(4, vmSeriesTitle);

                        // read StringObservableKt.convertToString(vm.seriesTitle)
                        vmSeriesTitleJavaLangObjectNull = StringObservableKt.convertToString(vmSeriesTitle);

                        // The title TextView gets this raw get() value, which stays null when the
                        // observable is null. The toolbar gets the convertToString result read
                        // just above.
                        if (vmSeriesTitle != null) {
                            // read vm.seriesTitle.get()
                            vmSeriesTitleGet = vmSeriesTitle.get();
                        }
                }
        }
        // The write phase repeats the read-phase masks, so a view is touched only when its
        // property was re-read in this pass.
        if ((dirtyFlags & 0x64L) != 0) {

            com.obbelio.androidapp.ui.binding.BindingAdapters.loadImage(this.actHuluSeriesArtworkIv, vmSeriesGlide);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.obbelio.androidapp.ui.binding.BindingAdapters.configureRecyclerView(this.actHuluSeriesContentListRv, vmEpisodesRecycler);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actHuluSeriesDescriptionDetails, vmSeriesDescriptionJavaLangObjectNull);
        }
        // Flag 0x40 comes from invalidateAll, so the three listeners are set on the first pass and
        // after a full invalidate, not on model or property changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.actHuluSeriesDescriptionShowBtn.setOnClickListener(mCallback12);
            this.actHuluSeriesHuluTv2.setOnClickListener(mCallback10);
            this.actHuluSeriesHuluTv3.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actHuluSeriesMainInfoSubtitleTv, vmSeriesSubtitleJavaLangObjectNull);
        }
        // The title TextView and the toolbar share the 0x70 mask, so they are updated in the same
        // pass.
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actHuluSeriesMainInfoTitleTv, vmSeriesTitleGet);
            this.actHuluSeriesToolbar.setTitle(vmSeriesTitleJavaLangObjectNull);
        }
    }
    /**
     * Reads mVm once into a local so the null check and the call see the same model. Source ids 1
     * and 2, the two link TextViews, both call onHuluLinkClick with the clicked view. Source id 3,
     * the description button, calls onDescriptionClick. With no model, or an id outside 1 to 3,
     * the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.obbelio.androidapp.ui.hulu.series.HuluSeriesActViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        switch(sourceId) {
            case 2: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {






                    vm.onHuluLinkClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {






                    vm.onDescriptionClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {






                    vm.onHuluLinkClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /**
     * Inflates through DataBindingUtil using the default binding component.
     */
    @NonNull
    public static ActHuluSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHuluSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActHuluSeriesBinding) DataBindingUtil.inflate(inflater, R.layout.act_hulu_series, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActHuluSeriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then goes through bind, which checks the root tag.
     */
    @NonNull
    public static ActHuluSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.act_hulu_series, null, false), bindingComponent);
    }
    @NonNull
    public static ActHuluSeriesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException naming the actual tag when the view is not the root of this
     * layout.
     */
    @NonNull
    public static ActHuluSeriesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // the root view must carry the layout tag generated for this binding
        if (!"layout/act_hulu_series_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActHuluSeriesBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.seriesDescription
        flag 1 (0x2L): vm.episodesRecycler
        flag 2 (0x4L): vm.seriesGlide
        flag 3 (0x8L): vm.seriesSubtitle
        flag 4 (0x10L): vm.seriesTitle
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
    flag mapping end*/
}
