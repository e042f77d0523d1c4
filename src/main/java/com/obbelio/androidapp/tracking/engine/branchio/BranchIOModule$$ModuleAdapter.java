/*
 * Registers BranchIOModule's Branch binding with a Dagger object graph. getBindings hands the
 * graph one binding keyed by the Branch class name. When the graph links, attach looks up the
 * Context binding by key. getDependencies reports that binding so the graph can be validated, and
 * get passes the resolved Context to provideBranchIOInstance.
 */
package com.obbelio.androidapp.tracking.engine.branchio;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import io.branch.referral.Branch;

import java.util.Set;

public final class BranchIOModule$$ModuleAdapter extends ModuleAdapter<BranchIOModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public BranchIOModule$$ModuleAdapter() {
    // These flags match @Module(complete = false, library = true). There are no overrides. The
    // module is not complete because Context is bound elsewhere, and library allows the binding to
    // go unused.
    super(BranchIOModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public BranchIOModule newModule() {
    return new BranchIOModule();
  }

  @Override public void getBindings(BindingsGroup map, BranchIOModule module) {
    map.contributeProvidesBinding("io.branch.referral.Branch", new ProvideBranchIOInstanceProvidesAdapter(module));
  }

  public static final class ProvideBranchIOInstanceProvidesAdapter extends ProvidesBinding<Branch> {
    private final BranchIOModule module;
    private Binding<Context> aContext;

    public ProvideBranchIOInstanceProvidesAdapter(BranchIOModule module) {
      // Passing true marks the binding as a singleton, matching @Singleton, so the graph reuses
      // the first Branch it builds.
      super("io.branch.referral.Branch", true, "com.obbelio.androidapp.tracking.engine.branchio.BranchIOModule", "provideBranchIOInstance");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", BranchIOModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
    }

    @Override public Branch get() {
      return module.provideBranchIOInstance(aContext.get());
    }
  }
}
