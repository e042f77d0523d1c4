/*
 * Registers the provider methods of InteractorModule with a Dagger 1 object graph, each under a
 * key that is the fully qualified name of the interactor type it supplies. getBindings hands the
 * graph one nested ProvidesBinding per key. During linking, each binding's attach looks up its
 * inputs by key, and getDependencies reports those inputs for validation. get then calls the
 * matching InteractorModule method with the resolved values. Inputs are either API service types,
 * Gson and Context bound elsewhere in the graph, or other interactors bound here, so some
 * interactors are built on top of others, and every binding is flagged singleton and library.
 */
package com.obbelio.android.data.interactors;

import android.content.Context;

import com.google.gson.Gson;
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

/**
 * Dagger 1 finds this adapter by appending $$ModuleAdapter to the module's class name in the same
 * package, so the class name and package must stay in step with InteractorModule or the lookup no
 * longer finds it.
 */
public final class InteractorModule$$ModuleAdapter extends ModuleAdapter<InteractorModule> {
  /**
   * No entry-point types are listed, so this module names no classes the graph must be able to
   * inject; its bindings are reached only as dependencies of other bindings or through direct
   * lookups on the graph.
   */
  private static final String[] INJECTS = { 
      
  };

  /**
   * Static injections are done only when injectStatics() is called on a graph that contains this
   * module; at that point the static injected members of BaseBackendInteractor are filled from the
   * graph, not when the graph is created.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { 
      BaseBackendInteractor.class, 
  };

  /**
   * Nothing is included, so the services, Gson and Context that the bindings below request must
   * come from other modules added to the same graph.
   */
  private static final Class<?>[] INCLUDES = { 
      
  };

  public InteractorModule$$ModuleAdapter() {
    // Arguments in order: the module class, the three arrays above, overrides=false so these
    // bindings do not replace same-keyed bindings from other modules, complete=false because many
    // requested keys are bound outside this module, and library=true so bindings that nothing uses
    // are not reported as unused.
    super(InteractorModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, /*complete*/ false, /*library*/ true);
  }

  /**
   * Used when the graph has only the module class and not an instance, for example when another
   * module includes InteractorModule, so InteractorModule needs a no-argument constructor.
   */
  @Override
  public InteractorModule newModule() {
    return new InteractorModule();
  }

