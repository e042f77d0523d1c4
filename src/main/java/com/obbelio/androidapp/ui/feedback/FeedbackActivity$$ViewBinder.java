package com.obbelio.androidapp.ui.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the layout views to FeedbackActivity's fields and wires the submit button. A required view
 * missing from the layout makes binding fail for that field.
 */
public class FeedbackActivity$$ViewBinder<T extends com.obbelio.androidapp.ui.feedback.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.obbelio.androidapp.R.id.ratingVideo, "field 'mRatingPlayback'");
    target.mRatingPlayback = finder.castView(view, com.obbelio.androidapp.R.id.ratingVideo, "field 'mRatingPlayback'");
    view = finder.findRequiredView(source, com.obbelio.androidapp.R.id.ratingVideoText, "field 'mRatingVideoText'");
    target.mRatingVideoText = finder.castView(view, com.obbelio.androidapp.R.id.ratingVideoText, "field 'mRatingVideoText'");
    view = finder.findRequiredView(source, com.obbelio.androidapp.R.id.ratingContent, "field 'mRatingContent'");
    target.mRatingContent = finder.castView(view, com.obbelio.androidapp.R.id.ratingContent, "field 'mRatingContent'");
    view = finder.findRequiredView(source, com.obbelio.androidapp.R.id.ratingContentText, "field 'mRatingContentText'");
    target.mRatingContentText = finder.castView(view, com.obbelio.androidapp.R.id.ratingContentText, "field 'mRatingContentText'");
    view = finder.findRequiredView(source, com.obbelio.androidapp.R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, com.obbelio.androidapp.R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, com.obbelio.androidapp.R.id.text, "field 'mText'");
    target.mText = finder.castView(view, com.obbelio.androidapp.R.id.text, "field 'mText'");
    // The submit button has no field; only its click listener is attached.
    view = finder.findRequiredView(source, com.obbelio.androidapp.R.id.act_feedback__submit_btn, "method 'onClick'");
    // Debouncing ignores rapid repeat taps, so one press submits and finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the view fields but leaves the click listener on the submit button.
   */
  @Override public void unbind(T target) {
    target.mRatingPlayback = null;
    target.mRatingVideoText = null;
    target.mRatingContent = null;
    target.mRatingContentText = null;
    target.mEmail = null;
    target.mText = null;
  }
}
