/*
 * Connects the feedback dialog's layout to a FeedbackDlgViewModel: wiring its two rating rows of
 * FeedbackRateImage views to the view model's check listeners, and routing its send and cancel
 * clicks to the view model. The static factories inflate or bind the layout and run the
 * constructor, which looks up every view and schedules a first full bind. Setting the view model
 * marks a dirty bit and requests a rebind, and executeBindings later reads and clears those bits
 * to decide what to reapply. Click listeners are created once, and on each click they read the
 * current view model, so replacing the view model needs no rewiring of the buttons.
 */
package com.obbelio.androidapp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.obbelio.androidapp.R;

public class DlgFeedbackBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that have an id but no binding expression to slots 13 to 18 of
     * the bindings array; slots 0 to 12 hold the views found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dlg_feedback__title_tv, 13);
        sViewsWithIds.put(R.id.dlg_feedback__rate_content_tv, 14);
        sViewsWithIds.put(R.id.dlg_feedback__rate_content_icons, 15);
        sViewsWithIds.put(R.id.dlg_feedback__rate_app_tv, 16);
        sViewsWithIds.put(R.id.dlg_feedback__rate_app_icons, 17);
        sViewsWithIds.put(R.id.dlg_feedback__input, 18);
    }
    // views
    public final android.widget.TextView dlgFeedbackCancelBtn;
    public final android.widget.EditText dlgFeedbackInput;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateAppBad;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateAppGood;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateAppGreat;
    public final android.support.constraint.ConstraintLayout dlgFeedbackRateAppIcons;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateAppOk;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateAppTerrible;
    public final android.widget.TextView dlgFeedbackRateAppTv;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateContentBullShit;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateContentFine;
    public final android.support.constraint.ConstraintLayout dlgFeedbackRateContentIcons;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateContentNice;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateContentSoSo;
    public final android.widget.TextView dlgFeedbackRateContentTv;
    public final com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage dlgFeedbackRateContentYummy;
    public final android.support.constraint.ConstraintLayout dlgFeedbackRoot;
    public final android.widget.TextView dlgFeedbackSendBtn;
    public final android.widget.TextView dlgFeedbackTitleTv;
    // variables
    private com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDlgViewModel mVm;
    /**
     * Bit 0x1 means the view model was replaced and bit 0x2 forces a full rebind; starting at -1L
     * sets every bit, so the first executeBindings applies everything.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback carries a source id (1 for send, 2 for cancel) that _internalCallbackOnClick
     * switches on, since both forward to this one binding.
     */
    private final android.view.View.OnClickListener mCallback1;

    public DlgFeedbackBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 19-slot array, indices 0 to 18, from tagged views and from sViewsWithIds; the
        // casts below depend on those indices matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.dlgFeedbackCancelBtn = (android.widget.TextView) bindings[12];
        // Clears the binding tag the layout put on each bound view once it has been captured;
        // views taken from sViewsWithIds are left as they are.
        this.dlgFeedbackCancelBtn.setTag(null);
        this.dlgFeedbackInput = (android.widget.EditText) bindings[18];
        this.dlgFeedbackRateAppBad = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[7];
        this.dlgFeedbackRateAppBad.setTag(null);
        this.dlgFeedbackRateAppGood = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[9];
        this.dlgFeedbackRateAppGood.setTag(null);
        this.dlgFeedbackRateAppGreat = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[10];
        this.dlgFeedbackRateAppGreat.setTag(null);
        this.dlgFeedbackRateAppIcons = (android.support.constraint.ConstraintLayout) bindings[17];
        this.dlgFeedbackRateAppOk = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[8];
        this.dlgFeedbackRateAppOk.setTag(null);
        this.dlgFeedbackRateAppTerrible = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[6];
        this.dlgFeedbackRateAppTerrible.setTag(null);
        this.dlgFeedbackRateAppTv = (android.widget.TextView) bindings[16];
        this.dlgFeedbackRateContentBullShit = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[1];
        this.dlgFeedbackRateContentBullShit.setTag(null);
        this.dlgFeedbackRateContentFine = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[3];
        this.dlgFeedbackRateContentFine.setTag(null);
        this.dlgFeedbackRateContentIcons = (android.support.constraint.ConstraintLayout) bindings[15];
        this.dlgFeedbackRateContentNice = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[4];
        this.dlgFeedbackRateContentNice.setTag(null);
        this.dlgFeedbackRateContentSoSo = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[2];
        this.dlgFeedbackRateContentSoSo.setTag(null);
        this.dlgFeedbackRateContentTv = (android.widget.TextView) bindings[14];
        this.dlgFeedbackRateContentYummy = (com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage) bindings[5];
        this.dlgFeedbackRateContentYummy.setTag(null);
        this.dlgFeedbackRoot = (android.support.constraint.ConstraintLayout) bindings[0];
        this.dlgFeedbackRoot.setTag(null);
        this.dlgFeedbackSendBtn = (android.widget.TextView) bindings[11];
        this.dlgFeedbackSendBtn.setTag(null);
        this.dlgFeedbackTitleTv = (android.widget.TextView) bindings[13];
        // Stores this binding on the root view so that later lookups on that view can return it.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first bind; the click listeners are attached there rather than here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing them in, so a pending 0x1 is dropped, but
                // this is harmless because 0x2 alone passes the 0x3 test and rereads the view
                // model anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, until executeBindings has taken and cleared the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Variable id 9 is the only one this layout accepts; any other id leaves state alone and
        // returns false, and a value of the wrong type for id 9 fails the cast.
        boolean variableSet = true;
        switch(variableId) {
            case 9 :
                setVm((com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDlgViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Example: with flags at 0, setting a view model makes them 0x1, so the next executeBindings
     * rebinds the ten rate images (0x1 & 0x3 is nonzero) but skips the buttons (0x1 & 0x2 is 0). A
     * null view model is accepted and leaves the rate images with null listeners.
     */
    public void setVm(com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDlgViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 9 changed, before the rebind is queued.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDlgViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered (the super call passed 0 field slots), so no field
        // change ever dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes the pending bits and resets them under the lock, so a setVm arriving during
            // the bind sets fresh bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage.OnCheckListener vmAppRateLsr = null;
        com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackRateImage.OnCheckListener vmContentRateLsr = null;
        com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDlgViewModel vm = mVm;

        // Both listeners are read only when the view model or a full rebind is pending; if vm is
        // null they stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.contentRateLsr
                    vmContentRateLsr = vm.getContentRateLsr();
                    // read vm.appRateLsr
                    vmAppRateLsr = vm.getAppRateLsr();
                }
        }
        // Only a full rebind reattaches the button listeners, because they are fixed objects that
        // look up mVm themselves at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.dlgFeedbackCancelBtn.setOnClickListener(mCallback2);
            this.dlgFeedbackSendBtn.setOnClickListener(mCallback1);
        }
        // The five app-rating images share one listener from the view model, and the five
        // content-rating images share another.
        if ((dirtyFlags & 0x3L) != 0) {

            this.dlgFeedbackRateAppBad.setOnCheckListener(vmAppRateLsr);
            this.dlgFeedbackRateAppGood.setOnCheckListener(vmAppRateLsr);
            this.dlgFeedbackRateAppGreat.setOnCheckListener(vmAppRateLsr);
            this.dlgFeedbackRateAppOk.setOnCheckListener(vmAppRateLsr);
            this.dlgFeedbackRateAppTerrible.setOnCheckListener(vmAppRateLsr);
            this.dlgFeedbackRateContentBullShit.setOnCheckListener(vmContentRateLsr);
            this.dlgFeedbackRateContentFine.setOnCheckListener(vmContentRateLsr);
            this.dlgFeedbackRateContentNice.setOnCheckListener(vmContentRateLsr);
            this.dlgFeedbackRateContentSoSo.setOnCheckListener(vmContentRateLsr);
            this.dlgFeedbackRateContentYummy.setOnCheckListener(vmContentRateLsr);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg) {
        // Each case copies mVm into a local first, so the null check and the call act on the same
        // reference even if setVm runs meanwhile; with no view model a click does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // vm
                com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDlgViewModel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onCancelClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // vm
                com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDlgViewModel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onSendClick();
                }
                break;
            }
        }
    }

    /**
     * Uses the default binding component; the overload it calls inflates through DataBindingUtil
     * with the given parent and attach flag.
     */
    public static DlgFeedbackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DlgFeedbackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (DlgFeedbackBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.obbelio.androidapp.R.layout.dlg_feedback, root, attachToRoot, bindingComponent);
    }

    public static DlgFeedbackBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DlgFeedbackBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the layout
        // tag is checked.
        return bind(inflater.inflate(com.obbelio.androidapp.R.layout.dlg_feedback, null, false), bindingComponent);
    }

    public static DlgFeedbackBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DlgFeedbackBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag this layout is built with; any other view, or one with no
        // tag, causes a RuntimeException instead of a binding whose casts would fail.
        if (!"layout/dlg_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DlgFeedbackBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
