/*
 * An empty module whose only role is to declare BlogDetailsActivity injectable on top of
 * UiModule's graph.
 */
package com.obbelio.androidapp.ui.blogs.ui;

import com.obbelio.androidapp.ui.UiModule;

import dagger.Module;

@Module(
        addsTo = UiModule.class,
        injects = BlogDetailsActivity.class,
        complete = false
)
public class BlogDetailsUiModule {

}
