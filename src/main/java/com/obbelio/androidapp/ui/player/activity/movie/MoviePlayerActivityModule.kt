/*
 * Declares what the movie player screen adds on top of UiModule's graph: the presenter, a comments
 * controller and a reactions controller. The module keeps the view handed in by the activity and
 * passes it to the presenter. Every other input is resolved from the graph. Each provider is
 * marked singleton, so the graph built with this module holds one instance per type.
 */
package com.obbelio.androidapp.ui.player.activity.movie

import android.content.SharedPreferences
import com.obbelio.android.data.interactors.AddCommentInteractor
import com.obbelio.android.data.interactors.AddComplaintInteractor
import com.obbelio.android.data.interactors.AddReactionInteractor
import com.obbelio.android.data.interactors.CommentsInteractor
import com.obbelio.android.data.interactors.CommentsSummaryInteractor
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetReactionsInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsControllerImpl
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsControllerImpl
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * MoviePlayerActivity dagger module.
 */
@Module(
        injects = arrayOf(MoviePlayerActivity::class),
        addsTo = UiModule::class,
        complete = false
)
/**
 * complete = false lets the interactors, AccountController, SharedPreferences, Tracker and
 * ULContentItemCreator come from the UiModule graph instead of this module.
 */
class MoviePlayerActivityModule(private val view: MoviePlayerPresenter.MovieView) {

    @Provides
    @Singleton
    fun providePresenter(getSessionInteractor: GetSessionInteractor,
                         movieByOriginIdInteractor: GetMovieByOriginIdInteractor,
                         contentItemCreator: ULContentItemCreator): MoviePlayerPresenter {
        // The parameters arrive in a different order from the one the presenter constructor takes.
        // The session interactor moves from first to last.
        return MoviePlayerPresenter(view, movieByOriginIdInteractor, contentItemCreator, getSessionInteractor)
    }

    /**
     * Being a singleton, one CommentsController is shared by every injection point in this
     * screen's graph.
     */
    @Provides
    @Singleton
    fun provideCommentsController(addCommentInteractor: AddCommentInteractor,
                                  addComplaintInteractor: AddComplaintInteractor,
                                  commentsInteractor: CommentsInteractor,
                                  commentsSummaryInteractor: CommentsSummaryInteractor,
                                  accountController: AccountController,
                                  sharedPreferences: SharedPreferences,
                                  tracker: Tracker): CommentsController {
        return CommentsControllerImpl(addCommentInteractor, addComplaintInteractor, commentsInteractor, commentsSummaryInteractor, accountController, sharedPreferences, tracker)
    }

    /**
     * Uses the same SharedPreferences binding as the comments controller, since both ask for the
     * unqualified type.
     */
    @Provides
    @Singleton
    fun provideReactionsController(sharedPreferences: SharedPreferences,
                                   getReactionsInteractor: GetReactionsInteractor,
                                   addReactionInteractor: AddReactionInteractor): ReactionsController {
        return ReactionsControllerImpl(sharedPreferences, getReactionsInteractor, addReactionInteractor)
    }
}