  /**
   * Registers sixty bindings, one per interactor key, and gives each the same module instance, so
   * every provider call below runs on one InteractorModule object. Each key string here must equal
   * the first super argument of the adapter it is paired with, and the keys that other adapters
   * request in attach must match these strings exactly.
   */
  @Override
  public void getBindings(BindingsGroup map, InteractorModule module) {
    // Registration order is free: linking only starts after getBindings returns, so an adapter can
    // be registered before the bindings it depends on.
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.FeedBackInteractor", new ProvideFeedBackInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetReactionsInteractor", new ProvideGetReactionsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.BlogPostsListInteractor", new ProvideBlogPostsListInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HuluEpisodesPaginationInteractor", new ProvideHuluEpisodesPaginationInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.AddCommentInteractor", new ProvideAddCommentInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetVideoInteractor", new ProvideGetVideoInteractorProvidesAdapter(module));
    // Adapter class names and keys do not always match:
    // ProvideEpisodesByIdInteractorProvidesAdapter supplies the GetEpisodesByIdInteractor key, and
    // the key string is what lookups use.
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetEpisodesByIdInteractor", new ProvideEpisodesByIdInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetSeriesInteractor", new ProvideGetSeriesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.WatchLaterListInteractor", new ProvideWatchLaterListInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetUpcomingEpisodesInteractor", new ProvideUpcomingEpisodesInteractorProvidesAdapter(module));
    // MoviesListInteractor, SearchListInteractor, GetMoviesInteractor and SimilarListInteractor
    // are all made by overloads named provideMoviesInteractor; the numeric suffixes on the adapter
    // classes only keep the four nested classes apart.
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.MoviesListInteractor", new ProvideMoviesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.ChannelsListInteractor", new ProvideGetChannelsListInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.SeriesListInteractor", new ProvideSeriesInteractorProvidesAdapter(module));
    // SearchListInteractor is registered here, ahead of SearchInteractor, the key it depends on,
    // which is registered further down; this works because of the free ordering noted above.
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.SearchListInteractor", new ProvideMoviesInteractorProvidesAdapter2(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.BlogPostsInteractor", new ProvideBlogPostsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HistoryListInteractor", new ProvideHistoryListInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HistoryInteractor", new ProvideHistoryInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetCustomerInfoByOriginIdInteractor", new ProvideCustomerInfoInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.ChannelsListSearchInteractor", new ProvideGetChannelsListSearchInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetWatchLaterVideoAssetsInteractor", new ProvideWatchLatersInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.ChannelsFollowedListInteractor", new ProvideChannelsFollowedListInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HuluEpisodeByIdInteractor", new ProvideHuluEpisodeByIdInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetMoviesInteractor", new ProvideMoviesInteractorProvidesAdapter3(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetChannelByIdInteractor", new ProvideGetChannelByIdInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HuluSeriesInteractor", new ProvideHuluSeriesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.ChannelsSearchInteractor", new ProvideGetChannelsSearchInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HuluEpisodesInteractor", new ProvideHuluEpisodesInteractorProvidesAdapter(module));
    // Two overloads named provideVideoAssetsInteractor produce VideoAssetsListInteractor here and
    // GetVideoAssetsInteractor further down; the first is built from the second.
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.VideoAssetsListInteractor", new ProvideVideoAssetsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor", new ProvideGetEpisodeByOriginIdInteractorProvidesAdapter(module));
    // The GetGenresInteractor key is served by ProvideSearchInteractorProvidesAdapter, while
    // SearchInteractor further down uses ProvideSearchInteractorProvidesAdapter2; both call
    // overloads named provideSearchInteractor.
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetGenresInteractor", new ProvideSearchInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.ChannelsFollowFacadeInteractor", new ProvideChannelsFollowInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetEpisodesInteractor", new ProvideEpisodesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetVideoAssetsInteractor", new ProvideVideoAssetsInteractorProvidesAdapter2(module));
    // GetSessionInteractor is the only binding here with qualified inputs;
    // GetBrowseContentVerticalsInteractor is built from it.
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetSessionInteractor", new ProvideGetSessionInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor", new ProvideHuluSeriesPaginationInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.ChannelsFollowedInteractor", new ProvideChannelsFollowedInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.AddReactionInteractor", new ProvideAddReactionInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetSimilarContentByOriginIdInteractor", new ProvideGetSimilarContentByOriginIdInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HuluSearchPaginationInteractor", new ProvideHuluSearchPaginationInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetBrowseContentVerticalsInteractor", new ProvideBrowseContentVerticalsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.CommentsInteractor", new ProvideCommentsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HuluSeriesByIdInteractor", new ProvideHuluSeriesByIdInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.LikeFacadeInteractor", new ProvideLikeFacadeInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.CommentsSummaryInteractor", new ProvideCommentsSummaryInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetNewsInteractor", new ProvideGetNewsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.SimilarListInteractor", new ProvideMoviesInteractorProvidesAdapter4(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetRelatedContentListInteractor", new ProvideGetRelatedListInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor", new ProvideGetTypeByOriginIdInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.LikesPaginationInteractor", new ProvideLikesPaginationInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.AddComplaintInteractor", new ProvideAddComplaintInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor", new ProvideGetMovieByOriginIdInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetHistoryVideoAssetsInteractor", new ProvideHistoriesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.WatchLaterInteractor", new ProvideWatchLaterInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetRelatedContentByOriginIdInteractor", new ProvideGetRelatedByOriginIdInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.ChannelsInteractor", new ProvideGetChannelInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.LikesListInteractor", new ProvideLikesListInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.SearchInteractor", new ProvideSearchInteractorProvidesAdapter2(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.HuluSearchInteractor", new ProvideHuluSearchInteractorProvidesAdapter(module));
    // GetSectionContentInteractor is the widest binding here, combining four interactors that are
    // each registered in this method.
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetSectionContentInteractor", new ProvideSectionInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor", new ProvideSeriesByOriginIdIteractorProvidesAdapter(module));
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideSeriesByOriginIdIteractor(SeriesService)}.
   * @see com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideSeriesByOriginIdIteractor(SeriesService)
   */
  public static final class ProvideSeriesByOriginIdIteractorProvidesAdapter extends ProvidesBinding<GetSerieByOriginIdInteractor> {
    /**
     * The one InteractorModule instance passed in by getBindings; get() calls its provider method,
     * so any state that instance holds is shared by all sixty adapters.
     */
    private final InteractorModule module;
    /**
     * Null until attach runs. It then refers to the SeriesService binding, which four other
     * adapters in this file also request, so all five interactors built on that key receive
     * whatever that one binding yields.
     */
    private Binding<SeriesService> aSeriesService;

    public ProvideSeriesByOriginIdIteractorProvidesAdapter(InteractorModule module) {
      // The first argument is the key and must equal the one used in getBindings. true marks the
      // binding singleton, so the graph caches the first instance it gets. The class and method
      // name strings label the binding and do not choose which method get() calls.
      super("com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideSeriesByOriginIdIteractor");
      this.module = module;
      // Library flag on the binding itself: like the module-level flag, it stops the graph's
      // unused-binding check from reporting this interactor when nothing injects it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Lookup is by key string, not by Java type. InteractorModule.class names the requiring side
      // in linker error messages, and the class loader is the one that loaded this adapter. The
      // unchecked cast is sound only while the key names the SeriesService type.
      aSeriesService = (Binding<SeriesService>) linker.requestBinding("com.obbelio.android.data.api.services.SeriesService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets the graph check that SeriesService is bound and detect
      // cycles. The members-injection set is left untouched because only a provided value is
      // needed.
      getBindings.add(aSeriesService);
    }

    @Override
    public GetSerieByOriginIdInteractor get() {
      // The service value, not its binding, is passed to the provider. Because the binding is
      // singleton, later requests reuse the first GetSerieByOriginIdInteractor instead of calling
      // the module again.
      return module.provideSeriesByOriginIdIteractor(aSeriesService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetSectionContentInteractor com.obbelio.android.data.interactors.InteractorModule.provideSectionInteractor(SeriesListInteractor, MoviesListInteractor, VideoAssetsListInteractor, HuluSeriesPaginationInteractor)}.
   * @see com.obbelio.android.data.interactors.GetSectionContentInteractor com.obbelio.android.data.interactors.InteractorModule.provideSectionInteractor(SeriesListInteractor, MoviesListInteractor, VideoAssetsListInteractor, HuluSeriesPaginationInteractor)
   */
  public static final class ProvideSectionInteractorProvidesAdapter extends ProvidesBinding<GetSectionContentInteractor> {
    private final InteractorModule module;
    /**
     * Each of the four inputs is bound in this module: SeriesListInteractor sits on
     * GetSeriesInteractor and SeriesService, MoviesListInteractor on GetMoviesInteractor and
     * MoviesService, VideoAssetsListInteractor on GetVideoAssetsInteractor and VideoAssetsService,
     * and HuluSeriesPaginationInteractor on HuluSeriesInteractor and HuluService.
     */
    private Binding<SeriesListInteractor> aSeriesListInteractor;
    private Binding<MoviesListInteractor> aMoviesListInteractor;
    private Binding<VideoAssetsListInteractor> aVideoAssetsListInteractor;
    private Binding<HuluSeriesPaginationInteractor> aHuluSeriesPaginationInteractor;

    public ProvideSectionInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetSectionContentInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideSectionInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The four keys resolve to bindings contributed by this same adapter. A service binding
      // missing anywhere down those chains is reported while this binding is being linked, even
      // though this adapter asks for no service directly.
      aSeriesListInteractor = (Binding<SeriesListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.SeriesListInteractor", InteractorModule.class, getClass().getClassLoader());
      aMoviesListInteractor = (Binding<MoviesListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.MoviesListInteractor", InteractorModule.class, getClass().getClassLoader());
      aVideoAssetsListInteractor = (Binding<VideoAssetsListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.VideoAssetsListInteractor", InteractorModule.class, getClass().getClassLoader());
      aHuluSeriesPaginationInteractor = (Binding<HuluSeriesPaginationInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Every field requested in attach must also be added here. Leaving one out would hide it
      // from validation and cycle checks even though get() still calls it.
      getBindings.add(aSeriesListInteractor);
      getBindings.add(aMoviesListInteractor);
      getBindings.add(aVideoAssetsListInteractor);
      getBindings.add(aHuluSeriesPaginationInteractor);
    }

    @Override
    public GetSectionContentInteractor get() {
      // Java evaluates the four arguments left to right, so on the first request the series chain
      // is built first, then MoviesListInteractor, VideoAssetsListInteractor and
      // HuluSeriesPaginationInteractor. Each of those is singleton, so this instance shares them
      // with any other consumer of the same keys.
      return module.provideSectionInteractor(aSeriesListInteractor.get(), aMoviesListInteractor.get(), aVideoAssetsListInteractor.get(), aHuluSeriesPaginationInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HuluSearchInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSearchInteractor(HuluService)}.
   * @see com.obbelio.android.data.interactors.HuluSearchInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSearchInteractor(HuluService)
   */
  public static final class ProvideHuluSearchInteractorProvidesAdapter extends ProvidesBinding<HuluSearchInteractor> {
    private final InteractorModule module;
    /**
     * The HuluService key is shared in this file with the HuluSeriesInteractor,
     * HuluSeriesByIdInteractor, HuluEpisodesInteractor and HuluEpisodeByIdInteractor adapters.
     */
    private Binding<HuluService> aService;

    public ProvideHuluSearchInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HuluSearchInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHuluSearchInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aService = (Binding<HuluService>) linker.requestBinding("com.obbelio.android.data.api.services.HuluService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public HuluSearchInteractor get() {
      // The cached HuluSearchInteractor made here is the instance that
      // HuluSearchPaginationInteractor receives, because that adapter requests this key.
      return module.provideHuluSearchInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.SearchInteractor com.obbelio.android.data.interactors.InteractorModule.provideSearchInteractor(SearchService)}.
   * @see com.obbelio.android.data.interactors.SearchInteractor com.obbelio.android.data.interactors.InteractorModule.provideSearchInteractor(SearchService)
   */
  public static final class ProvideSearchInteractorProvidesAdapter2 extends ProvidesBinding<SearchInteractor> {
    private final InteractorModule module;
    private Binding<SearchService> aSearchService;

    public ProvideSearchInteractorProvidesAdapter2(InteractorModule module) {
      // The 2 suffix only separates this class from ProvideSearchInteractorProvidesAdapter, which
      // binds GetGenresInteractor. The key passed here, SearchInteractor, is what decides what
      // this adapter supplies.
      super("com.obbelio.android.data.interactors.SearchInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideSearchInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aSearchService = (Binding<SearchService>) linker.requestBinding("com.obbelio.android.data.api.services.SearchService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSearchService);
    }

    @Override
    public SearchInteractor get() {
      // Java picks the provideSearchInteractor overload from the SearchService argument type. The
      // result feeds SearchListInteractor, whose adapter requests this key.
      return module.provideSearchInteractor(aSearchService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.LikesListInteractor com.obbelio.android.data.interactors.InteractorModule.provideLikesListInteractor(LikesPaginationInteractor)}.
   * @see com.obbelio.android.data.interactors.LikesListInteractor com.obbelio.android.data.interactors.InteractorModule.provideLikesListInteractor(LikesPaginationInteractor)
   */
  public static final class ProvideLikesListInteractorProvidesAdapter extends ProvidesBinding<LikesListInteractor> {
    private final InteractorModule module;
    /**
     * Holds the LikesPaginationInteractor binding, which is built here from MetadataService, so
     * the likes list reaches that service only through the pagination interactor.
     */
    private Binding<LikesPaginationInteractor> aPaginationInteractor;

    public ProvideLikesListInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.LikesListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideLikesListInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aPaginationInteractor = (Binding<LikesPaginationInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.LikesPaginationInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aPaginationInteractor);
    }

    @Override
    public LikesListInteractor get() {
      // On the first request, this triggers the LikesPaginationInteractor binding, which calls
      // provideLikesPaginationInteractor with MetadataService. Later requests get the cached
      // LikesListInteractor without touching either binding.
      return module.provideLikesListInteractor(aPaginationInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.ChannelsInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelInteractor(ChannelsService)}.
   * @see com.obbelio.android.data.interactors.ChannelsInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelInteractor(ChannelsService)
   */
  public static final class ProvideGetChannelInteractorProvidesAdapter extends ProvidesBinding<ChannelsInteractor> {
    private final InteractorModule module;
    private Binding<ChannelsService> aChannelsService;

    public ProvideGetChannelInteractorProvidesAdapter(InteractorModule module) {
      // Bound under ChannelsInteractor although the provider is provideGetChannelInteractor.
      // ChannelsListInteractor depends on exactly this key string.
      super("com.obbelio.android.data.interactors.ChannelsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetChannelInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // ChannelsService is requested by five adapters here: those for ChannelsInteractor,
      // ChannelsFollowedInteractor, ChannelsFollowFacadeInteractor, ChannelsSearchInteractor and
      // GetChannelByIdInteractor.
      aChannelsService = (Binding<ChannelsService>) linker.requestBinding("com.obbelio.android.data.api.services.ChannelsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aChannelsService);
    }

    @Override
    public ChannelsInteractor get() {
      return module.provideGetChannelInteractor(aChannelsService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetRelatedContentByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetRelatedByOriginIdInteractor(MetadataService)}.
   * @see com.obbelio.android.data.interactors.GetRelatedContentByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetRelatedByOriginIdInteractor(MetadataService)
   */
  public static final class ProvideGetRelatedByOriginIdInteractorProvidesAdapter extends ProvidesBinding<GetRelatedContentByOriginIdInteractor> {
    private final InteractorModule module;
    private Binding<MetadataService> aService;

    public ProvideGetRelatedByOriginIdInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetRelatedContentByOriginIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetRelatedByOriginIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // MetadataService has two consumers in this file, this interactor and
      // LikesPaginationInteractor.
      aService = (Binding<MetadataService>) linker.requestBinding("com.obbelio.android.data.api.services.MetadataService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public GetRelatedContentByOriginIdInteractor get() {
      // GetRelatedContentListInteractor wraps the instance returned here, so both use one
      // related-content interactor per graph.
      return module.provideGetRelatedByOriginIdInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.WatchLaterInteractor com.obbelio.android.data.interactors.InteractorModule.provideWatchLaterInteractor(CustomerService)}.
   * @see com.obbelio.android.data.interactors.WatchLaterInteractor com.obbelio.android.data.interactors.InteractorModule.provideWatchLaterInteractor(CustomerService)
   */
  public static final class ProvideWatchLaterInteractorProvidesAdapter extends ProvidesBinding<WatchLaterInteractor> {
    private final InteractorModule module;
    /**
     * CustomerService feeds six interactors in this file: WatchLaterInteractor,
     * GetHistoryVideoAssetsInteractor, LikeFacadeInteractor, GetWatchLaterVideoAssetsInteractor,
     * GetCustomerInfoByOriginIdInteractor and HistoryInteractor.
     */
    private Binding<CustomerService> aService;

    public ProvideWatchLaterInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.WatchLaterInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideWatchLaterInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aService = (Binding<CustomerService>) linker.requestBinding("com.obbelio.android.data.api.services.CustomerService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public WatchLaterInteractor get() {
      // No adapter in this file requests WatchLaterInteractor, so this get() runs only when
      // another module's binding or a direct graph lookup asks for that key.
      return module.provideWatchLaterInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetHistoryVideoAssetsInteractor com.obbelio.android.data.interactors.InteractorModule.provideHistoriesInteractor(CustomerService)}.
   * @see com.obbelio.android.data.interactors.GetHistoryVideoAssetsInteractor com.obbelio.android.data.interactors.InteractorModule.provideHistoriesInteractor(CustomerService)
   */
  public static final class ProvideHistoriesInteractorProvidesAdapter extends ProvidesBinding<GetHistoryVideoAssetsInteractor> {
    private final InteractorModule module;
    private Binding<CustomerService> aService;

    public ProvideHistoriesInteractorProvidesAdapter(InteractorModule module) {
      // The key is GetHistoryVideoAssetsInteractor while the provider is
      // provideHistoriesInteractor. The HistoryListInteractor adapter requests this key through
      // its field aPaginationInteractor.
      super("com.obbelio.android.data.interactors.GetHistoryVideoAssetsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHistoriesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aService = (Binding<CustomerService>) linker.requestBinding("com.obbelio.android.data.api.services.CustomerService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public GetHistoryVideoAssetsInteractor get() {
      // Same CustomerService input as HistoryInteractor, yet a separate singleton: the two keys
      // are cached independently, so the graph holds one instance of each type.
      return module.provideHistoriesInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetMovieByOriginIdInteractor(MoviesService)}.
   * @see com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetMovieByOriginIdInteractor(MoviesService)
   */
  public static final class ProvideGetMovieByOriginIdInteractorProvidesAdapter extends ProvidesBinding<GetMovieByOriginIdInteractor> {
    private final InteractorModule module;
    private Binding<MoviesService> aMoviesService;

    public ProvideGetMovieByOriginIdInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetMovieByOriginIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Shares the MoviesService key with GetMoviesInteractor; these are its only two consumers in
      // this file.
      aMoviesService = (Binding<MoviesService>) linker.requestBinding("com.obbelio.android.data.api.services.MoviesService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aMoviesService);
    }

    @Override
    public GetMovieByOriginIdInteractor get() {
      // Requested by no other adapter here, so the interactor is first built when something
      // outside this module asks for GetMovieByOriginIdInteractor.
      return module.provideGetMovieByOriginIdInteractor(aMoviesService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.AddComplaintInteractor com.obbelio.android.data.interactors.InteractorModule.provideAddComplaintInteractor(CommentsService)}.
   * @see com.obbelio.android.data.interactors.AddComplaintInteractor com.obbelio.android.data.interactors.InteractorModule.provideAddComplaintInteractor(CommentsService)
   */
  public static final class ProvideAddComplaintInteractorProvidesAdapter extends ProvidesBinding<AddComplaintInteractor> {
    private final InteractorModule module;
    private Binding<CommentsService> aService;

    public ProvideAddComplaintInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.AddComplaintInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideAddComplaintInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // CommentsService is the input for four interactors here: AddComplaintInteractor,
      // CommentsSummaryInteractor, CommentsInteractor and AddCommentInteractor.
      aService = (Binding<CommentsService>) linker.requestBinding("com.obbelio.android.data.api.services.CommentsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public AddComplaintInteractor get() {
      // The provider receives the service value itself, so the interactor keeps the
      // CommentsService instance that binding yielded at this moment.
      return module.provideAddComplaintInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.LikesPaginationInteractor com.obbelio.android.data.interactors.InteractorModule.provideLikesPaginationInteractor(MetadataService)}.
   * @see com.obbelio.android.data.interactors.LikesPaginationInteractor com.obbelio.android.data.interactors.InteractorModule.provideLikesPaginationInteractor(MetadataService)
   */
  public static final class ProvideLikesPaginationInteractorProvidesAdapter extends ProvidesBinding<LikesPaginationInteractor> {
    private final InteractorModule module;
    private Binding<MetadataService> aService;

    public ProvideLikesPaginationInteractorProvidesAdapter(InteractorModule module) {
      // Registered as LikesPaginationInteractor. The LikesListInteractor adapter requests this
      // exact string, so renaming either key alone breaks linking.
      super("com.obbelio.android.data.interactors.LikesPaginationInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideLikesPaginationInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aService = (Binding<MetadataService>) linker.requestBinding("com.obbelio.android.data.api.services.MetadataService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public LikesPaginationInteractor get() {
      // Built from MetadataService and cached; that one instance then backs the
      // LikesListInteractor binding.
      return module.provideLikesPaginationInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetTypeByOriginIdInteractor(SearchService)}.
   * @see com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetTypeByOriginIdInteractor(SearchService)
   */
  public static final class ProvideGetTypeByOriginIdInteractorProvidesAdapter extends ProvidesBinding<GetTypeByOriginIdInteractor> {
    private final InteractorModule module;
    private Binding<SearchService> aSearchService;

    public ProvideGetTypeByOriginIdInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetTypeByOriginIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // SearchService here is also the input of SearchInteractor and
      // GetSimilarContentByOriginIdInteractor, giving it three consumers in this file.
      aSearchService = (Binding<SearchService>) linker.requestBinding("com.obbelio.android.data.api.services.SearchService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSearchService);
    }

    @Override
    public GetTypeByOriginIdInteractor get() {
      // Nothing in this file depends on GetTypeByOriginIdInteractor; the value is made only on
      // outside request.
      return module.provideGetTypeByOriginIdInteractor(aSearchService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetRelatedContentListInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetRelatedListInteractor(GetRelatedContentByOriginIdInteractor)}.
   * @see com.obbelio.android.data.interactors.GetRelatedContentListInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetRelatedListInteractor(GetRelatedContentByOriginIdInteractor)
   */
  public static final class ProvideGetRelatedListInteractorProvidesAdapter extends ProvidesBinding<GetRelatedContentListInteractor> {
    private final InteractorModule module;
    /**
     * The only input is another interactor from this module,
     * GetRelatedContentByOriginIdInteractor, which itself needs MetadataService.
     */
    private Binding<GetRelatedContentByOriginIdInteractor> aInteractor;

    public ProvideGetRelatedListInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetRelatedContentListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetRelatedListInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aInteractor = (Binding<GetRelatedContentByOriginIdInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetRelatedContentByOriginIdInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aInteractor);
    }

    @Override
    public GetRelatedContentListInteractor get() {
      // First request: aInteractor.get() creates or reuses the by-origin-id interactor built on
      // MetadataService, then provideGetRelatedListInteractor wraps it.
      return module.provideGetRelatedListInteractor(aInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.SimilarListInteractor com.obbelio.android.data.interactors.InteractorModule.provideMoviesInteractor(GetSimilarContentByOriginIdInteractor)}.
   * @see com.obbelio.android.data.interactors.SimilarListInteractor com.obbelio.android.data.interactors.InteractorModule.provideMoviesInteractor(GetSimilarContentByOriginIdInteractor)
   */
  public static final class ProvideMoviesInteractorProvidesAdapter4 extends ProvidesBinding<SimilarListInteractor> {
    private final InteractorModule module;
    private Binding<GetSimilarContentByOriginIdInteractor> aGetSimilarContentByOriginIdInteractor;

    public ProvideMoviesInteractorProvidesAdapter4(InteractorModule module) {
      // The key is SimilarListInteractor, but the method-name string is provideMoviesInteractor,
      // the same string used by three other adapters. The string only labels the binding; the call
      // in get() picks the overload by its argument type.
      super("com.obbelio.android.data.interactors.SimilarListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideMoviesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aGetSimilarContentByOriginIdInteractor = (Binding<GetSimilarContentByOriginIdInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSimilarContentByOriginIdInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aGetSimilarContentByOriginIdInteractor);
    }

    @Override
    public SimilarListInteractor get() {
      // Resolves to the provideMoviesInteractor overload taking
      // GetSimilarContentByOriginIdInteractor. If that parameter type changes in InteractorModule,
      // this call binds to another overload or stops compiling.
      return module.provideMoviesInteractor(aGetSimilarContentByOriginIdInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetNewsInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetNewsInteractor(NewsService)}.
   * @see com.obbelio.android.data.interactors.GetNewsInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetNewsInteractor(NewsService)
   */
  public static final class ProvideGetNewsInteractorProvidesAdapter extends ProvidesBinding<GetNewsInteractor> {
    private final InteractorModule module;
    private Binding<NewsService> aNewsService;

    public ProvideGetNewsInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetNewsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetNewsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // NewsService has no other consumer in this file.
      aNewsService = (Binding<NewsService>) linker.requestBinding("com.obbelio.android.data.api.services.NewsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aNewsService);
    }

    @Override
    public GetNewsInteractor get() {
      // Built once per graph on first request and cached under GetNewsInteractor.
      return module.provideGetNewsInteractor(aNewsService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.CommentsSummaryInteractor com.obbelio.android.data.interactors.InteractorModule.provideCommentsSummaryInteractor(CommentsService)}.
   * @see com.obbelio.android.data.interactors.CommentsSummaryInteractor com.obbelio.android.data.interactors.InteractorModule.provideCommentsSummaryInteractor(CommentsService)
   */
  public static final class ProvideCommentsSummaryInteractorProvidesAdapter extends ProvidesBinding<CommentsSummaryInteractor> {
    private final InteractorModule module;
    private Binding<CommentsService> aService;

    public ProvideCommentsSummaryInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.CommentsSummaryInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideCommentsSummaryInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Same CommentsService key as the comment, complaint and add-comment adapters; each builds
      // its own singleton interactor around the shared service value.
      aService = (Binding<CommentsService>) linker.requestBinding("com.obbelio.android.data.api.services.CommentsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public CommentsSummaryInteractor get() {
      // No adapter in this file depends on CommentsSummaryInteractor; it is built only when
      // requested from outside.
      return module.provideCommentsSummaryInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.LikeFacadeInteractor com.obbelio.android.data.interactors.InteractorModule.provideLikeFacadeInteractor(CustomerService)}.
   * @see com.obbelio.android.data.interactors.LikeFacadeInteractor com.obbelio.android.data.interactors.InteractorModule.provideLikeFacadeInteractor(CustomerService)
   */
  public static final class ProvideLikeFacadeInteractorProvidesAdapter extends ProvidesBinding<LikeFacadeInteractor> {
    private final InteractorModule module;
    private Binding<CustomerService> aService;

    public ProvideLikeFacadeInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.LikeFacadeInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideLikeFacadeInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Draws on CustomerService, while LikesPaginationInteractor draws on MetadataService, so the
      // two like-related interactors here depend on different services.
      aService = (Binding<CustomerService>) linker.requestBinding("com.obbelio.android.data.api.services.CustomerService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public LikeFacadeInteractor get() {
      // Cached under LikeFacadeInteractor after the first call; nothing else in this file consumes
      // it.
      return module.provideLikeFacadeInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HuluSeriesByIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSeriesByIdInteractor(HuluService)}.
   * @see com.obbelio.android.data.interactors.HuluSeriesByIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSeriesByIdInteractor(HuluService)
   */
  public static final class ProvideHuluSeriesByIdInteractorProvidesAdapter extends ProvidesBinding<HuluSeriesByIdInteractor> {
    private final InteractorModule module;
    private Binding<HuluService> aService;

    public ProvideHuluSeriesByIdInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HuluSeriesByIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHuluSeriesByIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // One of five HuluService consumers in this file; none of them depends on another for this
      // key.
      aService = (Binding<HuluService>) linker.requestBinding("com.obbelio.android.data.api.services.HuluService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public HuluSeriesByIdInteractor get() {
      // Not requested by any other adapter here, so it is created only when the graph is asked for
      // HuluSeriesByIdInteractor.
      return module.provideHuluSeriesByIdInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.CommentsInteractor com.obbelio.android.data.interactors.InteractorModule.provideCommentsInteractor(CommentsService)}.
   * @see com.obbelio.android.data.interactors.CommentsInteractor com.obbelio.android.data.interactors.InteractorModule.provideCommentsInteractor(CommentsService)
   */
  public static final class ProvideCommentsInteractorProvidesAdapter extends ProvidesBinding<CommentsInteractor> {
    private final InteractorModule module;
    private Binding<CommentsService> aService;

    public ProvideCommentsInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.CommentsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideCommentsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // CommentsService again, shared with the summary, complaint and add-comment interactors.
      aService = (Binding<CommentsService>) linker.requestBinding("com.obbelio.android.data.api.services.CommentsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public CommentsInteractor get() {
      // The resulting CommentsInteractor is a separate cached singleton from
      // CommentsSummaryInteractor even though both wrap the same service key.
      return module.provideCommentsInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetBrowseContentVerticalsInteractor com.obbelio.android.data.interactors.InteractorModule.provideBrowseContentVerticalsInteractor(GetSessionInteractor)}.
   * @see com.obbelio.android.data.interactors.GetBrowseContentVerticalsInteractor com.obbelio.android.data.interactors.InteractorModule.provideBrowseContentVerticalsInteractor(GetSessionInteractor)
   */
  public static final class ProvideBrowseContentVerticalsInteractorProvidesAdapter extends ProvidesBinding<GetBrowseContentVerticalsInteractor> {
    private final InteractorModule module;
    /**
     * Depends on GetSessionInteractor rather than a service, so building it pulls in all five of
     * the session interactor's inputs, including Context and both CmsService bindings.
     */
    private Binding<GetSessionInteractor> aGetSessionInteractor;

    public ProvideBrowseContentVerticalsInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetBrowseContentVerticalsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideBrowseContentVerticalsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aGetSessionInteractor = (Binding<GetSessionInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSessionInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aGetSessionInteractor);
    }

    @Override
    public GetBrowseContentVerticalsInteractor get() {
      // On the first request this calls the GetSessionInteractor binding, which resolves
      // CountryCodeService, the plain CmsService, the splash-named CmsService, the cms-named Gson
      // and Context before provideGetSessionInteractor runs.
      return module.provideBrowseContentVerticalsInteractor(aGetSessionInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HuluSearchPaginationInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSearchPaginationInteractor(HuluSearchInteractor)}.
   * @see com.obbelio.android.data.interactors.HuluSearchPaginationInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSearchPaginationInteractor(HuluSearchInteractor)
   */
  public static final class ProvideHuluSearchPaginationInteractorProvidesAdapter extends ProvidesBinding<HuluSearchPaginationInteractor> {
    private final InteractorModule module;
    /**
     * Needs the HuluSearchInteractor binding from this module rather than HuluService directly.
     */
    private Binding<HuluSearchInteractor> aHuluSearchInteractor;

    public ProvideHuluSearchPaginationInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HuluSearchPaginationInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHuluSearchPaginationInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aHuluSearchInteractor = (Binding<HuluSearchInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.HuluSearchInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aHuluSearchInteractor);
    }

    @Override
    public HuluSearchPaginationInteractor get() {
      // The pagination interactor wraps the cached HuluSearchInteractor, so both refer to one
      // search interactor per graph.
      return module.provideHuluSearchPaginationInteractor(aHuluSearchInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetSimilarContentByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetSimilarContentByOriginIdInteractor(SearchService)}.
   * @see com.obbelio.android.data.interactors.GetSimilarContentByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetSimilarContentByOriginIdInteractor(SearchService)
   */
  public static final class ProvideGetSimilarContentByOriginIdInteractorProvidesAdapter extends ProvidesBinding<GetSimilarContentByOriginIdInteractor> {
    private final InteractorModule module;
    private Binding<SearchService> aSearchService;

    public ProvideGetSimilarContentByOriginIdInteractorProvidesAdapter(InteractorModule module) {
      // Registered as GetSimilarContentByOriginIdInteractor; the SimilarListInteractor adapter
      // requests this key under its field aGetSimilarContentByOriginIdInteractor.
      super("com.obbelio.android.data.interactors.GetSimilarContentByOriginIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetSimilarContentByOriginIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aSearchService = (Binding<SearchService>) linker.requestBinding("com.obbelio.android.data.api.services.SearchService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSearchService);
    }

    @Override
    public GetSimilarContentByOriginIdInteractor get() {
      // Built from SearchService and cached, then reused as the input of SimilarListInteractor.
      return module.provideGetSimilarContentByOriginIdInteractor(aSearchService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.AddReactionInteractor com.obbelio.android.data.interactors.InteractorModule.provideAddReactionInteractor(ReactionsService)}.
   * @see com.obbelio.android.data.interactors.AddReactionInteractor com.obbelio.android.data.interactors.InteractorModule.provideAddReactionInteractor(ReactionsService)
   */
  public static final class ProvideAddReactionInteractorProvidesAdapter extends ProvidesBinding<AddReactionInteractor> {
    private final InteractorModule module;
    private Binding<ReactionsService> aService;

    public ProvideAddReactionInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.AddReactionInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideAddReactionInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // ReactionsService is shared in this file with GetReactionsInteractor only.
      aService = (Binding<ReactionsService>) linker.requestBinding("com.obbelio.android.data.api.services.ReactionsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public AddReactionInteractor get() {
      // Cached under AddReactionInteractor; nothing here depends on it.
      return module.provideAddReactionInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.ChannelsFollowedInteractor com.obbelio.android.data.interactors.InteractorModule.provideChannelsFollowedInteractor(ChannelsService)}.
   * @see com.obbelio.android.data.interactors.ChannelsFollowedInteractor com.obbelio.android.data.interactors.InteractorModule.provideChannelsFollowedInteractor(ChannelsService)
   */
  public static final class ProvideChannelsFollowedInteractorProvidesAdapter extends ProvidesBinding<ChannelsFollowedInteractor> {
    private final InteractorModule module;
    private Binding<ChannelsService> aChannelsService;

    public ProvideChannelsFollowedInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.ChannelsFollowedInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideChannelsFollowedInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // One of the five ChannelsService consumers in this file.
      aChannelsService = (Binding<ChannelsService>) linker.requestBinding("com.obbelio.android.data.api.services.ChannelsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aChannelsService);
    }

    @Override
    public ChannelsFollowedInteractor get() {
      // ChannelsFollowedListInteractor receives this cached instance, because its adapter requests
      // this key.
      return module.provideChannelsFollowedInteractor(aChannelsService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSeriesPaginationInteractor(HuluSeriesInteractor)}.
   * @see com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSeriesPaginationInteractor(HuluSeriesInteractor)
   */
  public static final class ProvideHuluSeriesPaginationInteractorProvidesAdapter extends ProvidesBinding<HuluSeriesPaginationInteractor> {
    private final InteractorModule module;
    /**
     * Needs the HuluSeriesInteractor binding from this module, which in turn needs HuluService.
     */
    private Binding<HuluSeriesInteractor> aHuluSeriesInteractor;

    public ProvideHuluSeriesPaginationInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHuluSeriesPaginationInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aHuluSeriesInteractor = (Binding<HuluSeriesInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.HuluSeriesInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aHuluSeriesInteractor);
    }

    @Override
    public HuluSeriesPaginationInteractor get() {
      // Middle link of the chain HuluService to HuluSeriesInteractor to this to
      // GetSectionContentInteractor; caching means the section interactor and any other requester
      // share it.
      return module.provideHuluSeriesPaginationInteractor(aHuluSeriesInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetSessionInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetSessionInteractor(CountryCodeService, CmsService, CmsService, Gson, Context)}.
   * @see com.obbelio.android.data.interactors.GetSessionInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetSessionInteractor(CountryCodeService, CmsService, CmsService, Gson, Context)
   */
  public static final class ProvideGetSessionInteractorProvidesAdapter extends ProvidesBinding<GetSessionInteractor> {
    private final InteractorModule module;
    private Binding<CountryCodeService> aCountryCodeService;
    /**
     * Two bindings of the same CmsService type are told apart only by key: this one uses the bare
     * type name, and aSplashCmsService uses the key with the Named splash prefix, so each may be a
     * differently configured service.
     */
    private Binding<CmsService> aCmsService;
    private Binding<CmsService> aSplashCmsService;
    /**
     * Only a Gson bound with Named cms satisfies this; an unqualified Gson binding elsewhere in
     * the graph has a different key and is not used here.
     */
    private Binding<Gson> aGson;
    /**
     * Requested by the bare android.content.Context key, so whichever module binds that key
     * decides which Context the session interactor gets.
     */
    private Binding<Context> aContext;

    public ProvideGetSessionInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetSessionInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetSessionInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aCountryCodeService = (Binding<CountryCodeService>) linker.requestBinding("com.obbelio.android.data.api.services.CountryCodeService", InteractorModule.class, getClass().getClassLoader());
      aCmsService = (Binding<CmsService>) linker.requestBinding("com.obbelio.android.data.api.services.CmsService", InteractorModule.class, getClass().getClassLoader());
      // The qualifier is encoded in the key string as the Named annotation text, a slash, then the
      // type name. The text must match how the providing module's qualifier is rendered exactly,
      // or linking reports a missing binding.
      aSplashCmsService = (Binding<CmsService>) linker.requestBinding("@javax.inject.Named(value=splash)/com.obbelio.android.data.api.services.CmsService", InteractorModule.class, getClass().getClassLoader());
      aGson = (Binding<Gson>) linker.requestBinding("@javax.inject.Named(value=cms)/com.google.gson.Gson", InteractorModule.class, getClass().getClassLoader());
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All five keys requested in attach are reported; the order does not matter for validation,
      // but dropping one would hide it from the completeness and cycle checks.
      getBindings.add(aCountryCodeService);
      getBindings.add(aCmsService);
      getBindings.add(aSplashCmsService);
      getBindings.add(aGson);
      getBindings.add(aContext);
    }

    @Override
    public GetSessionInteractor get() {
      // The argument order must line up with provideGetSessionInteractor's parameters. Both
      // CmsService arguments share a type, so swapping aCmsService and aSplashCmsService would
      // still compile but would hand each service to the wrong parameter.
      return module.provideGetSessionInteractor(aCountryCodeService.get(), aCmsService.get(), aSplashCmsService.get(), aGson.get(), aContext.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetVideoAssetsInteractor com.obbelio.android.data.interactors.InteractorModule.provideVideoAssetsInteractor(VideoAssetsService)}.
   * @see com.obbelio.android.data.interactors.GetVideoAssetsInteractor com.obbelio.android.data.interactors.InteractorModule.provideVideoAssetsInteractor(VideoAssetsService)
   */
  public static final class ProvideVideoAssetsInteractorProvidesAdapter2 extends ProvidesBinding<GetVideoAssetsInteractor> {
    private final InteractorModule module;
    private Binding<VideoAssetsService> aVideoAssetsService;

    public ProvideVideoAssetsInteractorProvidesAdapter2(InteractorModule module) {
      // Binds GetVideoAssetsInteractor through the provideVideoAssetsInteractor overload that
      // takes VideoAssetsService; ProvideVideoAssetsInteractorProvidesAdapter uses the overload
      // that takes GetVideoAssetsInteractor to bind VideoAssetsListInteractor.
      super("com.obbelio.android.data.interactors.GetVideoAssetsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideVideoAssetsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aVideoAssetsService = (Binding<VideoAssetsService>) linker.requestBinding("com.obbelio.android.data.api.services.VideoAssetsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aVideoAssetsService);
    }

    @Override
    public GetVideoAssetsInteractor get() {
      // Bottom of the VideoAssetsListInteractor chain; the cached instance made here is what that
      // list interactor and, through it, GetSectionContentInteractor use.
      return module.provideVideoAssetsInteractor(aVideoAssetsService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetEpisodesInteractor com.obbelio.android.data.interactors.InteractorModule.provideEpisodesInteractor(SeriesService)}.
   * @see com.obbelio.android.data.interactors.GetEpisodesInteractor com.obbelio.android.data.interactors.InteractorModule.provideEpisodesInteractor(SeriesService)
   */
  public static final class ProvideEpisodesInteractorProvidesAdapter extends ProvidesBinding<GetEpisodesInteractor> {
    private final InteractorModule module;
    private Binding<SeriesService> aSeriesService;

    public ProvideEpisodesInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetEpisodesInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideEpisodesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // One of five SeriesService consumers in this file, alongside the by-origin-id,
      // upcoming-episodes, series and episodes-by-id interactors.
      aSeriesService = (Binding<SeriesService>) linker.requestBinding("com.obbelio.android.data.api.services.SeriesService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSeriesService);
    }

    @Override
    public GetEpisodesInteractor get() {
      // Cached under GetEpisodesInteractor; no other adapter here requests it.
      return module.provideEpisodesInteractor(aSeriesService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.ChannelsFollowFacadeInteractor com.obbelio.android.data.interactors.InteractorModule.provideChannelsFollowInteractor(ChannelsService)}.
   * @see com.obbelio.android.data.interactors.ChannelsFollowFacadeInteractor com.obbelio.android.data.interactors.InteractorModule.provideChannelsFollowInteractor(ChannelsService)
   */
  public static final class ProvideChannelsFollowInteractorProvidesAdapter extends ProvidesBinding<ChannelsFollowFacadeInteractor> {
    private final InteractorModule module;
    private Binding<ChannelsService> aChannelsService;

    public ProvideChannelsFollowInteractorProvidesAdapter(InteractorModule module) {
      // The key is ChannelsFollowFacadeInteractor while the provider is
      // provideChannelsFollowInteractor; lookups go by the key.
      super("com.obbelio.android.data.interactors.ChannelsFollowFacadeInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideChannelsFollowInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aChannelsService = (Binding<ChannelsService>) linker.requestBinding("com.obbelio.android.data.api.services.ChannelsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aChannelsService);
    }

    @Override
    public ChannelsFollowFacadeInteractor get() {
      // Another ChannelsService consumer; its singleton is kept apart from
      // ChannelsFollowedInteractor's, although both wrap the same service key.
      return module.provideChannelsFollowInteractor(aChannelsService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetGenresInteractor com.obbelio.android.data.interactors.InteractorModule.provideSearchInteractor(GenresService)}.
   * @see com.obbelio.android.data.interactors.GetGenresInteractor com.obbelio.android.data.interactors.InteractorModule.provideSearchInteractor(GenresService)
   */
  public static final class ProvideSearchInteractorProvidesAdapter extends ProvidesBinding<GetGenresInteractor> {
    private final InteractorModule module;
    private Binding<GenresService> aGenresService;

    public ProvideSearchInteractorProvidesAdapter(InteractorModule module) {
      // Despite the class and method names, this binds GetGenresInteractor; the
      // provideSearchInteractor overload taking GenresService is chosen by the argument in get().
      super("com.obbelio.android.data.interactors.GetGenresInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideSearchInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aGenresService = (Binding<GenresService>) linker.requestBinding("com.obbelio.android.data.api.services.GenresService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aGenresService);
    }

    @Override
    public GetGenresInteractor get() {
      // GenresService feeds only this interactor in this file.
      return module.provideSearchInteractor(aGenresService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetEpisodeByOriginIdInteractor(EpisodesService)}.
   * @see com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetEpisodeByOriginIdInteractor(EpisodesService)
   */
  public static final class ProvideGetEpisodeByOriginIdInteractorProvidesAdapter extends ProvidesBinding<GetEpisodeByOriginIdInteractor> {
    private final InteractorModule module;
    private Binding<EpisodesService> aService;

    public ProvideGetEpisodeByOriginIdInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetEpisodeByOriginIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Uses EpisodesService, not SeriesService; GetEpisodesInteractor, GetEpisodesByIdInteractor
      // and GetUpcomingEpisodesInteractor all take SeriesService instead.
      aService = (Binding<EpisodesService>) linker.requestBinding("com.obbelio.android.data.api.services.EpisodesService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public GetEpisodeByOriginIdInteractor get() {
      // Cached under GetEpisodeByOriginIdInteractor; nothing here depends on it.
      return module.provideGetEpisodeByOriginIdInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.VideoAssetsListInteractor com.obbelio.android.data.interactors.InteractorModule.provideVideoAssetsInteractor(GetVideoAssetsInteractor)}.
   * @see com.obbelio.android.data.interactors.VideoAssetsListInteractor com.obbelio.android.data.interactors.InteractorModule.provideVideoAssetsInteractor(GetVideoAssetsInteractor)
   */
  public static final class ProvideVideoAssetsInteractorProvidesAdapter extends ProvidesBinding<VideoAssetsListInteractor> {
    private final InteractorModule module;
    /**
     * Holds the binding for GetVideoAssetsInteractor, which is built in this module from
     * VideoAssetsService.
     */
    private Binding<GetVideoAssetsInteractor> aGetVideoAssetsInteractor;

    public ProvideVideoAssetsInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.VideoAssetsListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideVideoAssetsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aGetVideoAssetsInteractor = (Binding<GetVideoAssetsInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetVideoAssetsInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aGetVideoAssetsInteractor);
    }

    @Override
    public VideoAssetsListInteractor get() {
      // Uses the provideVideoAssetsInteractor overload taking GetVideoAssetsInteractor. The result
      // is one of the four inputs of GetSectionContentInteractor.
      return module.provideVideoAssetsInteractor(aGetVideoAssetsInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HuluEpisodesInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluEpisodesInteractor(HuluService)}.
   * @see com.obbelio.android.data.interactors.HuluEpisodesInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluEpisodesInteractor(HuluService)
   */
  public static final class ProvideHuluEpisodesInteractorProvidesAdapter extends ProvidesBinding<HuluEpisodesInteractor> {
    private final InteractorModule module;
    private Binding<HuluService> aService;

    public ProvideHuluEpisodesInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HuluEpisodesInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHuluEpisodesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // HuluService again; this interactor is the input of HuluEpisodesPaginationInteractor.
      aService = (Binding<HuluService>) linker.requestBinding("com.obbelio.android.data.api.services.HuluService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public HuluEpisodesInteractor get() {
      // The cached HuluEpisodesInteractor made here is what the episodes pagination adapter
      // receives.
      return module.provideHuluEpisodesInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.ChannelsSearchInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelsSearchInteractor(ChannelsService)}.
   * @see com.obbelio.android.data.interactors.ChannelsSearchInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelsSearchInteractor(ChannelsService)
   */
  public static final class ProvideGetChannelsSearchInteractorProvidesAdapter extends ProvidesBinding<ChannelsSearchInteractor> {
    private final InteractorModule module;
    private Binding<ChannelsService> aChannelsService;

    public ProvideGetChannelsSearchInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.ChannelsSearchInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetChannelsSearchInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // ChannelsService consumer whose result feeds ChannelsListSearchInteractor.
      aChannelsService = (Binding<ChannelsService>) linker.requestBinding("com.obbelio.android.data.api.services.ChannelsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aChannelsService);
    }

    @Override
    public ChannelsSearchInteractor get() {
      // Cached under ChannelsSearchInteractor and then shared with the list-search interactor
      // built on it.
      return module.provideGetChannelsSearchInteractor(aChannelsService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HuluSeriesInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSeriesInteractor(HuluService)}.
   * @see com.obbelio.android.data.interactors.HuluSeriesInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluSeriesInteractor(HuluService)
   */
  public static final class ProvideHuluSeriesInteractorProvidesAdapter extends ProvidesBinding<HuluSeriesInteractor> {
    private final InteractorModule module;
    private Binding<HuluService> aService;

    public ProvideHuluSeriesInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HuluSeriesInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHuluSeriesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // HuluService consumer at the root of the chain that leads through
      // HuluSeriesPaginationInteractor to GetSectionContentInteractor.
      aService = (Binding<HuluService>) linker.requestBinding("com.obbelio.android.data.api.services.HuluService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public HuluSeriesInteractor get() {
      // Cached, so the series pagination interactor and any outside requester of
      // HuluSeriesInteractor share this instance.
      return module.provideHuluSeriesInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetChannelByIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelByIdInteractor(ChannelsService)}.
   * @see com.obbelio.android.data.interactors.GetChannelByIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelByIdInteractor(ChannelsService)
   */
  public static final class ProvideGetChannelByIdInteractorProvidesAdapter extends ProvidesBinding<GetChannelByIdInteractor> {
    private final InteractorModule module;
    private Binding<ChannelsService> aChannelsService;

    public ProvideGetChannelByIdInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetChannelByIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetChannelByIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // ChannelsService consumer with no dependents in this file.
      aChannelsService = (Binding<ChannelsService>) linker.requestBinding("com.obbelio.android.data.api.services.ChannelsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aChannelsService);
    }

    @Override
    public GetChannelByIdInteractor get() {
      // Cached under GetChannelByIdInteractor on first request.
      return module.provideGetChannelByIdInteractor(aChannelsService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetMoviesInteractor com.obbelio.android.data.interactors.InteractorModule.provideMoviesInteractor(MoviesService)}.
   * @see com.obbelio.android.data.interactors.GetMoviesInteractor com.obbelio.android.data.interactors.InteractorModule.provideMoviesInteractor(MoviesService)
   */
  public static final class ProvideMoviesInteractorProvidesAdapter3 extends ProvidesBinding<GetMoviesInteractor> {
    private final InteractorModule module;
    private Binding<MoviesService> aMoviesService;

    public ProvideMoviesInteractorProvidesAdapter3(InteractorModule module) {
      // Binds GetMoviesInteractor; the 3 suffix keeps this class apart from the adapters for
      // MoviesListInteractor, SearchListInteractor and SimilarListInteractor, which also name
      // provideMoviesInteractor.
      super("com.obbelio.android.data.interactors.GetMoviesInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideMoviesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aMoviesService = (Binding<MoviesService>) linker.requestBinding("com.obbelio.android.data.api.services.MoviesService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aMoviesService);
    }

    @Override
    public GetMoviesInteractor get() {
      // Resolves to the provideMoviesInteractor overload taking MoviesService; the result is the
      // input of MoviesListInteractor.
      return module.provideMoviesInteractor(aMoviesService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HuluEpisodeByIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluEpisodeByIdInteractor(HuluService)}.
   * @see com.obbelio.android.data.interactors.HuluEpisodeByIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluEpisodeByIdInteractor(HuluService)
   */
  public static final class ProvideHuluEpisodeByIdInteractorProvidesAdapter extends ProvidesBinding<HuluEpisodeByIdInteractor> {
    private final InteractorModule module;
    private Binding<HuluService> aService;

    public ProvideHuluEpisodeByIdInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HuluEpisodeByIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHuluEpisodeByIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // HuluService consumer with no dependents in this file.
      aService = (Binding<HuluService>) linker.requestBinding("com.obbelio.android.data.api.services.HuluService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public HuluEpisodeByIdInteractor get() {
      // Cached under HuluEpisodeByIdInteractor on first request.
      return module.provideHuluEpisodeByIdInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.ChannelsFollowedListInteractor com.obbelio.android.data.interactors.InteractorModule.provideChannelsFollowedListInteractor(ChannelsFollowedInteractor)}.
   * @see com.obbelio.android.data.interactors.ChannelsFollowedListInteractor com.obbelio.android.data.interactors.InteractorModule.provideChannelsFollowedListInteractor(ChannelsFollowedInteractor)
   */
  public static final class ProvideChannelsFollowedListInteractorProvidesAdapter extends ProvidesBinding<ChannelsFollowedListInteractor> {
    private final InteractorModule module;
    /**
     * Needs ChannelsFollowedInteractor from this module rather than ChannelsService directly.
     */
    private Binding<ChannelsFollowedInteractor> aChannelsFollowedInteractor;

    public ProvideChannelsFollowedListInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.ChannelsFollowedListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideChannelsFollowedListInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aChannelsFollowedInteractor = (Binding<ChannelsFollowedInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.ChannelsFollowedInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aChannelsFollowedInteractor);
    }

    @Override
    public ChannelsFollowedListInteractor get() {
      // First request: the followed-channels interactor is created or reused from ChannelsService,
      // then provideChannelsFollowedListInteractor wraps it.
      return module.provideChannelsFollowedListInteractor(aChannelsFollowedInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetWatchLaterVideoAssetsInteractor com.obbelio.android.data.interactors.InteractorModule.provideWatchLatersInteractor(CustomerService)}.
   * @see com.obbelio.android.data.interactors.GetWatchLaterVideoAssetsInteractor com.obbelio.android.data.interactors.InteractorModule.provideWatchLatersInteractor(CustomerService)
   */
  public static final class ProvideWatchLatersInteractorProvidesAdapter extends ProvidesBinding<GetWatchLaterVideoAssetsInteractor> {
    private final InteractorModule module;
    private Binding<CustomerService> aService;

    public ProvideWatchLatersInteractorProvidesAdapter(InteractorModule module) {
      // The key is GetWatchLaterVideoAssetsInteractor while the provider is
      // provideWatchLatersInteractor; WatchLaterListInteractor requests this key.
      super("com.obbelio.android.data.interactors.GetWatchLaterVideoAssetsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideWatchLatersInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aService = (Binding<CustomerService>) linker.requestBinding("com.obbelio.android.data.api.services.CustomerService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public GetWatchLaterVideoAssetsInteractor get() {
      // CustomerService consumer whose cached result backs the watch-later list.
      return module.provideWatchLatersInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.ChannelsListSearchInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelsListSearchInteractor(ChannelsSearchInteractor)}.
   * @see com.obbelio.android.data.interactors.ChannelsListSearchInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelsListSearchInteractor(ChannelsSearchInteractor)
   */
  public static final class ProvideGetChannelsListSearchInteractorProvidesAdapter extends ProvidesBinding<ChannelsListSearchInteractor> {
    private final InteractorModule module;
    /**
     * Needs ChannelsSearchInteractor from this module, which is built from ChannelsService.
     */
    private Binding<ChannelsSearchInteractor> aChannelsSearchInteractor;

    public ProvideGetChannelsListSearchInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.ChannelsListSearchInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetChannelsListSearchInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aChannelsSearchInteractor = (Binding<ChannelsSearchInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.ChannelsSearchInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aChannelsSearchInteractor);
    }

    @Override
    public ChannelsListSearchInteractor get() {
      // Wraps the cached ChannelsSearchInteractor, so both use one search interactor per graph.
      return module.provideGetChannelsListSearchInteractor(aChannelsSearchInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetCustomerInfoByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideCustomerInfoInteractor(CustomerService)}.
   * @see com.obbelio.android.data.interactors.GetCustomerInfoByOriginIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideCustomerInfoInteractor(CustomerService)
   */
  public static final class ProvideCustomerInfoInteractorProvidesAdapter extends ProvidesBinding<GetCustomerInfoByOriginIdInteractor> {
    private final InteractorModule module;
    private Binding<CustomerService> aService;

    public ProvideCustomerInfoInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetCustomerInfoByOriginIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideCustomerInfoInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // CustomerService consumer with no dependents in this file.
      aService = (Binding<CustomerService>) linker.requestBinding("com.obbelio.android.data.api.services.CustomerService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public GetCustomerInfoByOriginIdInteractor get() {
      // Key GetCustomerInfoByOriginIdInteractor, provider provideCustomerInfoInteractor; the
      // result is cached on first request.
      return module.provideCustomerInfoInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HistoryInteractor com.obbelio.android.data.interactors.InteractorModule.provideHistoryInteractor(CustomerService)}.
   * @see com.obbelio.android.data.interactors.HistoryInteractor com.obbelio.android.data.interactors.InteractorModule.provideHistoryInteractor(CustomerService)
   */
  public static final class ProvideHistoryInteractorProvidesAdapter extends ProvidesBinding<HistoryInteractor> {
    private final InteractorModule module;
    private Binding<CustomerService> aService;

    public ProvideHistoryInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HistoryInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHistoryInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // CustomerService consumer, distinct from GetHistoryVideoAssetsInteractor, which takes the
      // same service.
      aService = (Binding<CustomerService>) linker.requestBinding("com.obbelio.android.data.api.services.CustomerService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public HistoryInteractor get() {
      // Cached under HistoryInteractor; no adapter here depends on it.
      return module.provideHistoryInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HistoryListInteractor com.obbelio.android.data.interactors.InteractorModule.provideHistoryListInteractor(GetHistoryVideoAssetsInteractor)}.
   * @see com.obbelio.android.data.interactors.HistoryListInteractor com.obbelio.android.data.interactors.InteractorModule.provideHistoryListInteractor(GetHistoryVideoAssetsInteractor)
   */
  public static final class ProvideHistoryListInteractorProvidesAdapter extends ProvidesBinding<HistoryListInteractor> {
    private final InteractorModule module;
    /**
     * Named aPaginationInteractor but typed and keyed as GetHistoryVideoAssetsInteractor; the key
     * string in attach is what selects the binding.
     */
    private Binding<GetHistoryVideoAssetsInteractor> aPaginationInteractor;

    public ProvideHistoryListInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HistoryListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHistoryListInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aPaginationInteractor = (Binding<GetHistoryVideoAssetsInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetHistoryVideoAssetsInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aPaginationInteractor);
    }

    @Override
    public HistoryListInteractor get() {
      // First request: GetHistoryVideoAssetsInteractor is created or reused from CustomerService,
      // then provideHistoryListInteractor wraps it.
      return module.provideHistoryListInteractor(aPaginationInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.BlogPostsInteractor com.obbelio.android.data.interactors.InteractorModule.provideBlogPostsInteractor(BlogService)}.
   * @see com.obbelio.android.data.interactors.BlogPostsInteractor com.obbelio.android.data.interactors.InteractorModule.provideBlogPostsInteractor(BlogService)
   */
  public static final class ProvideBlogPostsInteractorProvidesAdapter extends ProvidesBinding<BlogPostsInteractor> {
    private final InteractorModule module;
    private Binding<BlogService> aService;

    public ProvideBlogPostsInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.BlogPostsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideBlogPostsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // BlogService has only this consumer in this file; the result feeds BlogPostsListInteractor.
      aService = (Binding<BlogService>) linker.requestBinding("com.obbelio.android.data.api.services.BlogService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public BlogPostsInteractor get() {
      // Cached under BlogPostsInteractor and then shared with the list interactor built on it.
      return module.provideBlogPostsInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.SearchListInteractor com.obbelio.android.data.interactors.InteractorModule.provideMoviesInteractor(SearchInteractor)}.
   * @see com.obbelio.android.data.interactors.SearchListInteractor com.obbelio.android.data.interactors.InteractorModule.provideMoviesInteractor(SearchInteractor)
   */
  public static final class ProvideMoviesInteractorProvidesAdapter2 extends ProvidesBinding<SearchListInteractor> {
    private final InteractorModule module;
    /**
     * Needs the SearchInteractor binding from this module, which is built from SearchService.
     */
    private Binding<SearchInteractor> aSearchInteractor;

    public ProvideMoviesInteractorProvidesAdapter2(InteractorModule module) {
      super("com.obbelio.android.data.interactors.SearchListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideMoviesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aSearchInteractor = (Binding<SearchInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.SearchInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSearchInteractor);
    }

    @Override
    public SearchListInteractor get() {
      // Resolves to the provideMoviesInteractor overload taking SearchInteractor, and the result
      // is bound as SearchListInteractor, not as a movies type.
      return module.provideMoviesInteractor(aSearchInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.SeriesListInteractor com.obbelio.android.data.interactors.InteractorModule.provideSeriesInteractor(GetSeriesInteractor)}.
   * @see com.obbelio.android.data.interactors.SeriesListInteractor com.obbelio.android.data.interactors.InteractorModule.provideSeriesInteractor(GetSeriesInteractor)
   */
  public static final class ProvideSeriesInteractorProvidesAdapter extends ProvidesBinding<SeriesListInteractor> {
    private final InteractorModule module;
    /**
     * Needs GetSeriesInteractor from this module, which is built from SeriesService.
     */
    private Binding<GetSeriesInteractor> aGetSeriesInteractor;

    public ProvideSeriesInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.SeriesListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideSeriesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aGetSeriesInteractor = (Binding<GetSeriesInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSeriesInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aGetSeriesInteractor);
    }

    @Override
    public SeriesListInteractor get() {
      // The result is the first of the four inputs GetSectionContentInteractor resolves.
      return module.provideSeriesInteractor(aGetSeriesInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.ChannelsListInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelsListInteractor(ChannelsInteractor)}.
   * @see com.obbelio.android.data.interactors.ChannelsListInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetChannelsListInteractor(ChannelsInteractor)
   */
  public static final class ProvideGetChannelsListInteractorProvidesAdapter extends ProvidesBinding<ChannelsListInteractor> {
    private final InteractorModule module;
    /**
     * Needs the ChannelsInteractor binding from this module.
     */
    private Binding<ChannelsInteractor> aChannelsInteractor;

    public ProvideGetChannelsListInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.ChannelsListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetChannelsListInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aChannelsInteractor = (Binding<ChannelsInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.ChannelsInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aChannelsInteractor);
    }

    @Override
    public ChannelsListInteractor get() {
      // First request: ChannelsInteractor is created or reused from ChannelsService, then
      // provideGetChannelsListInteractor wraps it.
      return module.provideGetChannelsListInteractor(aChannelsInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.MoviesListInteractor com.obbelio.android.data.interactors.InteractorModule.provideMoviesInteractor(GetMoviesInteractor)}.
   * @see com.obbelio.android.data.interactors.MoviesListInteractor com.obbelio.android.data.interactors.InteractorModule.provideMoviesInteractor(GetMoviesInteractor)
   */
  public static final class ProvideMoviesInteractorProvidesAdapter extends ProvidesBinding<MoviesListInteractor> {
    private final InteractorModule module;
    /**
     * Needs GetMoviesInteractor from this module, which is built from MoviesService.
     */
    private Binding<GetMoviesInteractor> aGetMoviesInteractor;

    public ProvideMoviesInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.MoviesListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideMoviesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aGetMoviesInteractor = (Binding<GetMoviesInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetMoviesInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aGetMoviesInteractor);
    }

    @Override
    public MoviesListInteractor get() {
      // Resolves to the provideMoviesInteractor overload taking GetMoviesInteractor; the result is
      // the second input of GetSectionContentInteractor.
      return module.provideMoviesInteractor(aGetMoviesInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetUpcomingEpisodesInteractor com.obbelio.android.data.interactors.InteractorModule.provideUpcomingEpisodesInteractor(SeriesService)}.
   * @see com.obbelio.android.data.interactors.GetUpcomingEpisodesInteractor com.obbelio.android.data.interactors.InteractorModule.provideUpcomingEpisodesInteractor(SeriesService)
   */
  public static final class ProvideUpcomingEpisodesInteractorProvidesAdapter extends ProvidesBinding<GetUpcomingEpisodesInteractor> {
    private final InteractorModule module;
    private Binding<SeriesService> aSeriesService;

    public ProvideUpcomingEpisodesInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetUpcomingEpisodesInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideUpcomingEpisodesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // SeriesService consumer with no dependents in this file.
      aSeriesService = (Binding<SeriesService>) linker.requestBinding("com.obbelio.android.data.api.services.SeriesService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSeriesService);
    }

    @Override
    public GetUpcomingEpisodesInteractor get() {
      // Cached under GetUpcomingEpisodesInteractor on first request.
      return module.provideUpcomingEpisodesInteractor(aSeriesService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.WatchLaterListInteractor com.obbelio.android.data.interactors.InteractorModule.provideWatchLaterListInteractor(GetWatchLaterVideoAssetsInteractor)}.
   * @see com.obbelio.android.data.interactors.WatchLaterListInteractor com.obbelio.android.data.interactors.InteractorModule.provideWatchLaterListInteractor(GetWatchLaterVideoAssetsInteractor)
   */
  public static final class ProvideWatchLaterListInteractorProvidesAdapter extends ProvidesBinding<WatchLaterListInteractor> {
    private final InteractorModule module;
    /**
     * Named aPaginationInteractor but keyed as GetWatchLaterVideoAssetsInteractor, which is built
     * in this module from CustomerService.
     */
    private Binding<GetWatchLaterVideoAssetsInteractor> aPaginationInteractor;

    public ProvideWatchLaterListInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.WatchLaterListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideWatchLaterListInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aPaginationInteractor = (Binding<GetWatchLaterVideoAssetsInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetWatchLaterVideoAssetsInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aPaginationInteractor);
    }

    @Override
    public WatchLaterListInteractor get() {
      // Wraps the cached watch-later video assets interactor, so both refer to one instance per
      // graph.
      return module.provideWatchLaterListInteractor(aPaginationInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetSeriesInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetSeriesInteractor(SeriesService)}.
   * @see com.obbelio.android.data.interactors.GetSeriesInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetSeriesInteractor(SeriesService)
   */
  public static final class ProvideGetSeriesInteractorProvidesAdapter extends ProvidesBinding<GetSeriesInteractor> {
    private final InteractorModule module;
    private Binding<SeriesService> aSeriesService;

    public ProvideGetSeriesInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetSeriesInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetSeriesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // SeriesService consumer whose result feeds SeriesListInteractor.
      aSeriesService = (Binding<SeriesService>) linker.requestBinding("com.obbelio.android.data.api.services.SeriesService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSeriesService);
    }

    @Override
    public GetSeriesInteractor get() {
      // Cached, so SeriesListInteractor and any outside requester of GetSeriesInteractor share
      // this instance.
      return module.provideGetSeriesInteractor(aSeriesService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetEpisodesByIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideEpisodesByIdInteractor(SeriesService)}.
   * @see com.obbelio.android.data.interactors.GetEpisodesByIdInteractor com.obbelio.android.data.interactors.InteractorModule.provideEpisodesByIdInteractor(SeriesService)
   */
  public static final class ProvideEpisodesByIdInteractorProvidesAdapter extends ProvidesBinding<GetEpisodesByIdInteractor> {
    private final InteractorModule module;
    private Binding<SeriesService> aSeriesService;

    public ProvideEpisodesByIdInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetEpisodesByIdInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideEpisodesByIdInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // SeriesService consumer with no dependents in this file.
      aSeriesService = (Binding<SeriesService>) linker.requestBinding("com.obbelio.android.data.api.services.SeriesService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSeriesService);
    }

    @Override
    public GetEpisodesByIdInteractor get() {
      // Cached under GetEpisodesByIdInteractor on first request.
      return module.provideEpisodesByIdInteractor(aSeriesService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetVideoInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetVideoInteractor(VideoService)}.
   * @see com.obbelio.android.data.interactors.GetVideoInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetVideoInteractor(VideoService)
   */
  public static final class ProvideGetVideoInteractorProvidesAdapter extends ProvidesBinding<GetVideoInteractor> {
    private final InteractorModule module;
    private Binding<VideoService> aVideoService;

    public ProvideGetVideoInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetVideoInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetVideoInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // VideoService is used only by this interactor here, and is a different key from
      // VideoAssetsService.
      aVideoService = (Binding<VideoService>) linker.requestBinding("com.obbelio.android.data.api.services.VideoService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aVideoService);
    }

    @Override
    public GetVideoInteractor get() {
      // Cached under GetVideoInteractor; nothing in this file depends on it.
      return module.provideGetVideoInteractor(aVideoService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.AddCommentInteractor com.obbelio.android.data.interactors.InteractorModule.provideAddCommentInteractor(CommentsService)}.
   * @see com.obbelio.android.data.interactors.AddCommentInteractor com.obbelio.android.data.interactors.InteractorModule.provideAddCommentInteractor(CommentsService)
   */
  public static final class ProvideAddCommentInteractorProvidesAdapter extends ProvidesBinding<AddCommentInteractor> {
    private final InteractorModule module;
    private Binding<CommentsService> aService;

    public ProvideAddCommentInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.AddCommentInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideAddCommentInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The last of the four CommentsService consumers in this file.
      aService = (Binding<CommentsService>) linker.requestBinding("com.obbelio.android.data.api.services.CommentsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public AddCommentInteractor get() {
      // Cached under AddCommentInteractor on first request.
      return module.provideAddCommentInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.HuluEpisodesPaginationInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluEpisodesPaginationInteractor(HuluEpisodesInteractor)}.
   * @see com.obbelio.android.data.interactors.HuluEpisodesPaginationInteractor com.obbelio.android.data.interactors.InteractorModule.provideHuluEpisodesPaginationInteractor(HuluEpisodesInteractor)
   */
  public static final class ProvideHuluEpisodesPaginationInteractorProvidesAdapter extends ProvidesBinding<HuluEpisodesPaginationInteractor> {
    private final InteractorModule module;
    /**
     * Needs HuluEpisodesInteractor from this module, which is built from HuluService.
     */
    private Binding<HuluEpisodesInteractor> aHuluEpisodesInteractor;

    public ProvideHuluEpisodesPaginationInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.HuluEpisodesPaginationInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideHuluEpisodesPaginationInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aHuluEpisodesInteractor = (Binding<HuluEpisodesInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.HuluEpisodesInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aHuluEpisodesInteractor);
    }

    @Override
    public HuluEpisodesPaginationInteractor get() {
      // Wraps the cached HuluEpisodesInteractor, so both use one instance per graph.
      return module.provideHuluEpisodesPaginationInteractor(aHuluEpisodesInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.BlogPostsListInteractor com.obbelio.android.data.interactors.InteractorModule.provideBlogPostsListInteractor(BlogPostsInteractor)}.
   * @see com.obbelio.android.data.interactors.BlogPostsListInteractor com.obbelio.android.data.interactors.InteractorModule.provideBlogPostsListInteractor(BlogPostsInteractor)
   */
  public static final class ProvideBlogPostsListInteractorProvidesAdapter extends ProvidesBinding<BlogPostsListInteractor> {
    private final InteractorModule module;
    /**
     * Needs BlogPostsInteractor from this module, which is built from BlogService.
     */
    private Binding<BlogPostsInteractor> aBlogPostsInteractor;

    public ProvideBlogPostsListInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.BlogPostsListInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideBlogPostsListInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aBlogPostsInteractor = (Binding<BlogPostsInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.BlogPostsInteractor", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aBlogPostsInteractor);
    }

    @Override
    public BlogPostsListInteractor get() {
      // First request: BlogPostsInteractor is created or reused, then
      // provideBlogPostsListInteractor wraps it.
      return module.provideBlogPostsListInteractor(aBlogPostsInteractor.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.GetReactionsInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetReactionsInteractor(ReactionsService)}.
   * @see com.obbelio.android.data.interactors.GetReactionsInteractor com.obbelio.android.data.interactors.InteractorModule.provideGetReactionsInteractor(ReactionsService)
   */
  public static final class ProvideGetReactionsInteractorProvidesAdapter extends ProvidesBinding<GetReactionsInteractor> {
    private final InteractorModule module;
    private Binding<ReactionsService> aService;

    public ProvideGetReactionsInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.GetReactionsInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideGetReactionsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // ReactionsService again, shared with AddReactionInteractor only.
      aService = (Binding<ReactionsService>) linker.requestBinding("com.obbelio.android.data.api.services.ReactionsService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aService);
    }

    @Override
    public GetReactionsInteractor get() {
      // Cached under GetReactionsInteractor; a separate singleton from the add-reaction
      // interactor.
      return module.provideGetReactionsInteractor(aService.get());
    }
  }

  /**
   * Provides a concrete instance of {@link com.obbelio.android.data.interactors.FeedBackInteractor com.obbelio.android.data.interactors.InteractorModule.provideFeedBackInteractor(FeedbackService)}.
   * @see com.obbelio.android.data.interactors.FeedBackInteractor com.obbelio.android.data.interactors.InteractorModule.provideFeedBackInteractor(FeedbackService)
   */
  public static final class ProvideFeedBackInteractorProvidesAdapter extends ProvidesBinding<FeedBackInteractor> {
    private final InteractorModule module;
    private Binding<FeedbackService> aFeedBackService;

    public ProvideFeedBackInteractorProvidesAdapter(InteractorModule module) {
      super("com.obbelio.android.data.interactors.FeedBackInteractor", true, "com.obbelio.android.data.interactors.InteractorModule", "provideFeedBackInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key spells FeedbackService, and only this string, not the field name, has to match the
      // binding supplied by another module.
      aFeedBackService = (Binding<FeedbackService>) linker.requestBinding("com.obbelio.android.data.api.services.FeedbackService", InteractorModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aFeedBackService);
    }

    @Override
    public FeedBackInteractor get() {
      // Cached under FeedBackInteractor on first request; nothing in this file depends on it.
      return module.provideFeedBackInteractor(aFeedBackService.get());
    }
  }
}
