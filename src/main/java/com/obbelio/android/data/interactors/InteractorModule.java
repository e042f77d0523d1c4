/*
 * Tells Dagger how to build each interactor of the data layer from API services and from other
 * interactors, and marks every binding @Singleton so one instance is shared within its object
 * graph. Service-backed interactors such as GetSeriesInteractor or GetMoviesInteractor form the
 * bottom layer. List and pagination interactors take one of those as their only argument, and
 * GetSectionContentInteractor and GetBrowseContentVerticalsInteractor sit above them. The
 * services, Context, Gson and both CmsService keys are not bound here, which complete = false
 * allows, and library = true lets bindings go unused. staticInjections makes Dagger fill static
 * fields of BaseBackendInteractor when injectStatics() is run on the graph.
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

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Interactots dependency module
 */
@dagger.Module(library = true,
        complete = false,
        staticInjections = {
                BaseBackendInteractor.class}
)
public class InteractorModule {


    // SeriesService is not provided in this module; with complete = false Dagger resolves it from
    // another module in the same graph.
    @Provides
    @Singleton
    public GetSerieByOriginIdInteractor provideSeriesByOriginIdIteractor(final SeriesService aSeriesService) {
        return new GetSerieByOriginIdInteractor(aSeriesService);
    }

    // The news interactor depends on nothing but NewsService.
    @Provides
    @Singleton
    public GetNewsInteractor provideGetNewsInteractor(final NewsService aNewsService) {
        return new GetNewsInteractor(aNewsService);
    }
    // GetEpisodesInteractor, GetEpisodesByIdInteractor and GetUpcomingEpisodesInteractor are three
    // separate singletons, even though all three receive the same SeriesService binding.
    @Provides
    @Singleton
    public GetEpisodesInteractor provideEpisodesInteractor(final SeriesService aSeriesService) {
        return new GetEpisodesInteractor(aSeriesService);
    }

    @Provides
    @Singleton
    public GetEpisodesByIdInteractor provideEpisodesByIdInteractor(final SeriesService aSeriesService) {
        return new GetEpisodesByIdInteractor(aSeriesService);
    }

    @Provides
    @Singleton
    public GetUpcomingEpisodesInteractor provideUpcomingEpisodesInteractor(final SeriesService aSeriesService) {
        return new GetUpcomingEpisodesInteractor(aSeriesService);
    }

    // Three interactors are built over SearchService. GetSimilarContentByOriginIdInteractor and
    // SearchInteractor are later wrapped by SimilarListInteractor and SearchListInteractor.
    @Provides
    @Singleton
    public GetTypeByOriginIdInteractor provideGetTypeByOriginIdInteractor(final SearchService aSearchService) {
        return new GetTypeByOriginIdInteractor(aSearchService);
    }

    @Provides
    @Singleton
    public GetSimilarContentByOriginIdInteractor provideGetSimilarContentByOriginIdInteractor(final SearchService aSearchService) {
        return new GetSimilarContentByOriginIdInteractor(aSearchService);
    }

    @Provides
    @Singleton
    public SearchInteractor provideSearchInteractor(final SearchService aSearchService) {
        // SearchInteractor's constructor is protected, and this call reaches it only because the
        // module sits in the same package.
        return new SearchInteractor(aSearchService);
    }

    @Provides
    @Singleton
    public FeedBackInteractor provideFeedBackInteractor(final FeedbackService aFeedBackService) {
        return new FeedBackInteractor(aFeedBackService);
    }

    // This method has the same name as the SearchInteractor provider above. Java accepts the
    // overload because the parameter type differs, and Dagger binds it by its return type,
    // GetGenresInteractor.
    @Provides
    @Singleton
    public GetGenresInteractor provideSearchInteractor(final GenresService aGenresService) {
        return new GetGenresInteractor(aGenresService);
    }

    // GetMoviesInteractor is also injected into MoviesListInteractor below, so the list and any
    // direct user share this single instance.
    @Provides
    @Singleton
    public GetMoviesInteractor provideMoviesInteractor(final MoviesService aMoviesService) {
        return new GetMoviesInteractor(aMoviesService);
    }

    @Provides
    @Singleton
    public GetMovieByOriginIdInteractor provideGetMovieByOriginIdInteractor(final MoviesService aMoviesService) {
        return new GetMovieByOriginIdInteractor(aMoviesService);
    }

