/*
 * Declares the Dagger 1 module that wires the episode player screen. It keeps the EpisodeView it
 * was constructed with and provides a presenter bound to that view. It also provides comments and
 * reactions controllers, built from interactors, account, preferences and tracking objects that
 * come from the graph it extends. The matching ModuleAdapter turns each @Provides method into a
 * binding, so provider signatures and adapter code must stay in step.
 */
package com.obbelio.androidapp.ui.player.activity.episode

import android.content.SharedPreferences

import com.obbelio.android.data.interactors.AddCommentInteractor
import com.obbelio.android.data.interactors.AddComplaintInteractor
import com.obbelio.android.data.interactors.AddReactionInteractor
import com.obbelio.android.data.interactors.CommentsInteractor
import com.obbelio.android.data.interactors.CommentsSummaryInteractor
import com.obbelio.android.data.interactors.GetEpisodesInteractor
import com.obbelio.android.data.interactors.GetReactionsInteractor
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsControllerImpl
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsControllerImpl
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * complete = false lets the interactors, SharedPreferences and Tracker come from the UiModule
 * graph this module is added to rather than from here, and injects names EpisodePlayerActivity as
 * the class whose fields this graph fills.
 */
@Module(
        injects = arrayOf(
                EpisodePlayerActivity::class
        ),
        library = false,
        complete = false,
        addsTo = UiModule::class
)
class EpisodePlayerActivityModule constructor(private val view: EpisodePlayerPresenter.EpisodeView) {

    @Provides
    @Singleton
    fun providePresenter(
            sessionInteractor: GetSessionInteractor,
            getSerieInteractor: GetSerieByOriginIdInteractor,
            getEpisodesInteractor: GetEpisodesInteractor,
            contentItemConversionsProvider: ContentItemConversionsProvider): EpisodePlayerPresenter {
        // The session interactor is the first parameter here but the last constructor argument;
        // the adapter calls this method in parameter order, so only this body has to match the
        // constructor's order.
        return EpisodePlayerPresenter(view,
                getSerieInteractor,
                getEpisodesInteractor,
                contentItemConversionsProvider, sessionInteractor
        )
    }

    @Provides
    @Singleton
    fun provideCommentsController(
            addCommentInteractor: AddCommentInteractor,
            addComplaintInteractor: AddComplaintInteractor,
            commentsInteractor: CommentsInteractor,
            commentsSummaryInteractor: CommentsSummaryInteractor,
            accountController: AccountController,
            sharedPreferences: SharedPreferences,
            tracker: Tracker): CommentsController {
        return CommentsControllerImpl(
                addCommentInteractor,
                addComplaintInteractor,
                commentsInteractor,
                commentsSummaryInteractor, accountController,
                sharedPreferences,
                tracker
        )
    }

    /**
     * Reactions read SharedPreferences too, resolved through the same key as the comments
     * controller's preferences.
     */
    @Provides
    @Singleton
    fun provideReactionsController(sharedPreferences: SharedPreferences, getReactionsInteractor: GetReactionsInteractor, addReactionInteractor: AddReactionInteractor): ReactionsController {
        return ReactionsControllerImpl(sharedPreferences, getReactionsInteractor, addReactionInteractor)
    }
}
