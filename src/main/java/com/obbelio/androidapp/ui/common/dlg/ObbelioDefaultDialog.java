/*
 * Base for the app's alert dialogs, all built on one shared layout with a title bar, close button,
 * content frame and a view animator that switches between content and progress. onCreate makes the
 * window background transparent, inflates that layout, then fills the title, fills the content and
 * calls the subclass's updateLayout, in that order. Subclasses supply the content and an optional
 * custom title through the onCreate…View hooks, and may hide the whole title bar.
 */
package com.obbelio.androidapp.ui.common.dlg;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbelio.android.common.di.InjectionAlertDialog;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.BetterViewAnimator;

abstract public class ObbelioDefaultDialog extends InjectionAlertDialog {
    /**
     * Argument keys under which ObbelioDialogHelper stores the title string and the content
     * bundle.
     */
    static final String ARG_TITLE = "arg_title";
    public static final String ARG_CONTENT = "arg_content";

    private BetterViewAnimator mContentContainer;

    protected String mTitleText;
    protected Bundle mContent;

    public ObbelioDefaultDialog(Context context) {
        this(context, R.style.AppTheme_Dialog);
    }

    public ObbelioDefaultDialog(Context context, int themeId) {
        // The context is wrapped in the theme as well as given the theme id, so the window and
        // views inflated from the dialog's context share that theme.
        super(new ContextThemeWrapper(context, themeId), themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dlg_default);

        // Title and content are filled before updateLayout so a subclass can size or arrange views
        // that already exist.
        fillTitle(savedInstanceState);
        fillContent(savedInstanceState);
        updateLayout();
    }

    /**
     * Has an empty body here. ObbelioDialogFragment calls it from its own onStart, so subclasses
     * can hook in there.
     */
    @Override
    public void onStart() {
    }

    abstract protected void updateLayout();

    protected void fillTitle(Bundle savedInstanceState) {
        final TextView defaultTitleTv = (TextView) findViewById(R.id.dlg_default__default_title_view);
        final FrameLayout customTitleFrame = (FrameLayout) findViewById(R.id.dlg_default__custom_title_frame);
        final View closeBtn = findViewById(R.id.dlg_default__close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Precedence: hideTitle hides the default title, custom frame and close button; otherwise
        // a custom title view replaces the default text; otherwise mTitleText is shown when
        // non-empty, and with none of these the title views keep the layout's own visibility. The
        // custom view is created even when the title is hidden.
        final View customTitleView = onCreateTitleView(savedInstanceState);
        if (hideTitle()){
            defaultTitleTv.setVisibility(View.GONE);
            customTitleFrame.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
        } else if (customTitleView != null){
            defaultTitleTv.setVisibility(View.GONE);
            customTitleFrame.addView(customTitleView);
            customTitleFrame.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mTitleText)){
            defaultTitleTv.setText(mTitleText);
            defaultTitleTv.setVisibility(View.VISIBLE);
        }
    }

    protected void fillContent(Bundle savedInstanceState) {
        final FrameLayout contentFrame = (FrameLayout) findViewById(R.id.dlg_default__content_frame);
        final View contentView = onCreateContentView(savedInstanceState);
        if (contentView != null && contentFrame != null){
            contentFrame.addView(contentView);
        }

        mContentContainer = (BetterViewAnimator)findViewById(R.id.dlg_default__content_container);
        if (mContentContainer != null){
            // Child 0 holds the content and child 1 the progress view, as showProgress and
            // hideProgress assume, so the content shows first.
            mContentContainer.setDisplayedChild(0);
        }
    }

    protected @Nullable View onCreateContentView(Bundle savedInstanceState) {
        return null;
    }

    protected @Nullable View onCreateTitleView(Bundle savedInstanceState){
        return null;
    }

    protected boolean hideTitle(){
        return false;
    }

    protected void showProgress(){
        // mContentContainer is set only in fillContent, so this and hideProgress must run after
        // onCreate on a layout that has the animator.
        mContentContainer.setDisplayedChild(1);
    }

    protected void hideProgress(){
        mContentContainer.setDisplayedChild(0);
    }

    /**
     * Must be set before the dialog is created; ObbelioDialogFragment sets it from ARG_CONTENT.
     */
    public void setContent(Bundle aContent){
        mContent = aContent;
    }
}
