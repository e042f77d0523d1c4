/*
 * Supplies Dagger 1 with the member injection for BaseContentActivity. attach asks the Linker for
 * one binding per injected field, plus a members binding for the parent class. getDependencies
 * reports them all as members-injection dependencies, and injectMembers copies each binding's
 * value into the activity. attach must run before injectMembers, because the binding fields stay
 * null until the Linker fills them.
 */
package com.obbelio.androidapp.ui.common;

import android.content.SharedPreferences;

import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseContentActivity$$InjectAdapter extends Binding<BaseContentActivity> {
  private Binding<LikeController> mLikeController;
  private Binding<WatchLaterController> mWatchLaterController;
  private Binding<HistoryController> mHistoryController;
  private Binding<SharedPreferences> preferences;
  private Binding<BaseTransitionStyleToolbarActivity> supertype;

  public BaseContentActivity$$InjectAdapter() {
    // A null provide key with a "members/" key means this binding can only inject an existing
    // activity, never construct one; false marks it as not a singleton.
    super(null, "members/com.obbelio.androidapp.ui.common.BaseContentActivity", false, com.obbelio.androidapp.ui.common.BaseContentActivity.class);
  }
  @Override
  public void attach(Linker linker) {
    mLikeController = (Binding<LikeController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", com.obbelio.androidapp.ui.common.BaseContentActivity.class, getClass().getClassLoader());
    mWatchLaterController = (Binding<WatchLaterController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", com.obbelio.androidapp.ui.common.BaseContentActivity.class, getClass().getClassLoader());
    mHistoryController = (Binding<HistoryController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", com.obbelio.androidapp.ui.common.BaseContentActivity.class, getClass().getClassLoader());
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", com.obbelio.androidapp.ui.common.BaseContentActivity.class, getClass().getClassLoader());
    // The members key requests injection of the parent class's fields rather than an instance; the
    // extra flags let linking succeed even if that parent has no injectable members of its own.
    supertype = (Binding<BaseTransitionStyleToolbarActivity>) linker.requestBinding("members/com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity", com.obbelio.androidapp.ui.common.BaseContentActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set, not the get set, because they are needed only when
    // injecting an existing object.
    injectMembersBindings.add(mLikeController);
    injectMembersBindings.add(mWatchLaterController);
    injectMembersBindings.add(mHistoryController);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(supertype);
  }
  @Override
  public void injectMembers(com.obbelio.androidapp.ui.common.BaseContentActivity object) {
    object.mLikeController = mLikeController.get();
    object.mWatchLaterController = mWatchLaterController.get();
    object.mHistoryController = mHistoryController.get();
    object.preferences = preferences.get();
    // The parent's fields are filled by delegating to its own binding, so one call injects the
    // whole class chain.
    supertype.injectMembers(object);
  }
}
