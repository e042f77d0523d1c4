package com.obbelio.androidapp.tracking.engine.aws;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.Executor;

import retrofit.RestAdapter;

/**
 * @generated
 */
public final class AwsModule$$ModuleAdapter extends ModuleAdapter<AwsModule> {
    private static final String[] INJECTS;
    private static final Class<?>[] STATIC_INJECTIONS;
    private static final Class<?>[] INCLUDES;

    static {
        INJECTS = new String[]
                {

                };
    }

    static {
        STATIC_INJECTIONS = new Class<?>[0];
    }

    static {
        INCLUDES = new Class<?>[0];
    }

    public AwsModule$$ModuleAdapter() {
        super(AwsModule.class, INJECTS, STATIC_INJECTIONS,
                false /* overrides */,
                INCLUDES,
                false /* complete */,
                true /* library */);
    }

    @Override
    public AwsModule newModule() {
        return new AwsModule();
    }

    @Override
    public void getBindings(BindingsGroup bindings, AwsModule module) {
        bindings.contributeProvidesBinding(
                "@javax.inject.Named(value=aws)/retrofit.RestAdapter",
                new ProvideAwsRestAdapterProvidesAdapter(module));
        bindings.contributeProvidesBinding(
                "com.obbelio.androidapp.tracking.engine.aws.AwsTrackingAPI",
                new ProvideAwsApiProvidesAdapter(module));
        bindings.contributeProvidesBinding(
                "com.obbelio.androidapp.tracking.engine.aws.AwsEngine",
                new ProvideAwsEngineProvidesAdapter(module));
    }

    /**
     * @generated
     */
    public static final class ProvideAwsRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> {
        private final AwsModule module;

        public ProvideAwsRestAdapterProvidesAdapter(AwsModule module) {
            super("@javax.inject.Named(value=aws)/retrofit.RestAdapter", true, "com.obbelio.androidapp.tracking.engine.aws.AwsModule", "provideAwsRestAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public RestAdapter get() {
            return module.provideAwsRestAdapter();
        }
    }

    /**
     * @generated
     */
    public static final class ProvideAwsApiProvidesAdapter extends ProvidesBinding<AwsTrackingAPI> {
        private final AwsModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideAwsApiProvidesAdapter(AwsModule module) {
            super("com.obbelio.androidapp.tracking.engine.aws.AwsTrackingAPI", true, "com.obbelio.androidapp.tracking.engine.aws.AwsModule", "provideAwsApi");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=aws)/retrofit.RestAdapter", AwsModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(restAdapter);
        }

        @Override
        public AwsTrackingAPI get() {
            return module.provideAwsApi(restAdapter.get());
        }
    }

    /**
     * @generated
     */
    public static final class ProvideAwsEngineProvidesAdapter extends ProvidesBinding<AwsEngine> {
        private final AwsModule module;
        private Binding<Executor> aExecutor;
        private Binding<AwsTrackingAPI> aAwsTrackingAPI;

        public ProvideAwsEngineProvidesAdapter(AwsModule module) {
            super("com.obbelio.androidapp.tracking.engine.aws.AwsEngine", true, "com.obbelio.androidapp.tracking.engine.aws.AwsModule", "provideAwsEngine");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            aExecutor = (Binding<Executor>) linker.requestBinding("@javax.inject.Named(value=tracking)/java.util.concurrent.Executor", AwsModule.class, getClass().getClassLoader());
            aAwsTrackingAPI = (Binding<AwsTrackingAPI>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.aws.AwsTrackingAPI", AwsModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(aExecutor);
            getBindings.add(aAwsTrackingAPI);
        }

        @Override
        public AwsEngine get() {
            return module.provideAwsEngine(aExecutor.get(), aAwsTrackingAPI.get());
        }
    }
}
