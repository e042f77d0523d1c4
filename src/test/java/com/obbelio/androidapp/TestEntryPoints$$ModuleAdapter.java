/*
 * Describes the TestEntryPoints module to Dagger's object graph. INJECTS names the classes whose
 * members TestEntryPoints.get may inject when it asks the application's graph, extended with this
 * module, for them. The module adds no bindings, static injections or included modules of its own,
 * so getBindings is empty.
 */
package com.obbelio.androidapp;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

public final class TestEntryPoints$$ModuleAdapter extends ModuleAdapter<TestEntryPoints> {
  /**
   * Each entry is "members/" plus a class name, the key under which the graph injects that class's
   * members.
   */
  private static final String[] INJECTS = {
      "members/com.obbelio.android.data.auth.AutorizationManager",
      "members/com.obbelio.android.data.interactors.MoviesListInteractor",
      "members/com.obbelio.android.data.interactors.SearchListInteractor",
      "members/com.obbelio.androidapp.autorization.AccountController",
      "members/com.obbelio.androidapp.ui.common.controllers.HistoryController",
      "members/com.obbelio.androidapp.ui.common.controllers.FollowController",
      "members/com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator",
      "members/com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor",
      "members/com.obbelio.android.data.interactors.AddCommentInteractor",
      "members/com.obbelio.android.data.interactors.AddComplaintInteractor",
      "members/com.obbelio.android.data.interactors.CommentsInteractor",
      "members/com.obbelio.android.data.interactors.CommentsSummaryInteractor",
      "members/com.obbelio.android.data.interactors.GetReactionsInteractor",
      "members/com.obbelio.android.data.interactors.AddReactionInteractor",
      "members/com.obbelio.androidapp.tracking.Tracker",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public TestEntryPoints$$ModuleAdapter() {
    // The flags match the @dagger.Module annotation: no overrides, complete = false so bindings
    // come from the graph it is added to, and library = true.
    super(TestEntryPoints.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, TestEntryPoints module) {
  }
}
