/*
 * Exposes FeedbackUIModule's two @Provides methods to Dagger's runtime as bindings. getBindings
 * registers one adapter for each method under the key of the type that method returns. The
 * PresenterView adapter just calls provideView. For the FeedbackPresenter adapter, attach first
 * looks up PresenterView and FeedBackInteractor bindings, getDependencies reports them, and get
 * passes their values to providePresenter. INJECTS lists FeedbackActivity's members key as this
 * module's injection entry point.
 */
package com.obbelio.androidapp.ui.feedback;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.data.interactors.FeedBackInteractor;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter exposing the bindings of {@link FeedbackUIModule}.
 */
public final class FeedbackUIModule$$ModuleAdapter extends ModuleAdapter<FeedbackUIModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.feedback.FeedbackActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FeedbackUIModule$$ModuleAdapter() {
    // complete is false because FeedBackInteractor is requested but not provided here, so the
    // graph must supply it from elsewhere.
    super(FeedbackUIModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, FeedbackUIModule module) {
    // Keys are fully qualified type names, and they match the keys the adapters request in attach.
    map.contributeProvidesBinding("com.obbelio.android.common.ui.PresenterView", new ProvideViewProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.feedback.FeedbackPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideViewProvidesAdapter extends ProvidesBinding<PresenterView>
      implements Provider<PresenterView> {
    private final FeedbackUIModule module;

    public ProvideViewProvidesAdapter(FeedbackUIModule module) {
      // true marks the binding as singleton, matching @Singleton on provideView; the last two
      // values name the module and method.
      super("com.obbelio.android.common.ui.PresenterView", true, "com.obbelio.androidapp.ui.feedback.FeedbackUIModule", "provideView");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public PresenterView get() {
      return module.provideView();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<FeedbackPresenter>
      implements Provider<FeedbackPresenter> {
    private final FeedbackUIModule module;
    private Binding<PresenterView> aView;
    private Binding<FeedBackInteractor> aFeedBackInteractor;

    public ProvidePresenterProvidesAdapter(FeedbackUIModule module) {
      // Also singleton, so within one graph get reaches providePresenter once and the same
      // presenter is reused.
      super("com.obbelio.androidapp.ui.feedback.FeedbackPresenter", true, "com.obbelio.androidapp.ui.feedback.FeedbackUIModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves to the ProvideViewProvidesAdapter registered above, so the presenter receives the
      // activity the module was built with.
      aView = (Binding<PresenterView>) linker.requestBinding("com.obbelio.android.common.ui.PresenterView", FeedbackUIModule.class, getClass().getClassLoader());
      aFeedBackInteractor = (Binding<FeedBackInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.FeedBackInteractor", FeedbackUIModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both are added to getBindings because they are needed to construct the presenter, not to
      // inject its fields.
      getBindings.add(aView);
      getBindings.add(aFeedBackInteractor);
    }

    @Override
    public FeedbackPresenter get() {
      // Needs attach to have run first; before that both dependency fields are null.
      return module.providePresenter(aView.get(), aFeedBackInteractor.get());
    }
  }
}
