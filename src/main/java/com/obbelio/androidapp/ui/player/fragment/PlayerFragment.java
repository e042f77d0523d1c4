/*
 * Runs a video player screen by picking a local or a cast controller from
 * CastVideoManager.isConnected, and keeps the data that must outlive a controller swap or a saved
 * state: play item, session, resume position and ad config. startPlayer releases the old
 * controller, builds one of the right type, attaches observers and loads the item. resumePlayer,
 * called from onResume and from every cast connection callback, either resumes the current
 * controller or swaps it through restartPlayer and stopPlayer. Controller events come back through
 * onEvent, which passes them to the weakly held observers in priority order and saves history on
 * pause, finish and episode changes.
 */
package com.obbelio.androidapp.ui.player.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.ApplicationMetadata;
import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.Session;
import com.obbelio.androidapp.Broadcast;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ccast.manager.callbacks.VideoCastManagerListenerImpl;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.events.technical.DeviceCastTypeEvent;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient;
import com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingClient;
import com.obbelio.androidapp.ui.player.controller.PlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerController.PlayerControllerType;
import com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdShowConfig;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.event.PlayerEventData;
import com.obbelio.androidapp.ui.player.event.PlayerEventObserver;
import com.obbelio.androidapp.ui.player.event.observer.PlayerAutoPlayObserver;
import com.obbelio.androidapp.ui.player.event.observer.PlayerFreezingObserver;
import com.obbelio.androidapp.ui.player.event.observer.PlayerTrackingObserver;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Player fragment does not hold any player logic, its only task is to manage {@link PlayerController}
 * instances (local or Chromecast) and share content between them. Access to the controller instance
 * should be provided through this fragment.
 * <p>
 * When the cast connection state changes, the player is resumed and, if the current controller
 * does not match the connection state, restarted with the fitting controller.
 */
public class PlayerFragment extends InjectionFragment implements HistoryUiClient
{
    /**
     * Argument keys written by newInstance and read back in onViewCreated when the fragment starts
     * without saved state.
     */
    public static final String PARAM_PLAY_ITEM = "play_item";
    public static final String PARAM_START_IN_FULLSCREEN = "start_in_fullscreen";
    public static final String PARAM_AUTO_PLAY = "auto_play";
    public static final String PARAM_SESSION = "session";

    /**
     * Keys for the saved state bundle, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private final String SAVED_PLAY_ITEM = "saved_play_item";
    private final String SAVED_SESSION = "saved_session";
    private final String SAVED_AD_SHOW_CONFIG = "saved_ad_show_config";
    private final String SAVED_LAST_POS_SECS = "saved_last_pos_secs";

    /**
     * Null before the first start and after stopPlayer. Its concrete type must match the cast
     * connection, which isPlayerControllerCorrect checks.
     */
    private PlayerController mPlayerController;
    private PlayItem mPlayItem;
    private Session mSession;
    /**
     * Resume position in seconds for mPlayItem. It is reset to 0 when a different item is
     * restarted, on next or previous episode, and on a history clear.
     */
    private int mLastPosSecs;
    /**
     * Ad state for mPlayItem. It is cleared on the same item changes as mLastPosSecs and is handed
     * out only for the matching origin id.
     */
    private AdShowConfig mAdShowConfig;

    @Inject
    CastVideoManager mCastManager;
    @Inject
    Lazy<CastPlayerController> mCastPlayerControllerLazy;
    @Inject
    Lazy<LocalPlayerController> mLocalPlayerControllerLazy;
    @Inject
    GoogleIndexingClient mIndexingClient;
    @Inject
    HistoryController mHistoryController;
    @Inject
    Tracker mTracker;
    @Inject
    SharedPreferences mPreferences;

    /**
     * Filled by ButterKnife.bind in onCreateView.
     */
    @Bind(R.id.frg_player__root)
    FrameLayout mUiContainer;

    private PlayerFreezingObserver mPlayerFreezingObserver;
    private PlayerAutoPlayObserver mPlayerAutoPlayObserver;
    private PlayerTrackingObserver mPlayerTrackingObserver;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts reach the
     * controller only while the fragment is resumed.
     */
    private final PlayerBroadcastReceiver mPlayerBroadcastReceiver = new PlayerBroadcastReceiver();
    /**
     * The set is backed by a WeakHashMap, so an observer is held only weakly and duplicates are
     * ignored. The fragment's own three observers stay alive through their fields; one added from
     * outside needs a strong reference elsewhere.
     */
    private final Collection<PlayerEventObserver> mObservers = Collections.newSetFromMap(
            new WeakHashMap<PlayerEventObserver, Boolean>());

