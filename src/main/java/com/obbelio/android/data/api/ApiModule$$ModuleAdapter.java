/*
 * Registers each provider method of ApiModule with the object graph and builds every value by
 * calling back into the module. Each value is keyed by a string made of the optional @Named
 * qualifier and the type name. Every nested binding follows the same cycle. The constructor fixes
 * its key and singleton flag, attach asks the Linker for the bindings of the method's parameters,
 * getDependencies reports those edges for graph validation, and get resolves them and invokes the
 * module method. Dependencies run from service interfaces through one of three RestAdapters (api,
 * api-metadata, cms) down to Client, Endpoint and Gson bindings. A key must match character for
 * character between getBindings and any requestBinding call, or the request reaches a different or
 * missing binding.
 */
package com.obbelio.android.data.api;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.obbelio.android.data.BackendConfiguration;
import com.obbelio.android.data.api.services.BlogService;
import com.obbelio.android.data.api.services.ChannelsService;
import com.obbelio.android.data.api.services.CmsService;
import com.obbelio.android.data.api.services.CommentsService;
import com.obbelio.android.data.api.services.CountryCodeService;
import com.obbelio.android.data.api.services.CustomerService;
import com.obbelio.android.data.api.services.EpisodesService;
import com.obbelio.android.data.api.services.FeedbackService;
import com.obbelio.android.data.api.services.GenresService;
import com.obbelio.android.data.api.services.HuluService;
import com.obbelio.android.data.api.services.MetadataService;
import com.obbelio.android.data.api.services.MoviesService;
import com.obbelio.android.data.api.services.NewsService;
import com.obbelio.android.data.api.services.ReactionsService;
import com.obbelio.android.data.api.services.SearchService;
import com.obbelio.android.data.api.services.SeriesService;
import com.obbelio.android.data.api.services.VideoAssetsService;
import com.obbelio.android.data.api.services.VideoService;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * The ApiModule passed to getBindings is handed to every nested binding, so all provider calls in
 * one graph go through that single module object.
 */
