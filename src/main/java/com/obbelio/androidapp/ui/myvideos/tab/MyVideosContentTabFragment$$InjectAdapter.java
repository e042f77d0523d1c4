/*
 * Supplies MyVideosContentTabFragment instances to the Dagger object graph and fills their
 * injected fields. attach asks the linker for one binding per injected field, plus the members
 * binding of InjectionFragment. getDependencies reports those bindings. get and injectMembers then
 * take an instance from each binding and assign it to the fragment's package-visible fields.
 * attach must run before get or injectMembers, because every binding field stays null until then.
 */
package com.obbelio.androidapp.ui.myvideos.tab;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.androidapp.ui.common.controllers.FollowController;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing members of a {@link MyVideosContentTabFragment}.
 */
public final class MyVideosContentTabFragment$$InjectAdapter extends Binding<MyVideosContentTabFragment> {
  private Binding<MyVideosTabPresenter> mTabPresenter;
  private Binding<FollowController> mFollowController;
  private Binding<WatchLaterController> mWatchLaterController;
  private Binding<HistoryController> mHistoryController;
  private Binding<LikeController> mLikeController;
  private Binding<InjectionFragment> supertype;

  public MyVideosContentTabFragment$$InjectAdapter() {
    // The first key is the provide key and the second is the members key. The false argument marks
    // the binding as not a singleton, so each get call builds a new fragment.
    super("com.obbelio.androidapp.ui.myvideos.tab.MyVideosContentTabFragment", "members/com.obbelio.androidapp.ui.myvideos.tab.MyVideosContentTabFragment", false, MyVideosContentTabFragment.class);
  }

  /**
   * Links to dependencies of this binding.
   */
  @Override
  public void attach(Linker linker) {
    mTabPresenter = (Binding<MyVideosTabPresenter>) linker.requestBinding("com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabPresenter", MyVideosContentTabFragment.class, getClass().getClassLoader());
    mFollowController = (Binding<FollowController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", MyVideosContentTabFragment.class, getClass().getClassLoader());
    mWatchLaterController = (Binding<WatchLaterController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", MyVideosContentTabFragment.class, getClass().getClassLoader());
    mHistoryController = (Binding<HistoryController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", MyVideosContentTabFragment.class, getClass().getClassLoader());
    mLikeController = (Binding<LikeController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", MyVideosContentTabFragment.class, getClass().getClassLoader());
    // The supertype is looked up by its members key, not its provide key. This lets injectMembers
    // run InjectionFragment's own field injection on the same object.
    supertype = (Binding<InjectionFragment>) linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", MyVideosContentTabFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds this binding's dependencies to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings. The fragment is
    // built with its no-argument constructor, so only field injection needs them.
    injectMembersBindings.add(mTabPresenter);
    injectMembersBindings.add(mFollowController);
    injectMembersBindings.add(mWatchLaterController);
    injectMembersBindings.add(mHistoryController);
    injectMembersBindings.add(mLikeController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MyVideosContentTabFragment get() {
    MyVideosContentTabFragment result = new MyVideosContentTabFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyVideosContentTabFragment object) {
    // This class's fields are filled first. The InjectionFragment fields are injected last,
    // through the supertype binding.
    object.mTabPresenter = mTabPresenter.get();
    object.mFollowController = mFollowController.get();
    object.mWatchLaterController = mWatchLaterController.get();
    object.mHistoryController = mHistoryController.get();
    object.mLikeController = mLikeController.get();
    supertype.injectMembers(object);
  }

}
