/*
 * Lets a Dagger 1 graph members-inject BlogDetailsActivity through BlogDetailsUiModule. The module
 * declares no providers of its own, so every dependency of the activity must come from the graph
 * it extends.
 */
package com.obbelio.androidapp.ui.blogs.ui;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and his bindings.
 */
public final class BlogDetailsUiModule$$ModuleAdapter extends ModuleAdapter<BlogDetailsUiModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.blogs.ui.BlogDetailsActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BlogDetailsUiModule$$ModuleAdapter() {
    super(BlogDetailsUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public BlogDetailsUiModule newModule() {
    return new BlogDetailsUiModule();
  }
}