public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
  /**
   * ApiModule injects no classes, needs no static injection and includes no other modules, so the
   * clients, the api endpoint, the date adapter and BackendConfiguration it consumes must be bound
   * by other modules in the same graph.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApiModule$$ModuleAdapter() {
    // The flags after the arrays are overrides=false, complete=false and library=true, matching
    // the @Module(library = true, complete = false) annotation on ApiModule; complete=false is
    // what lets the attach methods below request keys this adapter never contributes.
    super(ApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ApiModule newModule() {
    // ApiModule has no instance fields and a no-argument constructor, so a fresh instance works
    // the same as any other.
    return new ApiModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ApiModule module) {
    // Most keys are the bare type name; only the RestAdapter, Gson, Endpoint and splash CmsService
    // keys carry a qualifier, and a consumer must use the same qualifier to receive them.
    map.contributeProvidesBinding("@javax.inject.Named(value=cms)/retrofit.Endpoint", new ProvideCmsEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.MetadataService", new ProvideRelatedServiceProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.CountryCodeService", new ProvideCountryCodeServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.NewsService", new ProvideNewsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.FeedbackService", new ProvideFeedbackServiceProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=api-metadata)/retrofit.RestAdapter", new ProvideMetadataAdapterProvidesAdapter(module));
    // Two Gson bindings exist, keyed api and cms; both map to module methods named provideGson,
    // told apart only by their parameter lists.
    map.contributeProvidesBinding("@javax.inject.Named(value=api)/com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.HuluService", new ProvideHuluServiceProvidesAdapter(module));
    // CmsService is bound twice, once unqualified and once under splash; both are built from the
    // cms RestAdapter but are separate singleton keys, so each yields its own proxy instance.
    map.contributeProvidesBinding("@javax.inject.Named(value=splash)/com.obbelio.android.data.api.services.CmsService", new ProvideCmsServiceForSplashProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.EpisodesService", new ProvideEpisodesServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.ChannelsService", new ProvideChannelsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=cms)/com.google.gson.Gson", new ProvideGsonProvidesAdapter2(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.CommentsService", new ProvideCommentsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.ReactionsService", new ProvideReactionsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.MoviesService", new ProvideMoviesServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.CmsService", new ProvideCmsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.SearchService", new ProvideSearchServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.BlogService", new ProvideBlogServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.CustomerService", new ProvideCustomerServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.VideoService", new ProvideVideoServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.SeriesService", new ProvideSeriesServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.GenresService", new ProvideGenresServiceProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=cms)/retrofit.RestAdapter", new ProvideCMSRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.api.services.VideoAssetsService", new ProvideVideoAssetsServiceProvidesAdapter(module));
  }

  /**
   * Supplies VideoAssetsService from the api RestAdapter; its only dependency is that adapter.
   */
  public static final class ProvideVideoAssetsServiceProvidesAdapter extends ProvidesBinding<VideoAssetsService> {
    private final ApiModule module;
    /**
     * Stays null until attach runs, so get relies on the linker calling attach before any value is
     * requested; the same holds for every Binding field in this class's siblings.
     */
    private Binding<RestAdapter> restAdapter;

    public ProvideVideoAssetsServiceProvidesAdapter(ApiModule module) {
      // Arguments are the provided key, true for singleton scope (matching @Singleton on the
      // module method), and the module class and method names that describe where the binding
      // comes from.
      super("com.obbelio.android.data.api.services.VideoAssetsService", true, "com.obbelio.android.data.api.ApiModule", "provideVideoAssetsService");
      this.module = module;
      // Marks the binding as library so it is not reported as unused when no class in the graph
      // injects it, in line with library=true on the module.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // requestBinding returns an untyped Binding, which is cast to the type the key names;
      // ApiModule.class identifies the requester and the class loader is used to load the
      // requested type.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only getBindings gets an entry; injectMembersBindings stays empty because a provider
      // method's result needs no member injection.
      getBindings.add(restAdapter);
    }

    @Override
    public VideoAssetsService get() {
      // restAdapter.get returns the singleton api adapter, so every api-backed service shares one
      // client, endpoint and converter.
      return module.provideVideoAssetsService(restAdapter.get());
    }
  }

  /**
   * Builds the cms RestAdapter, the only adapter here that depends on the single client rather
   * than the keep-alive one.
   */
  public static final class ProvideCMSRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> {
    private final ApiModule module;
    private Binding<Client> client;
    private Binding<Endpoint> endpoint;
    private Binding<Gson> gson;

    public ProvideCMSRestAdapterProvidesAdapter(ApiModule module) {
      super("@javax.inject.Named(value=cms)/retrofit.RestAdapter", true, "com.obbelio.android.data.api.ApiModule", "provideCMSRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Neither client key is contributed by getBindings, so both must come from another module or
      // linking cannot complete.
      client = (Binding<Client>) linker.requestBinding("@javax.inject.Named(value=single)/retrofit.client.Client", ApiModule.class, getClass().getClassLoader());
      // Served by ProvideCmsEndpointProvidesAdapter, which reads the URL from
      // BackendConfiguration.
      endpoint = (Binding<Endpoint>) linker.requestBinding("@javax.inject.Named(value=cms)/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      // Served by ProvideGsonProvidesAdapter2, the cms Gson without naming policy.
      gson = (Binding<Gson>) linker.requestBinding("@javax.inject.Named(value=cms)/com.google.gson.Gson", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All three edges are reported so validation can detect a missing or circular dependency in
      // any of them.
      getBindings.add(client);
      getBindings.add(endpoint);
      getBindings.add(gson);
    }

    @Override
    public RestAdapter get() {
      // Argument order must follow provideCMSRestAdapter(client, endpoint, gson); the three
      // bindings have distinct types, so a mismatch would fail to compile.
      return module.provideCMSRestAdapter(client.get(), endpoint.get(), gson.get());
    }
  }

  /**
   * Supplies GenresService from the api RestAdapter, in the same shape as
   * ProvideVideoAssetsServiceProvidesAdapter.
   */
  public static final class ProvideGenresServiceProvidesAdapter extends ProvidesBinding<GenresService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideGenresServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.GenresService", true, "com.obbelio.android.data.api.ApiModule", "provideGenresService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public GenresService get() {
      return module.provideGenresService(restAdapter.get());
    }
  }

  /**
   * Supplies SeriesService from the api RestAdapter.
   */
  public static final class ProvideSeriesServiceProvidesAdapter extends ProvidesBinding<SeriesService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideSeriesServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.SeriesService", true, "com.obbelio.android.data.api.ApiModule", "provideSeriesService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public SeriesService get() {
      return module.provideSeriesService(restAdapter.get());
    }
  }

  /**
   * Supplies VideoService from the api RestAdapter.
   */
  public static final class ProvideVideoServiceProvidesAdapter extends ProvidesBinding<VideoService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideVideoServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.VideoService", true, "com.obbelio.android.data.api.ApiModule", "provideVideoService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public VideoService get() {
      return module.provideVideoService(restAdapter.get());
    }
  }

  /**
   * Supplies CustomerService from the api RestAdapter.
   */
  public static final class ProvideCustomerServiceProvidesAdapter extends ProvidesBinding<CustomerService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideCustomerServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.CustomerService", true, "com.obbelio.android.data.api.ApiModule", "provideCustomerService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public CustomerService get() {
      return module.provideCustomerService(restAdapter.get());
    }
  }

  /**
   * Supplies BlogService from the api RestAdapter.
   */
  public static final class ProvideBlogServiceProvidesAdapter extends ProvidesBinding<BlogService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideBlogServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.BlogService", true, "com.obbelio.android.data.api.ApiModule", "provideBlogService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public BlogService get() {
      return module.provideBlogService(restAdapter.get());
    }
  }

  /**
   * Supplies SearchService from the api RestAdapter.
   */
  public static final class ProvideSearchServiceProvidesAdapter extends ProvidesBinding<SearchService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideSearchServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.SearchService", true, "com.obbelio.android.data.api.ApiModule", "provideSearchService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public SearchService get() {
      return module.provideSearchService(restAdapter.get());
    }
  }

  /**
   * Supplies the unqualified CmsService; unlike the content services above it requests the cms
   * RestAdapter, so its calls go to the CMS endpoint with the cms Gson.
   */
  public static final class ProvideCmsServiceProvidesAdapter extends ProvidesBinding<CmsService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideCmsServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.CmsService", true, "com.obbelio.android.data.api.ApiModule", "provideCmsService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Changing this qualifier to api would route CMS calls to the main API endpoint and JSON
      // settings.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=cms)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public CmsService get() {
      return module.provideCmsService(restAdapter.get());
    }
  }

  /**
   * Supplies MoviesService from the api RestAdapter.
   */
  public static final class ProvideMoviesServiceProvidesAdapter extends ProvidesBinding<MoviesService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideMoviesServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.MoviesService", true, "com.obbelio.android.data.api.ApiModule", "provideMoviesService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public MoviesService get() {
      return module.provideMoviesService(restAdapter.get());
    }
  }

  /**
   * Supplies ReactionsService from the api-metadata RestAdapter, so its responses are parsed by
   * the metadata Gson.
   */
  public static final class ProvideReactionsServiceProvidesAdapter extends ProvidesBinding<ReactionsService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideReactionsServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.ReactionsService", true, "com.obbelio.android.data.api.ApiModule", "provideReactionsService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api-metadata)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public ReactionsService get() {
      return module.provideReactionsService(restAdapter.get());
    }
  }

  /**
   * Supplies CommentsService from the api-metadata RestAdapter.
   */
  public static final class ProvideCommentsServiceProvidesAdapter extends ProvidesBinding<CommentsService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideCommentsServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.CommentsService", true, "com.obbelio.android.data.api.ApiModule", "provideCommentsService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api-metadata)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public CommentsService get() {
      return module.provideCommentsService(restAdapter.get());
    }
  }

  /**
   * Supplies the cms Gson. The module method takes no parameters, so this class overrides neither
   * attach nor getDependencies and keeps the base class behaviour.
   */
  public static final class ProvideGsonProvidesAdapter2 extends ProvidesBinding<Gson> {
    private final ApiModule module;

    public ProvideGsonProvidesAdapter2(ApiModule module) {
      // The method name string is the same as for the api Gson, so only the key distinguishes the
      // two in descriptions.
      super("@javax.inject.Named(value=cms)/com.google.gson.Gson", true, "com.obbelio.android.data.api.ApiModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      // Calls the no-argument provideGson overload, which registers the Section and SplashItem
      // deserializers.
      return module.provideGson();
    }
  }

  /**
   * Supplies ChannelsService from the api RestAdapter.
   */
  public static final class ProvideChannelsServiceProvidesAdapter extends ProvidesBinding<ChannelsService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideChannelsServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.ChannelsService", true, "com.obbelio.android.data.api.ApiModule", "provideChannelsService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public ChannelsService get() {
      return module.provideChannelsService(restAdapter.get());
    }
  }

  /**
   * Supplies EpisodesService from the api RestAdapter.
   */
  public static final class ProvideEpisodesServiceProvidesAdapter extends ProvidesBinding<EpisodesService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideEpisodesServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.EpisodesService", true, "com.obbelio.android.data.api.ApiModule", "provideEpisodesService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public EpisodesService get() {
      return module.provideEpisodesService(restAdapter.get());
    }
  }

  /**
   * Supplies the CmsService qualified as splash, built from the same cms RestAdapter as the
   * unqualified one but held under its own singleton key.
   */
  public static final class ProvideCmsServiceForSplashProvidesAdapter extends ProvidesBinding<CmsService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideCmsServiceForSplashProvidesAdapter(ApiModule module) {
      super("@javax.inject.Named(value=splash)/com.obbelio.android.data.api.services.CmsService", true, "com.obbelio.android.data.api.ApiModule", "provideCmsServiceForSplash");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=cms)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public CmsService get() {
      return module.provideCmsServiceForSplash(restAdapter.get());
    }
  }

  /**
   * Supplies its service interface from the api RestAdapter.
   */
  public static final class ProvideHuluServiceProvidesAdapter extends ProvidesBinding<HuluService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideHuluServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.HuluService", true, "com.obbelio.android.data.api.ApiModule", "provideHuluService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public HuluService get() {
      return module.provideHuluService(restAdapter.get());
    }
  }

  /**
   * Supplies the api Gson, which both the api and api-metadata RestAdapters consume.
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> {
    private final ApiModule module;
    /**
     * Typed with the raw JsonDeserializer because the module method parameter is declared raw.
     */
    private Binding<JsonDeserializer> utcDateTypeAdapter;

    public ProvideGsonProvidesAdapter(ApiModule module) {
      super("@javax.inject.Named(value=api)/com.google.gson.Gson", true, "com.obbelio.android.data.api.ApiModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The utc_date_type_adapter key is not contributed here, so another module must bind it.
      utcDateTypeAdapter = (Binding<JsonDeserializer>) linker.requestBinding("@javax.inject.Named(value=utc_date_type_adapter)/com.google.gson.JsonDeserializer", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(utcDateTypeAdapter);
    }

    @Override
    public Gson get() {
      // Calls the one-argument provideGson overload, passing the deserializer it registers for
      // Date.
      return module.provideGson(utcDateTypeAdapter.get());
    }
  }

  /**
   * Supplies the api-metadata RestAdapter. It requests exactly the same client, endpoint and Gson
   * keys as ProvideRestAdapterProvidesAdapter; the difference lies only in the converter the
   * module method builds.
   */
  public static final class ProvideMetadataAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> {
    private final ApiModule module;
    private Binding<Client> client;
    private Binding<Endpoint> endpoint;
    private Binding<Gson> gson;

    public ProvideMetadataAdapterProvidesAdapter(ApiModule module) {
      super("@javax.inject.Named(value=api-metadata)/retrofit.RestAdapter", true, "com.obbelio.android.data.api.ApiModule", "provideMetadataAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      client = (Binding<Client>) linker.requestBinding("@javax.inject.Named(value=keep-alive)/retrofit.client.Client", ApiModule.class, getClass().getClassLoader());
      endpoint = (Binding<Endpoint>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      // This api Gson reaches the module as defaultGson and is handed to the metadata
      // deserializers, not used as the converter itself.
      gson = (Binding<Gson>) linker.requestBinding("@javax.inject.Named(value=api)/com.google.gson.Gson", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
      getBindings.add(endpoint);
      getBindings.add(gson);
    }

    @Override
    public RestAdapter get() {
      // Same argument order as provideMetadataAdapter(client, endpoint, defaultGson).
      return module.provideMetadataAdapter(client.get(), endpoint.get(), gson.get());
    }
  }

  /**
   * Supplies FeedbackService from the api RestAdapter.
   */
  public static final class ProvideFeedbackServiceProvidesAdapter extends ProvidesBinding<FeedbackService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideFeedbackServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.FeedbackService", true, "com.obbelio.android.data.api.ApiModule", "provideFeedbackService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public FeedbackService get() {
      return module.provideFeedbackService(restAdapter.get());
    }
  }

  /**
   * Supplies NewsService from the api-metadata RestAdapter.
   */
  public static final class ProvideNewsServiceProvidesAdapter extends ProvidesBinding<NewsService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideNewsServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.NewsService", true, "com.obbelio.android.data.api.ApiModule", "provideNewsService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api-metadata)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public NewsService get() {
      return module.provideNewsService(restAdapter.get());
    }
  }

  /**
   * Supplies CountryCodeService with no graph dependencies, since the module method builds its own
   * adapter.
   */
  public static final class ProvideCountryCodeServiceProvidesAdapter extends ProvidesBinding<CountryCodeService> {
    private final ApiModule module;

    public ProvideCountryCodeServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.CountryCodeService", true, "com.obbelio.android.data.api.ApiModule", "provideCountryCodeService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CountryCodeService get() {
      return module.provideCountryCodeService();
    }
  }

  /**
   * Supplies the api RestAdapter, on which most services in this class depend.
   */
  public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> {
    private final ApiModule module;
    private Binding<Client> client;
    private Binding<Endpoint> endpoint;
    private Binding<Gson> gson;

    public ProvideRestAdapterProvidesAdapter(ApiModule module) {
      super("@javax.inject.Named(value=api)/retrofit.RestAdapter", true, "com.obbelio.android.data.api.ApiModule", "provideRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The keep-alive client is shared with the api-metadata adapter; the cms adapter uses the
      // single client instead.
      client = (Binding<Client>) linker.requestBinding("@javax.inject.Named(value=keep-alive)/retrofit.client.Client", ApiModule.class, getClass().getClassLoader());
      endpoint = (Binding<Endpoint>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("@javax.inject.Named(value=api)/com.google.gson.Gson", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
      getBindings.add(endpoint);
      getBindings.add(gson);
    }

    @Override
    public RestAdapter get() {
      return module.provideRestAdapter(client.get(), endpoint.get(), gson.get());
    }
  }

  /**
   * Supplies MetadataService from the api-metadata RestAdapter. Consumers request it by the
   * MetadataService key; provideRelatedService is only the name of the module method called.
   */
  public static final class ProvideRelatedServiceProvidesAdapter extends ProvidesBinding<MetadataService> {
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideRelatedServiceProvidesAdapter(ApiModule module) {
      super("com.obbelio.android.data.api.services.MetadataService", true, "com.obbelio.android.data.api.ApiModule", "provideRelatedService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=api-metadata)/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public MetadataService get() {
      return module.provideRelatedService(restAdapter.get());
    }
  }

  /**
   * Supplies the cms Endpoint, the one endpoint this module builds itself; the api endpoint is
   * bound elsewhere.
   */
  public static final class ProvideCmsEndpointProvidesAdapter extends ProvidesBinding<Endpoint> {
    private final ApiModule module;
    private Binding<BackendConfiguration> backendConfiguration;

    public ProvideCmsEndpointProvidesAdapter(ApiModule module) {
      super("@javax.inject.Named(value=cms)/retrofit.Endpoint", true, "com.obbelio.android.data.api.ApiModule", "provideCmsEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // BackendConfiguration is requested unqualified, so it must be bound without a @Named
      // qualifier in another module.
      backendConfiguration = (Binding<BackendConfiguration>) linker.requestBinding("com.obbelio.android.data.BackendConfiguration", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(backendConfiguration);
    }

    @Override
    public Endpoint get() {
      // Because the binding is singleton-scoped, this runs once per graph and the CMS URL is read
      // from the configuration only at that time.
      return module.provideCmsEndpoint(backendConfiguration.get());
    }
  }
}
