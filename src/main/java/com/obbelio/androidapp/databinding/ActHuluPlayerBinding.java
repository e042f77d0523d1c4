/*
 * Binds the Hulu player layout to a HuluPlayerActViewModel. The constructor finds the views, and
 * setVm stores the model and marks it dirty. Changes from the model's webViewObservable and
 * selectedLanguage arrive through onFieldChange, which only sets bits in mDirtyFlags.
 * executeBindings later takes and clears those bits under the lock, re-reads only the dirty
 * properties, re-registers their observers and pushes the values into the WebView and the language
 * TextView. A click on the language TextView goes through mCallback18 to _internalCallbackOnClick,
 * which asks the model to show language settings.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.binding.observable.StringObservable;
import com.obbelio.androidapp.ui.binding.observable.StringObservableKt;
import com.obbelio.androidapp.ui.binding.observable.WebViewObservable;

public class ActHuluPlayerBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are passed to mapBindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array. Slots 3 to 6 are views that are only
     * looked up by id. Slots 0 to 2 hold the root, the WebView and the language TextView, which
     * receive bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.act_hulu_player__content_bva, 3);
        sViewsWithIds.put(R.id.act_hulu_player__content_progress, 4);
        sViewsWithIds.put(R.id.act_hulu_player__content_error, 5);
        sViewsWithIds.put(R.id.act_hulu_player__toolbar, 6);
    }
    // views
    @NonNull
    public final com.obbelio.androidapp.ui.common.BetterViewAnimator actHuluPlayerContentBva;
    @NonNull
    public final android.widget.TextView actHuluPlayerContentError;
    @NonNull
    public final android.widget.ProgressBar actHuluPlayerContentProgress;
    /**
     * Shows the convertToString result of vm.selectedLanguage and forwards its clicks to the
     * model's showLanguageSettings.
     */
    @NonNull
    public final android.widget.TextView actHuluPlayerLanguageValueTv;
    @NonNull
    public final android.support.constraint.ConstraintLayout actHuluPlayerRoot;
    @NonNull
    public final android.support.v7.widget.Toolbar actHuluPlayerToolbar;
    /**
     * Receives vm.webViewObservable through BindingAdapters.loadUrl on each pass where flag 0x1,
     * 0x4 or 0x8 is set.
     */
    @NonNull
    public final WebView actHuluPlayerWeb;
    // variables
    private com.obbelio.androidapp.ui.hulu.player.HuluPlayerActViewModel mVm;
    // listeners
    private final android.view.View.OnClickListener mCallback18;

    /**
     * The 2 passed to super is the number of observer slots, matching slots 0 and 1 used by
     * updateRegistration and onFieldChange. The 7 sizes the bindings array for slots 0 to 6.
     */
    public ActHuluPlayerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.actHuluPlayerContentBva = (com.obbelio.androidapp.ui.common.BetterViewAnimator) bindings[3];
        this.actHuluPlayerContentError = (android.widget.TextView) bindings[5];
        this.actHuluPlayerContentProgress = (android.widget.ProgressBar) bindings[4];
        this.actHuluPlayerLanguageValueTv = (android.widget.TextView) bindings[2];
        // Only views that take bound values have their tags cleared after lookup; setRootTag then
        // ties this binding to the root view.
        this.actHuluPlayerLanguageValueTv.setTag(null);
        this.actHuluPlayerRoot = (android.support.constraint.ConstraintLayout) bindings[0];
        this.actHuluPlayerRoot.setTag(null);
        this.actHuluPlayerToolbar = (android.support.v7.widget.Toolbar) bindings[6];
        this.actHuluPlayerWeb = (WebView) bindings[1];
        this.actHuluPlayerWeb.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the 0x8 flag so that the first executeBindings pass binds every property and
        // attaches the click listener.
        invalidateAll();
    }

    /**
     * Replaces all flags with 0x8 instead of OR-ing. This is enough because 0x8 is inside both the
     * 0xd and 0xe masks, so every property is re-read. requestRebind then schedules the pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit has not yet been taken by executeBindings.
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
     * Accepts only variable id 9, the same id setVm announces through notifyPropertyChanged; any
     * other id returns false. A value of another type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 9 :
                setVm((com.obbelio.androidapp.ui.hulu.player.HuluPlayerActViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets flag 0x4, which both property masks contain, so both properties are re-read from the
     * new model. With a null model, each property read is skipped and null is passed on.
     */
    public void setVm(@Nullable com.obbelio.androidapp.ui.hulu.player.HuluPlayerActViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.obbelio.androidapp.ui.hulu.player.HuluPlayerActViewModel getVm() {
        return mVm;
    }

    /**
     * localFieldId is the slot given to updateRegistration: slot 0 is the web view observable and
     * slot 1 is the selected language. Returning true tells the caller that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmWebViewObservable((WebViewObservable) object, fieldId);
            case 1 :
                return onChangeVmSelectedLanguage((StringObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets flag 0x1 and returns true; any other field id is ignored and causes no
     * rebind.
     */
    private boolean onChangeVmWebViewObservable(WebViewObservable VmWebViewObservable, int fieldId) {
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
     * Works like the web view handler but sets flag 0x2 for the selected language.
     */
    private boolean onChangeVmSelectedLanguage(StringObservable VmSelectedLanguage, int fieldId) {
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
     * Takes and clears the flags in one locked step, so a change that arrives during the pass sets
     * fresh bits for the next pass. For example, after setVm the flags are 0x4. Both 0x4 & 0xd and
     * 0x4 & 0xe are nonzero, so both properties are re-read and pushed. The 0x8 check fails, so
     * the listener is not set again.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmSelectedLanguageJavaLangObjectNull = null;
        com.obbelio.androidapp.ui.hulu.player.HuluPlayerActViewModel vm = mVm;
        com.obbelio.androidapp.ui.binding.observable.StringObservable vmSelectedLanguage = null;
        com.obbelio.androidapp.ui.binding.observable.WebViewObservable vmWebViewObservable = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // Mask 0xd combines 0x1, 0x4 and 0x8: the web view observable, the model, or a
                // full invalidate.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (vm != null) {
                            // read vm.webViewObservable
                            vmWebViewObservable = vm.getWebViewObservable();
                        }
                        // Registration runs even when the model or its observable is null, so slot
                        // 0 tracks the value just read.
                        updateRegistration(0, vmWebViewObservable);
                }
                // Mask 0xe combines 0x2, 0x4 and 0x8. A change to the selected language alone
                // (0x2) therefore skips the web view branch above.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (vm != null) {
                            // read vm.selectedLanguage
                            vmSelectedLanguage = vm.getSelectedLanguage();
                        }
                        updateRegistration(1, vmSelectedLanguage);

                        // read StringObservableKt.convertToString(vm.selectedLanguage)
                        vmSelectedLanguageJavaLangObjectNull = StringObservableKt.convertToString(vmSelectedLanguage);
                }
        }
        // Flag 0x8 comes from invalidateAll, so the listener is attached on the first pass and
        // after a full invalidate, not on model changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.actHuluPlayerLanguageValueTv.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actHuluPlayerLanguageValueTv, vmSelectedLanguageJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // vmWebViewObservable is still null here when the model or its getter gave none.
            com.obbelio.androidapp.ui.binding.BindingAdapters.loadUrl(this.actHuluPlayerWeb, vmWebViewObservable);
        }
    }
    /**
     * Reads mVm once into a local so the null check and the call see the same model. A click with
     * no model set does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.obbelio.androidapp.ui.hulu.player.HuluPlayerActViewModel vm = mVm;


        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            vm.showLanguageSettings();
        }
    }

    /**
     * Inflates through DataBindingUtil using the default binding component.
     */
    @NonNull
    public static ActHuluPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHuluPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActHuluPlayerBinding) DataBindingUtil.inflate(inflater, R.layout.act_hulu_player, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActHuluPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then goes through bind, which checks the root tag.
     */
    @NonNull
    public static ActHuluPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.act_hulu_player, null, false), bindingComponent);
    }
    @NonNull
    public static ActHuluPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException naming the actual tag when the view is not the root of this
     * layout.
     */
    @NonNull
    public static ActHuluPlayerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // the root view must carry the layout tag generated for this binding
        if (!"layout/act_hulu_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActHuluPlayerBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.webViewObservable
        flag 1 (0x2L): vm.selectedLanguage
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
