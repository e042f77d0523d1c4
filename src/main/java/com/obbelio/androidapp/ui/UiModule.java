/*
 * Declares how the UI layer's shared controllers and helpers are built from interactors,
 * AccountController and Tracker supplied elsewhere in the object graph. Each provider method only
 * constructs its result from its parameters. Because every method is @Singleton, the graph keeps
 * one instance of each result. Some results feed others: WatchLaterController goes into
 * HistoryController and ULContentItemCreator, LikeController goes into ULContentItemCreator, and
 * ULContentItemCreator goes into ContentItemConversionsProvider.
 */
package com.obbelio.androidapp.ui;

import com.obbelio.android.data.interactors.ChannelsFollowFacadeInteractor;
import com.obbelio.android.data.interactors.GetCustomerInfoByOriginIdInteractor;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor;
import com.obbelio.android.data.interactors.GetVideoInteractor;
import com.obbelio.android.data.interactors.HistoryInteractor;
import com.obbelio.android.data.interactors.LikeFacadeInteractor;
import com.obbelio.android.data.interactors.WatchLaterInteractor;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.common.controllers.FollowController;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator;
import com.obbelio.androidapp.ui.player.controller.VideoProvider;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false lets the interactors, AccountController and Tracker come from other modules.
 * library = true keeps providers nobody requests from being errors. injects lists the classes
 * whose members a graph built with this module may inject.
 */
@Module(
		library = true,
		complete = false,
		injects = {
				LikeController.class, WatchLaterController.class, AccountController.class
		}
)
public class UiModule {

	// Parameters are passed to the constructor in the same order they arrive.
	@Provides
	@Singleton
	public LikeController provideLikeController(final LikeFacadeInteractor aLikeFacadeInteractor,
	                                            final GetTypeByOriginIdInteractor aSearchByOriginIdInteractor,
	                                            final AccountController aAccountController,
	                                            final Tracker aTracker){
		return new LikeController(aLikeFacadeInteractor, aSearchByOriginIdInteractor,
				aAccountController, aTracker);
	}

	// Singleton scope means HistoryController and ULContentItemCreator receive this same instance
	// rather than separate ones.
	@Provides
	@Singleton
    public WatchLaterController provideWatchLaterController(final WatchLaterInteractor aWatchLaterInteractor,
                                                            final GetTypeByOriginIdInteractor aSearchByOriginIdInteractor,
                                                            final AccountController aAccountController,
                                                            final Tracker aTracker){
		return new WatchLaterController(aWatchLaterInteractor, aSearchByOriginIdInteractor,
                aAccountController, aTracker);
	}

	// Takes the WatchLaterController from the provider above instead of constructing one, so it
	// needs no WatchLaterInteractor parameter of its own.
	@Provides
	@Singleton
    public HistoryController provideHistoryController(final WatchLaterController aWatchLaterController,
	                                                  final HistoryInteractor aHistoryInteractor,
	                                                  final GetCustomerInfoByOriginIdInteractor aCustomerInfoInteractor,
	                                                  final AccountController aAccountController){
		return new HistoryController(aWatchLaterController, aHistoryInteractor,
                aCustomerInfoInteractor, aAccountController);
	}

	// Uses the same AccountController and Tracker bindings as the Like and WatchLater providers.
	@Provides
	@Singleton
	public FollowController provideFollowController(final AccountController aAccountController,
	                                                final ChannelsFollowFacadeInteractor aChannelsFollowFacadeInteractor,
	                                                final Tracker aTracker) {
		return new FollowController(aAccountController, aChannelsFollowFacadeInteractor, aTracker);
	}

	// Depends on provideCreator below; declaration order does not matter, because parameters are
	// resolved by type.
	@Provides
	@Singleton
	public ContentItemConversionsProvider provideConversion(final ULContentItemCreator aContentItemCreator) {
		return new ContentItemConversionsProvider(aContentItemCreator);
	}

	// Receives the two singleton controllers, so any list items it creates share them with the
	// rest of the graph.
	@Provides
	@Singleton
	public ULContentItemCreator provideCreator(final WatchLaterController aWatchLaterController, final LikeController aLikeController) {
		return new ULContentItemCreator(aWatchLaterController, aLikeController);
	}

	// No other provider in this module consumes the VideoProvider it returns.
	@Provides
	@Singleton
	public VideoProvider provideVideoProvider(final GetVideoInteractor aGetVideoInteractor, final GetSessionInteractor aGetSessionInteractor) {
		return new VideoProvider(aGetVideoInteractor, aGetSessionInteractor);
	}
}
