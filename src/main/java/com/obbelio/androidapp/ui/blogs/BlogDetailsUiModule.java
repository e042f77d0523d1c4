/*
 * A Dagger module that extends UiModule's graph so BlogDetailsActivity can be field-injected;
 * complete=false lets its dependencies come from the parent graph.
 */
package com.obbelio.androidapp.ui.blogs;

import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.blogs.ui.BlogDetailsActivity;

import dagger.Module;

@Module(injects = BlogDetailsActivity.class,
        addsTo = UiModule.class,
        complete = false)
public class BlogDetailsUiModule {}
