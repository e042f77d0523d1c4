/*
 * Registers the blog details module with the Dagger 1 runtime and creates a new
 * BlogDetailsUiModule on each newModule call.
 */
package com.obbelio.androidapp.ui.blogs;

import dagger.internal.ModuleAdapter;

public final class BlogDetailsUiModule$$ModuleAdapter extends ModuleAdapter<BlogDetailsUiModule> {
  /**
   * The members/ prefix means BlogDetailsActivity gets field injection; it is not built by a
   * constructor.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.blogs.ui.BlogDetailsActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[0];
  private static final Class<?>[] INCLUDES = new Class<?>[0];

  public BlogDetailsUiModule$$ModuleAdapter() {
    super(BlogDetailsUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public BlogDetailsUiModule newModule() {
    return new BlogDetailsUiModule();
  }
}
