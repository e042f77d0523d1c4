/*
 * Lets Dagger build IssueHeaders. attach looks up the two named String bindings, getDependencies
 * reports them, and get passes their values to the constructor.
 */
package com.obbelio.android.data.auth;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Binding&lt;IssueHeaders&gt; that creates the interceptor through its injectable constructor.
 */
public final class IssueHeaders$$InjectAdapter extends Binding<IssueHeaders> {
  private Binding<String> aAccessKey;
  private Binding<String> aSecret;

  public IssueHeaders$$InjectAdapter() {
    // The false marks the binding as not a singleton, so each get() builds a new interceptor.
    super(
        "com.obbelio.android.data.auth.IssueHeaders",
        "members/com.obbelio.android.data.auth.IssueHeaders",
        false,
        IssueHeaders.class);
  }

  @Override public void attach(Linker linker) {
    // The keys are the ones DataModule's adapter provides the key and secret under.
    aAccessKey = (Binding<String>) linker.requestBinding("@javax.inject.Named(value=AccessKey)/java.lang.String", IssueHeaders.class, getClass().getClassLoader());
    aSecret = (Binding<String>) linker.requestBinding("@javax.inject.Named(value=Secret)/java.lang.String", IssueHeaders.class, getClass().getClassLoader());
  }

  /**
   * Both strings are constructor dependencies; the class has no members to inject.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(aAccessKey);
    getBindings.add(aSecret);
  }

  @Override public IssueHeaders get() {
    // attach must have run first, or both bindings are null here.
    return new IssueHeaders(aAccessKey.get(), aSecret.get());
  }
}