    @Provides
    @Singleton
    public GetVideoInteractor provideGetVideoInteractor(final VideoService aVideoService) {
        return new GetVideoInteractor(aVideoService);
    }

    @Provides
    @Singleton
    public GetSeriesInteractor provideGetSeriesInteractor(final SeriesService aSeriesService) {
        return new GetSeriesInteractor(aSeriesService);
    }

    // LikeFacadeInteractor also has a protected constructor. It gets CustomerService, the same
    // binding used by the watch-later, history and customer-info interactors.
    @Provides
    @Singleton
    public LikeFacadeInteractor provideLikeFacadeInteractor(final CustomerService aService) {
        return new LikeFacadeInteractor(aService);
    }

    // From here on, list interactors wrap a get-interactor: Dagger first builds or reuses the
    // singleton GetSeriesInteractor and then passes it in.
    @Provides
    @Singleton
    public SeriesListInteractor provideSeriesInteractor(GetSeriesInteractor aGetSeriesInteractor) {
        return new SeriesListInteractor(aGetSeriesInteractor);
    }

    // MoviesListInteractor keeps a one-shot refresh flag, so as a singleton, setting that flag
    // changes the next request made by any of its users.
    @Provides
    @Singleton
    public MoviesListInteractor provideMoviesInteractor(GetMoviesInteractor aGetMoviesInteractor) {
        return new MoviesListInteractor(aGetMoviesInteractor);
    }

    @Provides
    @Singleton
    public GetVideoAssetsInteractor provideVideoAssetsInteractor(VideoAssetsService aVideoAssetsService) {
        return new GetVideoAssetsInteractor(aVideoAssetsService);
    }

    // This shares its name with the GetVideoAssetsInteractor provider above. The overload compiles
    // because the parameter types differ, and the return type makes it a separate binding.
    @Provides
    @Singleton
    public VideoAssetsListInteractor provideVideoAssetsInteractor(GetVideoAssetsInteractor aGetVideoAssetsInteractor) {
        return new VideoAssetsListInteractor(aGetVideoAssetsInteractor);
    }

    // The name provideMoviesInteractor is used by four methods in this class. They compile as
    // overloads because each takes a different type, and Dagger binds each one by return type, so
    // this one yields SearchListInteractor.
    @Provides
    @Singleton
    public SearchListInteractor provideMoviesInteractor(SearchInteractor aSearchInteractor) {
        return new SearchListInteractor(aSearchInteractor);
    }

    @Provides
    @Singleton
    public SimilarListInteractor provideMoviesInteractor(GetSimilarContentByOriginIdInteractor aGetSimilarContentByOriginIdInteractor) {
        return new SimilarListInteractor(aGetSimilarContentByOriginIdInteractor);
    }


    // The watch-later interactors use two bindings over CustomerService. The paging one feeds
    // WatchLaterListInteractor, and WatchLaterInteractor is built directly from the service.
    @Provides
    @Singleton
    public GetWatchLaterVideoAssetsInteractor provideWatchLatersInteractor(CustomerService aService) {
        return new GetWatchLaterVideoAssetsInteractor(aService);
    }

    @Provides
    @Singleton
    public WatchLaterInteractor provideWatchLaterInteractor(CustomerService aService){
        return new WatchLaterInteractor(aService);
    }

    @Provides
    @Singleton
    public WatchLaterListInteractor provideWatchLaterListInteractor(GetWatchLaterVideoAssetsInteractor aPaginationInteractor) {
        return new WatchLaterListInteractor(aPaginationInteractor);
    }


    // History follows the same shape as watch later: one interactor pages the assets for
    // HistoryListInteractor, and a separate one takes the service directly.
    @Provides
    @Singleton
    public GetHistoryVideoAssetsInteractor provideHistoriesInteractor(CustomerService aService) {
        return new GetHistoryVideoAssetsInteractor(aService);
    }

    @Provides
    @Singleton
    public HistoryInteractor provideHistoryInteractor(CustomerService aService){
        return new HistoryInteractor(aService);
    }

    @Provides
    @Singleton
    public HistoryListInteractor provideHistoryListInteractor(GetHistoryVideoAssetsInteractor aPaginationInteractor) {
        return new HistoryListInteractor(aPaginationInteractor);
    }

