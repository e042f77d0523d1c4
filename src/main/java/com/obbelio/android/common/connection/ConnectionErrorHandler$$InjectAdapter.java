/*
 * Builds the singleton ConnectionErrorHandler for the injection graph. attach asks the linker for
 * the CountryNameProvider binding, getDependencies reports that binding so the graph can check and
 * link it, and get calls the constructor with the provider's current instance. attach must run
 * before get, because the dependency field stays null until then.
 */
package com.obbelio.android.common.connection;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Binding&lt;ConnectionErrorHandler&gt; that creates the handler through its
 * injectable constructor.
 */
public final class ConnectionErrorHandler$$InjectAdapter extends Binding<ConnectionErrorHandler> {
  private Binding<CountryNameProvider> countryNameProvider;

  /** Constructor. */
  public ConnectionErrorHandler$$InjectAdapter() {
    // The true argument marks this binding as a singleton, matching @Singleton on the handler
    // class, so the graph hands out one handler instance.
    super(
        "com.obbelio.android.common.connection.ConnectionErrorHandler",
        "members/com.obbelio.android.common.connection.ConnectionErrorHandler",
        true,
        ConnectionErrorHandler.class);
  }

  /** {@inheritDoc} */
  @Override public void attach(Linker linker) {
    countryNameProvider =
        (Binding<CountryNameProvider>) linker.requestBinding(
            "com.obbelio.android.common.connection.CountryNameProvider",
            ConnectionErrorHandler.class,
            getClass().getClassLoader());
  }

  /** {@inheritDoc} */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(countryNameProvider);
  }

  /** {@inheritDoc} */
  @Override
  public ConnectionErrorHandler get() {
    ConnectionErrorHandler result =
        new ConnectionErrorHandler(
            countryNameProvider.get());

    return result;
  }
}
