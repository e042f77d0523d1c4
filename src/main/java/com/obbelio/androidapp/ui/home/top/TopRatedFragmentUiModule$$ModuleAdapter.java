/*
 * Registers with Dagger's object graph how to build TopRatedFragmentPresenter from
 * TopRatedFragmentUiModule. getBindings contributes a single provides-binding keyed by the
 * presenter's class name. Building the presenter happens in three stages. First, the linker calls
 * attach, which looks up the three dependency bindings by their class-name keys. Next,
 * getDependencies reports those bindings to the graph. Finally, get resolves each one and passes
 * them to the module's provideTopRatedTabPresenter.
 */
package com.obbelio.androidapp.ui.home.top;

import com.obbelio.android.data.interactors.GetSectionContentInteractor;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import java.util.Set;

public final class TopRatedFragmentUiModule$$ModuleAdapter extends ModuleAdapter<TopRatedFragmentUiModule> {
  /**
   * The members-injection key for TopRatedFragment, matching the module's injects list.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.home.top.TopRatedFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };
  
  public TopRatedFragmentUiModule$$ModuleAdapter() {
    // Passes the module class and its injects list, along with empty static-injection and include
    // lists.
    super(TopRatedFragmentUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }
  
  @Override public void getBindings(BindingsGroup map, TopRatedFragmentUiModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.home.top.TopRatedFragmentPresenter", new ProvideTopRatedTabPresenter$app_googleReleaseProvidesAdapter(module));
  }
  
  public static final class ProvideTopRatedTabPresenter$app_googleReleaseProvidesAdapter extends ProvidesBinding<TopRatedFragmentPresenter> {
    private final TopRatedFragmentUiModule module;
    
    private Binding<GetSessionInteractor> aGetSessionInteractor;
    private Binding<GetSectionContentInteractor> aGetSectionContentInteractor;
    private Binding<ContentItemConversionsProvider> aContentItemConversionsProvider;
    
    public ProvideTopRatedTabPresenter$app_googleReleaseProvidesAdapter(TopRatedFragmentUiModule module) {
      // Passes the key of the provided type, true to mark the binding as a singleton (matching
      // @Singleton), and the module and method names that identify where the value comes from.
      super("com.obbelio.androidapp.ui.home.top.TopRatedFragmentPresenter", true, "com.obbelio.androidapp.ui.home.top.TopRatedFragmentUiModule", "provideTopRatedTabPresenter$app_googleRelease");
      this.module = module;
      setLibrary(false);
    }
    
    /**
     * Must run before get. Until then the three binding fields are null, and get would fail.
     */
    @Override public void attach(Linker linker) {
      aGetSessionInteractor = (Binding<GetSessionInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSessionInteractor", TopRatedFragmentUiModule.class, getClass().getClassLoader());
      aGetSectionContentInteractor = (Binding<GetSectionContentInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSectionContentInteractor", TopRatedFragmentUiModule.class, getClass().getClassLoader());
      aContentItemConversionsProvider = (Binding<ContentItemConversionsProvider>) linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", TopRatedFragmentUiModule.class, getClass().getClassLoader());
    }
    
    /**
     * All three bindings are needed to call the provides method, so they are reported as
     * get-dependencies. None are needed for member injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aGetSessionInteractor);
      getBindings.add(aGetSectionContentInteractor);
      getBindings.add(aContentItemConversionsProvider);
    }
    
    /**
     * Resolves each dependency in the order the module method's parameters expect.
     */
    @Override public TopRatedFragmentPresenter get() {
      return module.provideTopRatedTabPresenter(aGetSessionInteractor.get(), aGetSectionContentInteractor.get(), aContentItemConversionsProvider.get());
    }
  }
}
