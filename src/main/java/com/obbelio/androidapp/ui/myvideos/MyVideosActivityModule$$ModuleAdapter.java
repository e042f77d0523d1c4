/*
 * Lets the object graph build MyVideosActivityModule and records that the module injects
 * MyVideosActivity's members while contributing no bindings of its own.
 */
package com.obbelio.androidapp.ui.myvideos;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link MyVideosActivityModule}.
 */
public final class MyVideosActivityModule$$ModuleAdapter extends ModuleAdapter<MyVideosActivityModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.myvideos.MyVideosActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MyVideosActivityModule$$ModuleAdapter() {
    // The flags follow the annotation: no overrides, not complete, not a library.
    super(MyVideosActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public MyVideosActivityModule newModule() {
    return new MyVideosActivityModule();
  }
}
