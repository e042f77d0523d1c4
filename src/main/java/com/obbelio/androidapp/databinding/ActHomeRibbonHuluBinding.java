/*
 * Data-binding class for a home ribbon layout with a title TextView, a see-all Button and a
 * RecyclerView, driven by three variables: a SectionItem, a RecyclerViewObservable and a
 * SectionsScreen. Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and pushes only the affected
 * values into the views. The recycler is also observed through updateRegistration, so a change it
 * reports on field id 0 marks it dirty again. Instances come from inflate or bind, and bind
 * rejects views whose tag does not match this layout.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable;
import com.obbelio.androidapp.ui.common.sections.SectionItem;
import com.obbelio.androidapp.ui.common.sections.SectionsScreen;

public class ActHomeRibbonHuluBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView actHomeRibbonHuluList;
    @NonNull
    public final android.widget.Button actHomeRibbonHuluSeeAllBtn;
    @NonNull
    public final android.widget.TextView actHomeRibbonHuluTitleTv;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private SectionItem mItem;
    @Nullable
    private RecyclerViewObservable mRecycler;
    @Nullable
    private SectionsScreen mScreen;

    /**
     * Bit set of pending changes, following the flag mapping at the bottom: 0x1 is recycler, 0x2
     * item, 0x4 screen and 0x8 invalidate-all. It starts at -1, with all bits set, until the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActHomeRibbonHuluBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable local fields this binding can register, matching the
        // single local field id 0 used for the recycler.
        super(bindingComponent, root, 1
        );
        // Four views are mapped: index 0 is the root, and 1 to 3 are the title, button and list.
        // Their tags are cleared afterwards.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.actHomeRibbonHuluList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.actHomeRibbonHuluList.setTag(null);
        this.actHomeRibbonHuluSeeAllBtn = (android.widget.Button) bindings[2];
        this.actHomeRibbonHuluSeeAllBtn.setTag(null);
        this.actHomeRibbonHuluTitleTv = (android.widget.TextView) bindings[1];
        this.actHomeRibbonHuluTitleTv.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set. Every mask checked in executeBindings includes that bit (0xa,
                // 0xc and 0x9), so all views are refreshed.
                mDirtyFlags = 0x8L;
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
        // Ids 4, 7 and 8 are the variable ids for item, recycler and screen. Any other id returns
        // false, telling the caller the variable is not used by this layout.
        switch (variableId) {
                case 4 :
                    setItem((SectionItem) variable);
                    break;
                case 7 :
                    setRecycler((RecyclerViewObservable) variable);
                    break;
                case 8 :
                    setScreen((SectionsScreen) variable);
                    break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable SectionItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public SectionItem getItem() {
        return mItem;
    }
    public void setRecycler(@Nullable RecyclerViewObservable Recycler) {
        // Moves the change listener from the old recycler to the new one under local field id 0,
        // before the field is replaced.
        updateRegistration(0, Recycler);
        this.mRecycler = Recycler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public RecyclerViewObservable getRecycler() {
        return mRecycler;
    }
    public void setScreen(@Nullable SectionsScreen Screen) {
        this.mScreen = Screen;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public SectionsScreen getScreen() {
        return mScreen;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRecycler((RecyclerViewObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the recycler dirty and returns true. Other ids are ignored and return
     * false.
     */
    private boolean onChangeRecycler(RecyclerViewObservable Recycler, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes that arrive during the view
            // updates are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SectionItem item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String stringTrimTitle = null;
        RecyclerViewObservable recycler = mRecycler;
        SectionsScreen screen = mScreen;
        boolean screenBrowse = false;
        java.lang.String txtValue = null;

        // 0xa means item or invalidate-all. A null item or null title leaves the text null. For
        // example, a title of "  News " becomes "News".
        if ((dirtyFlags & 0xaL) != 0) {

            if (item != null) {
                // read item.title
                itemTitle = item.getTitle();
            }

                    if (itemTitle != null) {
                        // read item.title.trim()
                        stringTrimTitle = itemTitle.trim();
                    }
        }
        // 0xc means screen or invalidate-all. Only SectionsScreen.BROWSE gives the txt_more_btn
        // label; any other value, including null, gives txt_see_all_btn.
        if ((dirtyFlags & 0xcL) != 0) {

                    // read screen == SectionsScreen.BROWSE
                    screenBrowse = (screen) == (SectionsScreen.BROWSE);
            if((dirtyFlags & 0xcL) != 0) {
                if(screenBrowse) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                if (screenBrowse) {
                    txtValue = actHomeRibbonHuluSeeAllBtn.getResources().getString(R.string.txt_more_btn);
                }
                else {
                    txtValue = actHomeRibbonHuluSeeAllBtn.getResources().getString(R.string.txt_see_all_btn);
                }
        }
        // 0x9 means recycler or invalidate-all. configureRecyclerView is called with null when no
        // recycler has been set.
        if ((dirtyFlags & 0x9L) != 0) {

            com.obbelio.androidapp.ui.binding.BindingAdapters.configureRecyclerView(this.actHomeRibbonHuluList, recycler);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actHomeRibbonHuluSeeAllBtn, txtValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actHomeRibbonHuluTitleTv, stringTrimTitle);
        }
    }
    @NonNull
    public static ActHomeRibbonHuluBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHomeRibbonHuluBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActHomeRibbonHuluBinding>inflate(inflater, R.layout.act_home_ribbon_hulu, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActHomeRibbonHuluBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHomeRibbonHuluBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no layout params from a container, then
        // binds the result directly.
        return bind(inflater.inflate(R.layout.act_home_ribbon_hulu, null, false), bindingComponent);
    }
    @NonNull
    public static ActHomeRibbonHuluBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHomeRibbonHuluBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The expected tag identifies the root of this layout, so a view inflated from any other
        // layout fails here instead of being mis-cast in the constructor.
        if (!"layout/act_home_ribbon_hulu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActHomeRibbonHuluBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): recycler
        flag 1 (0x2L): item
        flag 2 (0x4L): screen
        flag 3 (0x8L): null
        flag 4 (0x10L): screen == SectionsScreen.BROWSE ? @string/txt_more_btn : @string/txt_see_all_btn
        flag 5 (0x20L): screen == SectionsScreen.BROWSE ? @string/txt_more_btn : @string/txt_see_all_btn
    flag mapping end*/
}