    // Needs two distinct CmsService keys, the unqualified one and the one qualified
    // @Named("splash"). Both must be bound elsewhere, as must the Gson qualified "cms" and an
    // android Context.
    @Provides
    @Singleton
    public GetSessionInteractor provideGetSessionInteractor(CountryCodeService aCountryCodeService,
                                                            CmsService aCmsService,
                                                            @Named("splash") CmsService aSplashCmsService,
                                                            @Named("cms") Gson aGson,
                                                            Context aContext) {
        return new GetSessionInteractor(aCountryCodeService, aCmsService, aSplashCmsService, aGson, aContext);
    }

    // Combines three list interactors with Hulu series pagination. Declaration order in the module
    // does not matter, so HuluSeriesPaginationInteractor, provided further down, is still resolved
    // by type.
    @Provides
    @Singleton
    public GetSectionContentInteractor provideSectionInteractor(SeriesListInteractor aSeriesListInteractor,
                                                                MoviesListInteractor aMoviesListInteractor,
                                                                VideoAssetsListInteractor aVideoAssetsListInteractor,
                                                                HuluSeriesPaginationInteractor aHuluSeriesPaginationInteractor) {
        return new GetSectionContentInteractor(aSeriesListInteractor, aMoviesListInteractor, aVideoAssetsListInteractor,aHuluSeriesPaginationInteractor);
    }


    // Receives the same GetSessionInteractor singleton as every other consumer in the graph.
    @Provides
    @Singleton
    public GetBrowseContentVerticalsInteractor provideBrowseContentVerticalsInteractor(GetSessionInteractor aGetSessionInteractor) {
        return new GetBrowseContentVerticalsInteractor(aGetSessionInteractor);
    }

    @Provides
    @Singleton
    public ChannelsInteractor provideGetChannelInteractor(ChannelsService aChannelsService) {
        return new ChannelsInteractor(aChannelsService);
    }

    // ChannelsListSearchInteractor wraps ChannelsSearchInteractor, whose provider follows. This
    // mirrors ChannelsListInteractor over ChannelsInteractor.
    @Provides
    @Singleton
    public ChannelsListSearchInteractor provideGetChannelsListSearchInteractor(ChannelsSearchInteractor aChannelsSearchInteractor) {
        return new ChannelsListSearchInteractor(aChannelsSearchInteractor);
    }

    @Provides
    @Singleton
    public ChannelsSearchInteractor provideGetChannelsSearchInteractor(ChannelsService aChannelsService) {
        return new ChannelsSearchInteractor(aChannelsService);
    }

    @Provides
    @Singleton
    public ChannelsListInteractor provideGetChannelsListInteractor(ChannelsInteractor aChannelsInteractor) {
        return new ChannelsListInteractor(aChannelsInteractor);
    }

    // Follow actions and the followed-channels query are separate singletons over ChannelsService.
    // The followed query then backs ChannelsFollowedListInteractor.
    @Provides
    @Singleton
    public ChannelsFollowFacadeInteractor provideChannelsFollowInteractor(final ChannelsService aChannelsService) {
        return new ChannelsFollowFacadeInteractor(aChannelsService);
    }

    @Provides
    @Singleton
    public ChannelsFollowedInteractor provideChannelsFollowedInteractor(final ChannelsService aChannelsService) {
        return new ChannelsFollowedInteractor(aChannelsService);
    }

    @Provides
    @Singleton
    public ChannelsFollowedListInteractor provideChannelsFollowedListInteractor(ChannelsFollowedInteractor aChannelsFollowedInteractor) {
        return new ChannelsFollowedListInteractor(aChannelsFollowedInteractor);
    }

    @Provides
    @Singleton
    public GetChannelByIdInteractor provideGetChannelByIdInteractor(ChannelsService aChannelsService){
        return new GetChannelByIdInteractor(aChannelsService);
    }

    // The related-content lookup uses MetadataService and is wrapped by
    // GetRelatedContentListInteractor.
    @Provides
    @Singleton
    public GetRelatedContentByOriginIdInteractor provideGetRelatedByOriginIdInteractor(MetadataService aService) {
        return new GetRelatedContentByOriginIdInteractor(aService);
    }

    @Provides
    @Singleton
    public GetRelatedContentListInteractor provideGetRelatedListInteractor(GetRelatedContentByOriginIdInteractor aInteractor) {
        return new GetRelatedContentListInteractor(aInteractor);
    }

    @Provides
    @Singleton
    public GetEpisodeByOriginIdInteractor provideGetEpisodeByOriginIdInteractor(EpisodesService aService) {
        return new GetEpisodeByOriginIdInteractor(aService);
    }

