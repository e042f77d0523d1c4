/*
 * Binds a card layout to a HuluSeries item and a GlideObservable. Each setter records its input as
 * a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits
 * under the object lock and updates only the views whose inputs changed: the thumbnail follows
 * glide, and the second text view follows the item's trimmed title. Changes inside the
 * GlideObservable reach onFieldChange through the listener that setGlide registers in slot 0. The
 * static inflate and bind methods check the root view's tag before building a binding.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelio.android.data.api.model.HuluSeries;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.binding.observable.GlideObservable;

public class CardViewHuluSeriesHomeItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Views that have ids but no bound expressions; they take indexes 3 and 4 of the bindings
     * array, after the tagged views 0 to 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.card_view_hulu_series_home_item__guideline, 3);
        sViewsWithIds.put(R.id.card_view_hulu_series_home_item__hulu, 4);
    }
    
    public final ImageView cardViewHuluSeriesGridItemThumb;
    
    public final android.support.constraint.Guideline cardViewHuluSeriesHomeItemGuideline;
    
    public final TextView cardViewHuluSeriesHomeItemHulu;
    @Nullable
    private final android.support.v7.widget.CardView mboundView0;
    @Nullable
    private final TextView mboundView2;
    
    /**
     * Starts at -1 (all bits set), so hasPendingBindings is true until the constructor's
     * invalidateAll narrows it to the full-refresh bit.
     */
    private long mDirtyFlags = -1;
    
    private GlideObservable mGlide;
    
    private HuluSeries mItem;
    
    public CardViewHuluSeriesHomeItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable listener slots; only slot 0 is used, for
        // glide.
        super(bindingComponent, root, 1);
        // Fills a 5-slot array: tagged views land at their tag indexes 0 to 2, and the id-only
        // views at 3 and 4 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardViewHuluSeriesGridItemThumb = (ImageView) bindings[1];
        // Clears the tag used to find the view, so it no longer looks like a binding tag once
        // mapped.
        this.cardViewHuluSeriesGridItemThumb.setTag(null);
        this.cardViewHuluSeriesHomeItemGuideline = (android.support.constraint.Guideline) bindings[3];
        this.cardViewHuluSeriesHomeItemHulu = (TextView) bindings[4];
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass sets the image and the title even if no
        // setter is ever called.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and both masks in executeBindings (0x6 and 0x5)
                // include it, so every view updates on the next pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ids 2 and 4 are the glide and item variables; any other id returns false, so the
            // caller can tell the variable does not belong to this layout.
            switch(variableId) {
                case 2 :
                    setGlide((GlideObservable) variable);
                    break;
                case 4 :
                    setItem((HuluSeries) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
            return variableSet;
    }
    
    public void setItem(@Nullable HuluSeries Item) {
        this.mItem = Item;
        synchronized(this) {
            // Sets only the item bit, so the next pass redoes the title and leaves the image
            // alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public HuluSeries getItem() {
        return mItem;
    }
    public void setGlide(@Nullable GlideObservable Glide) {
        // Attaches a listener to the new observable in slot 0 and detaches it from the previous
        // one, so later changes inside it arrive at onFieldChange with local field id 0.
        updateRegistration(0, Glide);
        this.mGlide = Glide;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public GlideObservable getGlide() {
        return mGlide;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGlide(((GlideObservable) object), fieldId);
        }
        return false;
    }
    private boolean onChangeGlide(GlideObservable Glide, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the thumbnail dirty; any other field id returns false and
            // causes no rebind.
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of having them erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obbelio.android.data.api.model.HuluSeries item = mItem;
        GlideObservable glide = mGlide;
        java.lang.String itemTitle = null;
        java.lang.String itemTitleTrim = null;
    
        // 0x6 is the item bit or the full-refresh bit. For example, after setItem alone the flags
        // are 0x2: 0x2 & 0x6 is 2, so the title is redone, while 0x2 & 0x5 is 0, so the image is
        // not reloaded.
        if ((dirtyFlags & 0x6L) != 0) {
    
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
    
                // A null item and a null title both leave itemTitleTrim null, and that null is
                // what the text view receives.
                if (itemTitle != null) {
                    // read item.title.trim()
                    itemTitleTrim = itemTitle.trim();
                }
        }
        // 0x5 is the glide bit or the full-refresh bit.
        if ((dirtyFlags & 0x5L) != 0) {
    
            com.obbelio.androidapp.ui.binding.BindingAdapters.loadImage(this.cardViewHuluSeriesGridItemThumb, glide);
        }
        if ((dirtyFlags & 0x6L) != 0) {
    
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitleTrim);
        }
    }
    @NonNull
    public static CardViewHuluSeriesHomeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluSeriesHomeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CardViewHuluSeriesHomeItemBinding>inflate(inflater, com.obbelio.androidapp.R.layout.card_view_hulu_series_home_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CardViewHuluSeriesHomeItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluSeriesHomeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and binds the new root.
        return bind(inflater.inflate(com.obbelio.androidapp.R.layout.card_view_hulu_series_home_item, null, false), bindingComponent);
    }
    @NonNull
    public static CardViewHuluSeriesHomeItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardViewHuluSeriesHomeItemBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; a view from any other layout fails here
        // with a RuntimeException.
        if (!"layout/card_view_hulu_series_home_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardViewHuluSeriesHomeItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): glide
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
