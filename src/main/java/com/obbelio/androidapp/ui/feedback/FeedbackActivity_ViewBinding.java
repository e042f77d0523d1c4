/*
 * Connects FeedbackActivity's views to its fields and its submit button to its onClick method. The
 * constructor looks up each view by id in source and casts it to the field's type; a missing view
 * fails with an error that quotes the field or method name. unbind clears the target and every
 * view field, and a second call throws.
 */
package com.obbelio.androidapp.ui.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding<T extends com.obbelio.androidapp.ui.feedback.FeedbackActivity> implements Unbinder {
  protected T target;

  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout without one of these ids fails here rather than leaving
    // the field null.
    target.mRatingPlayback = Utils.findRequiredViewAsType(source, com.obbelio.androidapp.R.id.ratingVideo, "field 'mRatingPlayback'", RatingBar.class);
    target.mRatingVideoText = Utils.findRequiredViewAsType(source, com.obbelio.androidapp.R.id.ratingVideoText, "field 'mRatingVideoText'", TextView.class);
    target.mRatingContent = Utils.findRequiredViewAsType(source, com.obbelio.androidapp.R.id.ratingContent, "field 'mRatingContent'", RatingBar.class);
    target.mRatingContentText = Utils.findRequiredViewAsType(source, com.obbelio.androidapp.R.id.ratingContentText, "field 'mRatingContentText'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, com.obbelio.androidapp.R.id.email, "field 'mEmail'", EditText.class);
    target.mText = Utils.findRequiredViewAsType(source, com.obbelio.androidapp.R.id.text, "field 'mText'", EditText.class);
    view = Utils.findRequiredView(source, com.obbelio.androidapp.R.id.act_feedback__submit_btn, "method 'onClick'");
    // The debouncing listener ignores repeated taps that come in quick succession, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingPlayback = null;
    target.mRatingVideoText = null;
    target.mRatingContent = null;
    target.mRatingContentText = null;
    target.mEmail = null;
    target.mText = null;
  }
}