    // Likes pagination uses MetadataService, not the CustomerService that LikeFacadeInteractor
    // uses, and LikesListInteractor wraps it.
    @Provides
    @Singleton
    public LikesPaginationInteractor provideLikesPaginationInteractor(final MetadataService aService) {
        return new LikesPaginationInteractor(aService);
    }

    @Provides
    @Singleton
    public LikesListInteractor provideLikesListInteractor(final LikesPaginationInteractor aPaginationInteractor) {
        return new LikesListInteractor(aPaginationInteractor);
    }


    // Four interactors share CommentsService, each as its own singleton.
    @Provides
    @Singleton
    public CommentsInteractor provideCommentsInteractor(final CommentsService aService) {
        return new CommentsInteractor(aService);
    }

    @Provides
    @Singleton
    public CommentsSummaryInteractor provideCommentsSummaryInteractor(final CommentsService aService) {
        return new CommentsSummaryInteractor(aService);
    }

    @Provides
    @Singleton
    public AddCommentInteractor provideAddCommentInteractor(final CommentsService aService) {
        return new AddCommentInteractor(aService);
    }

    @Provides
    @Singleton
    public AddComplaintInteractor provideAddComplaintInteractor(final CommentsService aService) {
        return new AddComplaintInteractor(aService);
    }

    // Reading and adding reactions are split into two singletons over ReactionsService.
    @Provides
    @Singleton
    public GetReactionsInteractor provideGetReactionsInteractor(final ReactionsService aService) {
        return new GetReactionsInteractor(aService);
    }

    @Provides
    @Singleton
    public AddReactionInteractor provideAddReactionInteractor(final ReactionsService aService) {
        return new AddReactionInteractor(aService);
    }

    @Provides
    @Singleton
    public GetCustomerInfoByOriginIdInteractor provideCustomerInfoInteractor(final CustomerService aService) {
        return new GetCustomerInfoByOriginIdInteractor(aService);
    }

    // Hulu interactors use the same layering: by-id and list interactors over HuluService, with a
    // pagination interactor over each list interactor for series, episodes and search.
    @Provides
    @Singleton
    public HuluSeriesByIdInteractor provideHuluSeriesByIdInteractor(final HuluService aService) {
        return new HuluSeriesByIdInteractor(aService);
    }

    @Provides
    @Singleton
    public HuluSeriesInteractor provideHuluSeriesInteractor(final HuluService aService) {
        return new HuluSeriesInteractor(aService);
    }

    @Provides
    @Singleton
    public HuluSeriesPaginationInteractor provideHuluSeriesPaginationInteractor(HuluSeriesInteractor aHuluSeriesInteractor) {
        return new HuluSeriesPaginationInteractor(aHuluSeriesInteractor);
    }

    @Provides
    @Singleton
    public HuluEpisodeByIdInteractor provideHuluEpisodeByIdInteractor(final HuluService aService) {
        return new HuluEpisodeByIdInteractor(aService);
    }

    @Provides
    @Singleton
    public HuluEpisodesInteractor provideHuluEpisodesInteractor(final HuluService aService) {
        return new HuluEpisodesInteractor(aService);
    }

    @Provides
    @Singleton
    public HuluEpisodesPaginationInteractor provideHuluEpisodesPaginationInteractor(HuluEpisodesInteractor aHuluEpisodesInteractor) {
        return new HuluEpisodesPaginationInteractor(aHuluEpisodesInteractor);
    }

    @Provides
    @Singleton
    public HuluSearchInteractor provideHuluSearchInteractor(final HuluService aService) {
        return new HuluSearchInteractor(aService);
    }

    @Provides
    @Singleton
    public HuluSearchPaginationInteractor provideHuluSearchPaginationInteractor(HuluSearchInteractor aHuluSearchInteractor) {
        return new HuluSearchPaginationInteractor(aHuluSearchInteractor);
    }

    // Blog posts follow the same two-level pattern, with BlogPostsListInteractor built over
    // BlogPostsInteractor.
    @Provides
    @Singleton
    public BlogPostsInteractor provideBlogPostsInteractor(final BlogService aService) {
        return new BlogPostsInteractor(aService);
    }

    @Provides
    @Singleton
    public BlogPostsListInteractor provideBlogPostsListInteractor(BlogPostsInteractor aBlogPostsInteractor) {
        return new BlogPostsListInteractor(aBlogPostsInteractor);
    }




}
