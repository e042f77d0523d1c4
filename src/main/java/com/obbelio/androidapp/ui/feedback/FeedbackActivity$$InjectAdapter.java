/*
 * Wires a FeedbackActivity for Dagger's runtime linker. attach looks up a binding for
 * FeedbackPresenter and a members binding for the BaseTransitionStyleToolbarActivity superclass,
 * and getDependencies reports both as members-injection dependencies. injectMembers sets the
 * presenter field, then hands the object to the superclass binding for its inherited fields. get
 * builds an instance with the no-arg constructor and runs injectMembers on it, so attach must have
 * run before either call.
 */
package com.obbelio.androidapp.ui.feedback;

import com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation which
 * constructs a new {@link FeedbackActivity}
 * instances on demand, applying any custom DI annotations that it may
 * have (trivially through the {@link javax.inject.Inject}
 * annotation).
 */
public final class FeedbackActivity$$InjectAdapter extends Binding<FeedbackActivity> implements MembersInjector<FeedbackActivity>, Provider<FeedbackActivity> {
  private Binding<FeedbackPresenter> mFeedBackPresenter;
  private Binding<BaseTransitionStyleToolbarActivity> supertype;

  public FeedbackActivity$$InjectAdapter() {
    // The first key is used when the activity itself is requested and the "members/" key when only
    // its fields are injected; false means no singleton.
    super("com.obbelio.androidapp.ui.feedback.FeedbackActivity", "members/com.obbelio.androidapp.ui.feedback.FeedbackActivity", false, FeedbackActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mFeedBackPresenter = (Binding<FeedbackPresenter>) linker.requestBinding("com.obbelio.androidapp.ui.feedback.FeedbackPresenter", FeedbackActivity.class, getClass().getClassLoader());
    // Asks for the superclass's members-only key, so its @Inject fields can be filled by the same
    // injection pass.
    supertype = (Binding<BaseTransitionStyleToolbarActivity>) linker.requestBinding("members/com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity", FeedbackActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mFeedBackPresenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FeedbackActivity get() {
    FeedbackActivity result = new FeedbackActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FeedbackActivity object) {
    object.mFeedBackPresenter = mFeedBackPresenter.get();
    // Runs after this class's own field is set, and fills whatever @Inject fields
    // BaseTransitionStyleToolbarActivity declares.
    supertype.injectMembers(object);
  }

}