    /**
     * The values go into the arguments bundle so they are still there when the framework recreates
     * the fragment.
     */
    public static PlayerFragment newInstance(PlayItem aPlayItem,
                                             boolean aStartInFullscreen,
                                             boolean aAutoPlay,
                                             Session aSession)
    {
        Timber.d("newInstance");
        final PlayerFragment playerFragment = new PlayerFragment();
        final Bundle args = new Bundle();
        args.putParcelable(PARAM_PLAY_ITEM, aPlayItem);
        args.putBoolean(PARAM_START_IN_FULLSCREEN, aStartInFullscreen);
        args.putBoolean(PARAM_AUTO_PLAY, aAutoPlay);
        args.putParcelable(PARAM_SESSION, aSession);
        playerFragment.setArguments(args);
        return playerFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers for onUpdatedHistory and onClearHistory; onDestroy removes the registration.
        mHistoryController.addUiClient(this);
        // Without this, the player setting item would not reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.frg_player, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A fresh start reads the arguments and starts at once. After recreation only the data is
        // restored; the controller is built later, when onResume calls resumePlayer, finds no
        // controller and restarts with the restored item, keeping its position because the item is
        // equal.
        if (savedInstanceState == null ||
            mLocalPlayerControllerLazy == null ||
            mCastPlayerControllerLazy == null)
        {
            startPlayer(
                    (PlayItem) getArguments().getParcelable(PARAM_PLAY_ITEM),
                    (Session) getArguments().getParcelable(PARAM_SESSION),
                    getArguments().getBoolean(PARAM_AUTO_PLAY),
                    getArguments().getBoolean(PARAM_START_IN_FULLSCREEN));
        }
        else
        {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Restores data only; mPlayerController stays null until resumePlayer rebuilds it.
     */
    private void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        Timber.d("onRestoreInstanceState");
        mPlayItem = savedInstanceState.getParcelable(SAVED_PLAY_ITEM);
        mSession = savedInstanceState.getParcelable(SAVED_SESSION);
        mAdShowConfig = savedInstanceState.getParcelable(SAVED_AD_SHOW_CONFIG);
        mLastPosSecs = savedInstanceState.getInt(SAVED_LAST_POS_SECS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem)
    {
        // The settings item counts as handled even when there is no controller to show settings
        // on.
        boolean result = false;
        switch (aItem.getItemId())
        {
            case R.id.toolbar_menu_item__player_setting:
                if (mPlayerController != null)
                {
                    mPlayerController.showSettings();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(aItem);
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(final Bundle aSavedData)
    {
        Timber.d("onSaveInstanceState");
        // mLastPosSecs is kept current through setLastPosition, so the saved value is the last
        // reported position for the current item.
        aSavedData.putParcelable(SAVED_PLAY_ITEM, mPlayItem);
        aSavedData.putParcelable(SAVED_SESSION, mSession);
        aSavedData.putParcelable(SAVED_AD_SHOW_CONFIG, mAdShowConfig);
        aSavedData.putInt(SAVED_LAST_POS_SECS, mLastPosSecs);
        super.onSaveInstanceState(aSavedData);
    }

    /**
     * <p>Start player method:
     * 1) stops previous player instance
     * 2) init chromecast if device is connected
     * 3) creates a new player controller
     * 4) loads playback queue into controller
     *
     * @param aPlayItem playback queue
     */
    public void startPlayer(PlayItem aPlayItem, Session aSession, boolean aAutoPlay, boolean aStartInFullScreen)
    {
        Timber.d("startPlayer");
        // The previous values are kept so that a rejected start can roll back, and so that the new
        // session can be compared with the old one.
        final PlayItem previousPlayItem = mPlayItem;
        final Session previousSession = mSession;
        mSession = aSession;
        mPlayItem = aPlayItem;

        // A null item or an empty queue leaves the current controller, item and session untouched
        // and only logs.
        if (mPlayItem != null && !isEmptyQueue())
        {
            if (mPlayerController != null)
            {
                mPlayerController.release();
            }

            // The tracking observer is built with a session, so it is dropped when the session
            // changes; two null sessions count as equal. Example: with S1 before and S2 now, the
            // observer is removed and registerPlayerObservers then builds a new one with S2.
            if (mPlayerTrackingObserver != null &&
                !(aSession == null ? previousSession == null : aSession.equals(previousSession)))
            {
                unregisterObserver(mPlayerTrackingObserver);
                mPlayerTrackingObserver = null;
            }

            // The controller type follows the live cast connection, and the tracker's global state
            // gets the matching type's trackerName.
            if (mCastManager.isConnected())
            {
                mPlayerController = createPlayerController(PlayerController.PlayerControllerType.CHROMECAST);
                mTracker.updateGlobalState(new DeviceCastTypeEvent(PlayerControllerType.CHROMECAST.trackerName));
            }
            else
            {
                mPlayerController = createPlayerController(PlayerController.PlayerControllerType.LOCAL);
                mTracker.updateGlobalState(new DeviceCastTypeEvent(PlayerControllerType.LOCAL.trackerName));
            }

            if (mPlayerController != null)
            {
                // Observers are registered before load, so they are in place for the events load
                // produces.
                registerPlayerObservers(mPlayerController);
                // Cast playback never starts in fullscreen. Example: aStartInFullScreen true with
                // a CHROMECAST controller gives false.
                boolean isFullScreen =
                    aStartInFullScreen && (mPlayerController.getType() != PlayerControllerType.CHROMECAST);
                mPlayerController.setFullScreen(isFullScreen);
                mPlayerController.load(mPlayItem, aAutoPlay, true);
            }
        }
        else
        {
            // Roll back so a bad request leaves the current item and session in place.
            Timber.w("Player's initial data is not correct");
            mSession = previousSession;
            mPlayItem = previousPlayItem;
        }
    }

    /**
     * <p>Resume player method:
     * 1) if current cast connection is not ok rebuild player and restart playback
     * 2) if current player data is not ok restart player
     * 3) everything is ok, just call onUiResume method
     *
     * @param aPlayItem playback queue
     */
    public void resumePlayer(PlayItem aPlayItem, Session aSession, boolean aAutoPlay, boolean aStartInFullScreen)
    {
        Timber.d("resumePlayer");
        // If the item, controller and connection type all fit, the controller is only resumed.
        // Otherwise restartPlayer rebuilds it; with both the given and the current item null,
        // startPlayer then rejects the request and only logs.
        if (!isPlayerCorrect(aPlayItem))
        {
            restartPlayer(aPlayItem, aSession, aAutoPlay, aStartInFullScreen);
        }
        else if (mPlayerController != null)
        {
            mPlayerController.onUiResume();
        }
    }

    /**
     * <p>Restart player method:
     * 1) check if current player controller is not correct if so stop it
     * 2) start player with the new data
     *
     * @param aPlayItem playback queue or a single PlayItem
     */
    private void restartPlayer(PlayItem aPlayItem, Session aSession, boolean aAutoPlay, boolean aStartInFullScreen)
    {
        Timber.d("restartPlayer");
        // A different item starts from zero without old ad state; a null or equal item keeps both
        // values.
        if (aPlayItem != null && !aPlayItem.equals(mPlayItem))
        {
            mLastPosSecs = 0;
            mAdShowConfig = null;
        }

        // On a type mismatch, stopPlayer also drops every observer, so new ones are built for the
        // new controller. When the type fits, startPlayer only releases the old controller and the
        // existing observers stay.
        if (!isPlayerControllerCorrect())
        {
            stopPlayer();
        }
        startPlayer(aPlayItem, aSession, aAutoPlay, aStartInFullScreen);
    }

    private void stopPlayer()
    {
        Timber.d("stopPlayer");
        if (mPlayerController != null)
        {
            mPlayerController.release();
            mPlayerController = null;
        }
        unregisterPlayerObservers();
    }

    /**
     * A null aPlayItem means "keep the current item". onResume passes mPlayItem itself, so there
     * the result depends only on whether a controller exists and matches the connection.
     */
    private boolean isPlayerCorrect(PlayItem aPlayItem)
    {
        return mPlayItem != null &&
               mPlayerController != null &&
               (aPlayItem == null || aPlayItem.equals(mPlayItem)) &&
               isPlayerControllerCorrect();
    }

    /**
     * False only for a local controller while cast is connected, or a cast controller while it is
     * not. A null controller passes both instanceof tests as false and counts as correct.
     */
    private boolean isPlayerControllerCorrect()
    {
        return !(mCastManager.isConnected() && (mPlayerController instanceof LocalPlayerController)) &&
               !(!mCastManager.isConnected() && (mPlayerController instanceof CastPlayerController));
    }

    /**
     * Only a PlaybackQueue can be empty: a null or zero-size list counts as empty, and any other
     * item never does.
     */
    private boolean isEmptyQueue()
    {
        boolean isEmptyQueue = false;
        if (mPlayItem instanceof PlaybackQueue)
        {
            final List<PlayItem> queueItems = ((PlaybackQueue) mPlayItem).getPlayItems();
            isEmptyQueue = queueItems == null || queueItems.size() == 0;
        }
        return isEmptyQueue;
    }

    /**
     * Needs an attached fragment, because getActivity is used to set the orientation. Local
     * playback follows the sensor, while cast locks portrait and calls init on the cast controller
     * before it is returned.
     */
    private PlayerController createPlayerController(PlayerControllerType aType)
    {
        PlayerController controller = null;
        switch (aType)
        {
            case LOCAL:
                controller = mLocalPlayerControllerLazy.get();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case CHROMECAST:
                controller = mCastPlayerControllerLazy.get();
                ((CastPlayerController) controller).init();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
        return controller;
    }

    private void registerPlayerObservers(final PlayerController aPlayerController)
    {
        Timber.d("registerPlayerObservers");
        // Each observer is created at most once, until unregisterPlayerObservers clears its field.
        // A later call keeps the existing observers together with the controller they were built
        // for; startPlayer drops the tracking observer when the session changes. The freezing
        // observer is only for local playback, and the auto-play observer only for episodes.
        if (aPlayerController.getType() == PlayerControllerType.LOCAL && mPlayerFreezingObserver == null)
        {
            mPlayerFreezingObserver = new PlayerFreezingObserver(aPlayerController, mTracker);
            registerObserver(mPlayerFreezingObserver);
        }

        if (mPlayItem != null &&
            mPlayItem.getContentType() == ContentType.Episode &&
            mPlayerAutoPlayObserver == null)
        {
            mPlayerAutoPlayObserver = new PlayerAutoPlayObserver(aPlayerController, mTracker);
            registerObserver(mPlayerAutoPlayObserver);
        }

        if (mPlayerTrackingObserver == null)
        {
            mPlayerTrackingObserver = new PlayerTrackingObserver(mPreferences, mTracker, mSession);
            registerObserver(mPlayerTrackingObserver);
        }
    }

    /**
     * Clearing the fields lets the next registerPlayerObservers build fresh observers for the next
     * controller.
     */
    private void unregisterPlayerObservers()
    {
        Timber.d("unregisterPlayerObservers");
        if (mPlayerFreezingObserver != null)
        {
            unregisterObserver(mPlayerFreezingObserver);
            mPlayerFreezingObserver = null;
        }

        if (mPlayerAutoPlayObserver != null)
        {
            unregisterObserver(mPlayerAutoPlayObserver);
            mPlayerAutoPlayObserver = null;
        }

        if (mPlayerTrackingObserver != null)
        {
            unregisterObserver(mPlayerTrackingObserver);
            mPlayerTrackingObserver = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The receiver and the cast listener are attached before resumePlayer, so a connection
        // change after that point also triggers a resume.
        mPlayerBroadcastReceiver.register();
        mCastManager.addVideoCastConsumer(mCastManagerListener);
        resumePlayer(mPlayItem, mSession, true, true);
        if (mPlayerAutoPlayObserver != null)
        {
            mPlayerAutoPlayObserver.onUiResume();
        }
    }

    @Override
    public void onPause()
    {
        // History is saved first, then listeners and the controller are paused, roughly the
        // reverse of onResume.
        mHistoryController.saveHistory();
        mCastManager.removeVideoCastConsumer(mCastManagerListener);
        if (mPlayerController != null)
        {
            mPlayerController.onUiPause();
        }
        if (mPlayerAutoPlayObserver != null)
        {
            mPlayerAutoPlayObserver.onUiPause();
        }
        mPlayerBroadcastReceiver.unregister();
        super.onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Indexing starts only for a usable item; onStop applies the same check before finishing
        // it.
        if (mPlayItem != null && !isEmptyQueue())
        {
            mIndexingClient.startTargetIndexing(mPlayItem.getContentType(), mPlayItem.getOriginId(),
                                                mPlayItem.getTitle());
        }
    }

    @Override
    public void onStop()
    {
        if (mPlayItem != null && !isEmptyQueue())
        {
            mIndexingClient.finishTargetIndexing(mPlayItem.getContentType(), mPlayItem.getOriginId(),
                                                 mPlayItem.getTitle());
        }
        super.onStop();
    }

    public void setFullScreen(boolean aFullScreen)
    {
        if (mPlayerController != null)
        {
            mPlayerController.setFullScreen(aFullScreen);
        }
    }

    @Override
    public void onDestroy()
    {
        // Releases the controller and all observers before the history client is removed.
        stopPlayer();
        mHistoryController.removeUiClient(this);
        super.onDestroy();
    }

    public boolean isFullScreen()
    {
        return mPlayerController != null && mPlayerController.isFullScreen();
    }

    /**
     * Observers added here are held only weakly by mObservers.
     */
    public void registerObserver(final PlayerEventObserver aPlayerObserver)
    {
        mObservers.add(aPlayerObserver);
    }

    public void unregisterObserver(final PlayerEventObserver aPlayerObserver)
    {
        mObservers.remove(aPlayerObserver);
    }

    public void onEvent(final PlayerEvent aPlayerEventType, final PlayerEventData aPlayerEventData,
                        final PlayerState aPlayerState)
    {
        // Iterating over a copy lets observers register or unregister during dispatch. The sort
        // runs in ascending order of priority, so priorities 2, 0, 1 are called as 0, 1, 2; ties
        // keep the set's iteration order, which is not defined.
        final List<PlayerEventObserver> copyOfListeners = new ArrayList<>(mObservers);
        Collections.sort(copyOfListeners, new Comparator<PlayerEventObserver>()
        {
            @Override
            public int compare(final PlayerEventObserver aFirst, final PlayerEventObserver aSecond)
            {
                return Integer.valueOf(aFirst.getPriority()).compareTo(aSecond.getPriority());
            }
        });

        for (final PlayerEventObserver observer : copyOfListeners)
        {
            observer.onEvent(aPlayerEventType, aPlayerEventData, aPlayerState);
        }

        // Runs after all observers have seen the event. Episode changes also reset the position
        // and ad state, so the next episode starts at 0.
        switch (aPlayerEventType)
        {
            case CONTENT_FINISH_PLAYING:
            case CONTENT_PAUSE_PLAYING:
            case PLAYBACK_SWITCH_VIDEO_QUALITY:
            case PLAYBACK_PAUSE_REQUESTED:
                mHistoryController.saveHistory();
                break;
            case PLAYBACK_NEXT_EPISODE:
            case PLAYBACK_PREV_EPISODE:
                mHistoryController.saveHistory();
                mLastPosSecs = 0;
                mAdShowConfig = null;
                break;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (mPlayerController != null)
        {
            mPlayerController.onConfigurationChanged();
        }
    }

    /**
     * Saves history first, then passes the change only to tracking observers, working on a copy of
     * the set.
     */
    public void onUserLanguageChange(PlayItem aPlayItem, LanguageSet aNewLanguageSet)
    {
        mHistoryController.saveHistory();
        List<PlayerEventObserver> copyOfListeners = new ArrayList<>(mObservers);
        for (PlayerEventObserver observer : copyOfListeners)
        {
            if (observer instanceof PlayerTrackingObserver)
            {
                ((PlayerTrackingObserver)observer).onUserLanguageChange(aPlayItem, aNewLanguageSet);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<Object> getModules()
    {
        // Adds a PlayerFragmentModule bound to this instance to the modules used to build this
        // fragment's injection graph.
        return new ArrayList<Object>()
        {
            {
                add(new PlayerFragmentModule(PlayerFragment.this));
            }
        };
    }

    public PlayItem getPlayItem()
    {
        return mPlayItem;
    }

    public FrameLayout getUiContainer()
    {
        return mUiContainer;
    }

    public int getResumePosition(String aOriginId)
    {
        // A position is returned only for the current item. Example: with origin id "a" and
        // mLastPosSecs 120, "a" gives 120 and "b" gives 0.
        return mPlayItem == null || !mPlayItem.getOriginId().equals(aOriginId) ? 0 : mLastPosSecs;
    }

    public void setLastPosition(String aOriginId, int aLastPosSecs)
    {
        // Reports for any other origin id are ignored, so a stale controller cannot overwrite the
        // current item's position.
        if (mPlayItem != null && mPlayItem.getOriginId().equals(aOriginId))
        {
            mLastPosSecs = aLastPosSecs;
        }
    }

    public AdShowConfig getAdShowConfig(String aOriginId)
    {
        // Returns null for any item other than the current one, the same way getResumePosition
        // returns 0.
        return mPlayItem == null || !mPlayItem.getOriginId().equals(aOriginId) ? null : mAdShowConfig;
    }

    public void setAdShowConfig(String aOriginId, AdShowConfig aAdShowConfig)
    {
        // Ignores ad state for any other origin id.
        if (mPlayItem != null && mPlayItem.getOriginId().equals(aOriginId))
        {
            mAdShowConfig = aAdShowConfig;
        }
    }

    public class PlayerBroadcastReceiver extends BroadcastReceiver
    {
        public static final String UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS =
            "UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS";

        @Override
        public void onReceive(final Context aContext, final Intent aIntent)
        {
            final FragmentActivity activity = getActivity();
            // Broadcasts are ignored while there is no controller or the activity is finishing.
            if ((mPlayerController != null) && (!activity.isFinishing()))
            {
                final String action = aIntent.getAction();
                final boolean hasInternet = NetworkUtils.isNetworkAvailable(activity.getApplicationContext());
                switch (action)
                {
                    case UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS:
                        // When the network is lost, the controller is notified before the error
                        // message is shown; when it returns, the message is hidden before the
                        // controller is notified.
                        if (!hasInternet)
                        {
                            mPlayerController.onInternetLost(false);
                            mPlayerController.showErrorMsg(
                                    getString(R.string.txt_network_required_title));
                        }
                        else
                        {
                            mPlayerController.hideErrorMsg();
                            mPlayerController.onInternetLost(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        public void register()
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS);
            // Registers with the application context and only for the one custom action.
            Broadcast.register(getActivity().getApplicationContext(), this, intentFilter);
        }

        public void unregister()
        {
            // An unregister failure is logged, not thrown, so onPause still reaches super.onPause.
            try
            {
                Broadcast.unregister(getActivity().getApplicationContext(), this);
            }
            catch (Exception ex)
            {
                Timber.w(ex, "Exception during broadcast receivers unregister");
            }
        }
    }

    /**
     * Active only between onResume and onPause. Every callback calls resumePlayer with the current
     * item, which swaps the controller when its type no longer matches the connection.
     */
    private final VideoCastManagerListenerImpl mCastManagerListener =
        new VideoCastManagerListenerImpl()
        {
            @Override
            public void onDeviceDisconnected()
            {
                Timber.d("onDeviceDisconnected");
                // isFullScreen is read from the old controller before any swap; startPlayer turns
                // it off anyway if the new controller is a cast one.
                resumePlayer(mPlayItem, mSession, true, isFullScreen());
            }

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata,
                                               String sessionId,
                                               boolean wasLaunched)
            {
                Timber.d("onApplicationConnected");
                resumePlayer(mPlayItem, mSession, true, isFullScreen());
            }

            @Override
            public void onConnectionSuspended(int cause)
            {
                Timber.w("onConnectionSuspended: cause = " + cause);
                ChromeCastUtils.showToast(getContext(), R.string.ccl_connection_temp_lost);
                resumePlayer(mPlayItem, mSession, true, isFullScreen());
            }

            @Override
            public void onConnectivityRecovered()
            {
                Timber.d("onConnectivityRecovered");
                ChromeCastUtils.showToast(getContext(), R.string.ccl_connection_recovered);
                resumePlayer(mPlayItem, mSession, true, isFullScreen());
            }
        };

    @Override
    public void onUpdatedHistory(String aOriginId, int aPercentage, int aLastPositionSeconds)
    {
        // History updates change the resume position only when they are for the current item.
        setLastPosition(aOriginId, aLastPositionSeconds);
    }

    @Override
    public void onClearHistory()
    {
        // Clears the position whatever item is playing, since the clear carries no origin id.
        mLastPosSecs = 0;
    }
}
