/*
 * Hosts video playback inside a fragment. It picks a local or a Chromecast PlayerController
 * depending on whether the cast manager is connected, and rebuilds it when that no longer matches.
 * Player events from the controller fan out to a weakly held set of observers in priority order.
 * Some events also save viewing history and reset the resume position and ad config. Those are
 * kept per play item, keyed by origin id. The lifecycle drives this: onViewCreated starts from the
 * arguments or restores saved fields, onResume resumes or restarts the player, onPause saves
 * history, and onDestroy releases everything.
 */
package com.obbelio.androidapp.ui.player.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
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
import com.obbelio.androidapp.tracking.events.technical.PlayerTypeEvent;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient;
import com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingClient;
import com.obbelio.androidapp.ui.player.controller.CastPlayerController;
import com.obbelio.androidapp.ui.player.controller.LocalPlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerController;
import com.obbelio.androidapp.ui.player.controller.ad.AdShowConfig;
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
 * Implements HistoryUiClient so that history updates refresh the resume position of the current
 * item.
 */
public class PlayerFragment extends InjectionFragment implements HistoryUiClient {

  /**
   * Argument keys written by newInstance and read back in onViewCreated.
   */
  public static final String PARAM_PLAY_ITEM = "play_item";
  public static final String PARAM_START_IN_FULLSCREEN = "start_in_fullscreen";
  public static final String PARAM_AUTO_PLAY = "auto_play";
  public static final String PARAM_SESSION = "session";
  public static final String PARAM_INITIAL_POSITION = "initial_position";

  /**
   * Keys for the fields kept across recreation. The controller, the observers and mInitialPosSec
   * are not saved.
   */
  private final String SAVED_PLAY_ITEM = "saved_play_item";
  private final String SAVED_SESSION = "saved_session";
  private final String SAVED_AD_SHOW_CONFIG = "saved_ad_show_config";
  private final String SAVED_LAST_POS_SEC = "saved_last_pos_secs";

  /**
   * Marker meaning no initial position; mInitialPosSec starts with it and resetInitialPosition
   * restores it.
   */
  private final int NO_VALUE = -1;

  private final PlayerBroadcastReceiver mPlayerBroadcastReceiver = new PlayerBroadcastReceiver();
  /**
   * Resume position in seconds for mPlayItem. It only changes when an origin id matches, and it
   * drops to 0 on a new item, on episode navigation or on history clear.
   */
  private int mLastPosSec;
  /**
   * Start position from the arguments, in seconds; restartPlayer passes it to startPlayer again.
   */
  private int mInitialPosSec = NO_VALUE;

  @BindView(R.id.frg_player__root)
  FrameLayout mUiContainer;

  @Inject
  CastVideoManager mCastManager;
  @Inject
  Lazy<CastPlayerController> mCastPlayerControllerLazy;
  @Inject
  Lazy<LocalPlayerController> mLocalPlayerControllerLazy;
  @Inject
  Tracker mTracker;
  @Inject
  SharedPreferences mPreferences;
  @Inject
  GoogleIndexingClient mIndexingClient;

  @Inject
  HistoryController mHistoryController;

  /**
   * Null before the first successful startPlayer and after stopPlayer.
   */
  private PlayerController mPlayerController;

  private PlayItem mPlayItem;
  private Session mSession;
  private AdShowConfig mAdShowConfig;

  /**
   * A non-null field means that observer is already registered; registerPlayerObservers checks it
   * so no observer is added twice.
   */
  private PlayerFreezingObserver mPlayerFreezingObserver;
  private PlayerAutoPlayObserver mPlayerAutoPlayObserver;
  private PlayerTrackingObserver mPlayerTrackingObserver;

  /**
   * Set backed by weak keys: the fields above keep the three built-in observers alive, while an
   * observer added only through registerObserver can be dropped once nothing else references it.
   */
  private final Collection<PlayerEventObserver> mObservers = Collections.newSetFromMap(new WeakHashMap<PlayerEventObserver, Boolean>());

  /**
   * Packs every start parameter into the arguments Bundle, which survives fragment recreation, so
   * onViewCreated can rebuild the player from it.
   */
  public static PlayerFragment newInstance(PlayItem aPlayItem, boolean aStartInFullscreen, boolean aAutoPlay, Session aSession, int aInitialPosition) {
    Timber.d("newInstance: %s", aSession);
    PlayerFragment playerFragment = new PlayerFragment();
    Bundle args = new Bundle();
    args.putParcelable(PARAM_PLAY_ITEM, aPlayItem);
    args.putBoolean(PARAM_START_IN_FULLSCREEN, aStartInFullscreen);
    args.putBoolean(PARAM_AUTO_PLAY, aAutoPlay);
    args.putParcelable(PARAM_SESSION, aSession);
    args.putInt(PARAM_INITIAL_POSITION, aInitialPosition);
    playerFragment.setArguments(args);
    return playerFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and removed in onDestroy; setHasOptionsMenu lets onOptionsItemSelected
    // receive the settings item.
    mHistoryController.addUiClient(this);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frg_player, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Restoring only refills the fields and starts nothing. Because mPlayerController is then
    // null, onResume's resumePlayer falls through to restartPlayer, which starts with
    // mInitialPosSec still at NO_VALUE.
    if (savedInstanceState != null && mLocalPlayerControllerLazy != null && mCastPlayerControllerLazy != null) {
      onRestoreInstanceState(savedInstanceState);
    } else {
      // First creation path: the player starts at once, so the following onResume finds a matching
      // controller and only calls onUiResume. A missing position argument reads as 0.
      startPlayer((PlayItem) getArguments().getParcelable(PARAM_PLAY_ITEM),
              (Session) getArguments().getParcelable(PARAM_SESSION),
              getArguments().getBoolean(PARAM_AUTO_PLAY),
              getArguments().getBoolean(PARAM_START_IN_FULLSCREEN),
              getArguments().getInt(PARAM_INITIAL_POSITION));
    }
  }

  private void onRestoreInstanceState(Bundle savedInstanceState) {
    Timber.d("onRestoreInstanceState");
    mPlayItem = savedInstanceState.getParcelable(SAVED_PLAY_ITEM);
    mSession = savedInstanceState.getParcelable(SAVED_SESSION);
    mAdShowConfig = savedInstanceState.getParcelable(SAVED_AD_SHOW_CONFIG);
    mLastPosSec = savedInstanceState.getInt(SAVED_LAST_POS_SEC);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // True means the click was consumed; the settings item counts as handled even when no
    // controller exists.
    boolean result = true;
    switch (item.getItemId()) {
      case R.id.toolbar_menu_item__player_setting: {
        if (mPlayerController != null) {
          mPlayerController.showSettings();
        }
        break;
      }
      default: {
        result = super.onOptionsItemSelected(item);
        break;
      }
    }
    return result;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Timber.d("onSaveInstanceState");
    outState.putParcelable(SAVED_PLAY_ITEM, mPlayItem);
    outState.putParcelable(SAVED_SESSION, mSession);
    outState.putParcelable(SAVED_AD_SHOW_CONFIG, mAdShowConfig);
    outState.putInt(SAVED_LAST_POS_SEC, mLastPosSec);
    super.onSaveInstanceState(outState);
  }

  /**
   * Takes an explicit initial position and replaces any running controller with a new one of the
   * type matching the current cast connection.
   */
  public void startPlayer(PlayItem aPlayItem, Session aSession, boolean aAutoPlay, boolean aStartInFullScreen, int aInitialPosSec) {
    Timber.d("startPlayer");
    // The old session is captured before it is overwritten, so it can decide whether the tracking
    // observer survives.
    final Session previousSession = mSession;
    mSession = aSession;
    mPlayItem = aPlayItem;
    mInitialPosSec = aInitialPosSec;

    // The fields above are updated even when this check fails. A null item or an empty queue
    // starts nothing.
    if (mPlayItem != null && !isEmptyQueue()) {
      //force previous player to be stopped
      if (mPlayerController != null) {
        mPlayerController.release();
      }

      // Null-safe session comparison: two null sessions count as equal. The tracking observer is
      // built with a session, so a changed session needs a fresh one, created in
      // registerPlayerObservers.
      if (mPlayerTrackingObserver != null &&
          !(aSession == null ? previousSession == null : aSession.equals(previousSession))) {
        unregisterObserver(mPlayerTrackingObserver);
        mPlayerTrackingObserver = null;
      }

      // The controller type follows the cast connection at this moment, and the tracker records
      // which type was chosen.
      if (mCastManager.isConnected()) {
        mPlayerController = createPlayerController(PlayerController.PlayerControllerType.CHROMECAST);
        mTracker.updateGlobalState(new PlayerTypeEvent("Chromecast"));
      } else {
        mPlayerController = createPlayerController(PlayerController.PlayerControllerType.LOCAL);
        mTracker.updateGlobalState(new PlayerTypeEvent("Local"));
      }

      if (mPlayerController != null) {
        registerPlayerObservers(mPlayerController, aSession);
        // Full screen is only requested for a local controller, never for Chromecast.
        mPlayerController.setFullScreen(aStartInFullScreen && mPlayerController.getType() != PlayerController.PlayerControllerType.CHROMECAST);
        mPlayerController.load(mPlayItem, aAutoPlay, true);
      }
    } else {
      Timber.w("Player's initial data is not correct");
    }
  }

  /**
   * Keeps the running controller when it still plays the same item with the right type; otherwise
   * it rebuilds the player. A null aPlayItem counts as the same item.
   */
  public void resumePlayer(PlayItem aPlayItem, Session aSession, boolean aAutoPlay, boolean aStartInFullScreen) {
    Timber.d("resumePlayer");
    if (isPlayerCorrect(aPlayItem)) {
      if (mPlayerController != null) {
        mPlayerController.onUiResume();
      }
    } else {
      restartPlayer(aPlayItem, aSession, aAutoPlay, aStartInFullScreen);
    }
  }

  private void restartPlayer(PlayItem aPlayItem, Session aSession, boolean aAutoPlay, boolean aStartInFullScreen) {
    Timber.d("restartPlayer");

    // Switching to a different item clears its resume position and ad config so they do not carry
    // over; a null item keeps both.
    if (aPlayItem != null && !aPlayItem.equals(mPlayItem)) {
      mLastPosSec = 0;
      mAdShowConfig = null;
    }

    // The player is fully stopped, observers included, only when the controller type no longer
    // matches the cast connection. Otherwise startPlayer releases the old controller itself and
    // the observers are kept, the tracking observer only while the session stays the same.
    if (!isPlayerControllerCorrect()) {
      stopPlayer();
    }

    // Passes mInitialPosSec, which may be NO_VALUE after resetInitialPosition or after a state
    // restore.
    startPlayer(aPlayItem, aSession, aAutoPlay, aStartInFullScreen, mInitialPosSec);
  }

  /**
   * Nulls the controller and unregisters all three observers, so the next registerPlayerObservers
   * builds new ones bound to the new controller.
   */
  private void stopPlayer() {
    Timber.d("stopPlayer");
    if (mPlayerController != null) {
      mPlayerController.release();
      mPlayerController = null;
    }
    unregisterPlayerObservers();
  }

  private boolean isPlayerCorrect(PlayItem aPlayItem) {
    // For example, with an item loaded, a LocalPlayerController running and cast now connected,
    // the last condition fails and resumePlayer restarts the player.
    return (mPlayItem != null && mPlayerController != null) && (aPlayItem == null || aPlayItem.equals(mPlayItem)) && isPlayerControllerCorrect();
  }

  private boolean isPlayerControllerCorrect() {
    // True when the controller type agrees with the connection state. It is also true when no
    // controller exists, because both instanceof checks fail on null.
    return !(mCastManager.isConnected() && mPlayerController instanceof LocalPlayerController)
            && !(!mCastManager.isConnected() && mPlayerController instanceof CastPlayerController);
  }

  /**
   * Only a PlaybackQueue can be empty, when its list is null or has no entries; any other PlayItem
   * is never treated as empty.
   */
  private boolean isEmptyQueue() {
    boolean checkResult = false;
    if (mPlayItem instanceof PlaybackQueue) {
      List<PlayItem> queueItems = ((PlaybackQueue) mPlayItem).getPlayItems();
      checkResult = queueItems == null || queueItems.size() == 0;
    }
    return checkResult;
  }

  /**
   * Local playback follows the sensor orientation, while Chromecast locks the activity to portrait
   * and initialises the cast controller first. Both controllers come from Lazy handles, which hand
   * back the same instance on each get.
   */
  private PlayerController createPlayerController(PlayerController.PlayerControllerType aType) {
    PlayerController playerController = null;
    switch (aType) {
      case LOCAL: {
        playerController = mLocalPlayerControllerLazy.get();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        break;
      }
      case CHROMECAST: {
        playerController = mCastPlayerControllerLazy.get();
        ((CastPlayerController) playerController).init();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        break;
      }
    }
    return playerController;
  }

  private void registerPlayerObservers(PlayerController aPlayerController, Session aSession) {
    Timber.d("registerPlayerObservers");
    // The freezing observer is added only for local playback and the auto-play observer only for
    // episodes; the tracking observer is always present.
    if (aPlayerController.getType() == PlayerController.PlayerControllerType.LOCAL && mPlayerFreezingObserver == null) {
      mPlayerFreezingObserver = new PlayerFreezingObserver(aPlayerController, mTracker);
      registerObserver(mPlayerFreezingObserver);
    }

    if (mPlayItem != null && mPlayItem.getContentType() == ContentType.Episode && mPlayerAutoPlayObserver == null) {
      mPlayerAutoPlayObserver = new PlayerAutoPlayObserver(aPlayerController, mTracker);
      registerObserver(mPlayerAutoPlayObserver);
    }

    if (mPlayerTrackingObserver == null) {
      mPlayerTrackingObserver = new PlayerTrackingObserver(mPreferences, mTracker, aSession);
      registerObserver(mPlayerTrackingObserver);
    }
  }

  private void unregisterPlayerObservers() {
    Timber.d("unregisterPlayerObservers");
    if (mPlayerFreezingObserver != null) {
      unregisterObserver(mPlayerFreezingObserver);
      mPlayerFreezingObserver = null;
    }
    if (mPlayerAutoPlayObserver != null) {
      unregisterObserver(mPlayerAutoPlayObserver);
      mPlayerAutoPlayObserver = null;
    }
    if (mPlayerTrackingObserver != null) {
      unregisterObserver(mPlayerTrackingObserver);
      mPlayerTrackingObserver = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The receiver and the cast listener are registered before the player resumes, so connectivity
    // and cast changes from this point on reach the player. onPause removes both.
    mPlayerBroadcastReceiver.register();
    mCastManager.addVideoCastConsumer(mCastManagerListener);
    // Auto-play and full screen are requested here, but startPlayer still ignores full screen for
    // Chromecast.
    resumePlayer(mPlayItem, mSession, true, true);
    if (mPlayerAutoPlayObserver != null) {
      mPlayerAutoPlayObserver.onUiResume();
    }
  }

  @Override
  public void onPause() {
    // History is saved first, while the controller is still active, before the controller and
    // observers are paused.
    mHistoryController.saveHistory();
    mCastManager.removeVideoCastConsumer(mCastManagerListener);
    if (mPlayerController != null) {
      mPlayerController.onUiPause();
    }
    if (mPlayerAutoPlayObserver != null) {
      mPlayerAutoPlayObserver.onUiPause();
    }
    mPlayerBroadcastReceiver.unregister();
    super.onPause();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Indexing is bracketed by onStart and onStop for the same item, skipped when there is no item
    // or the queue is empty.
    if (mPlayItem != null && !isEmptyQueue()) {
      mIndexingClient.startTargetIndexing(mPlayItem.getContentType(), mPlayItem.getOriginId(), mPlayItem.getTitle());
    }
  }

  @Override
  public void onStop() {
    if (mPlayItem != null && !isEmptyQueue()) {
      mIndexingClient.finishTargetIndexing(mPlayItem.getContentType(), mPlayItem.getOriginId(), mPlayItem.getTitle());
    }
    super.onStop();
  }

  public void setFullScreen(boolean aFullScreen) {
    if (mPlayerController != null) {
      mPlayerController.setFullScreen(aFullScreen);
    }
  }

  @Override
  public void onDestroy() {
    // Releases the controller and all observers, then stops receiving history callbacks.
    stopPlayer();
    mHistoryController.removeUiClient(this);
    super.onDestroy();
  }

  public boolean isFullScreen() {
    return mPlayerController != null && mPlayerController.isFullScreen();
  }

  /**
   * Set semantics ignore a second add of the same observer.
   */
  public void registerObserver(PlayerEventObserver aPlayerObserver) {
    mObservers.add(aPlayerObserver);
  }

  public void unregisterObserver(PlayerEventObserver aPlayerObserver) {
    mObservers.remove(aPlayerObserver);
  }

  public void onEvent(PlayerEvent aPlayerEventType, PlayerEventData aPlayerEventData, PlayerState aPlayerState) {
    // Dispatch works on a copy so observers can register or unregister during onEvent. The copy is
    // sorted by ascending priority, so priority 1 runs before priority 5. Equal priorities keep
    // the set's unspecified order.
    final List<PlayerEventObserver> copyOfListeners = new ArrayList<>(mObservers);
    Collections.sort(copyOfListeners, new Comparator<PlayerEventObserver>() {
      @Override
      public int compare(PlayerEventObserver aFirst, PlayerEventObserver aSecond) {
        return Integer.valueOf(aFirst.getPriority()).compareTo(aSecond.getPriority());
      }
    });

    for (final PlayerEventObserver observer : copyOfListeners) {
      observer.onEvent(aPlayerEventType, aPlayerEventData, aPlayerState);
    }

    // History is handled after all observers have run. Episode navigation also clears the resume
    // position and ad config, so the next episode starts at 0 with no inherited ad state; other
    // events change nothing here.
    switch (aPlayerEventType) {
      case CONTENT_FINISH_PLAYING:
      case CONTENT_PAUSE_PLAYING:
      case PLAYBACK_SWITCH_VIDEO_QUALITY:
      case PLAYBACK_PAUSE_REQUESTED: {
        mHistoryController.saveHistory();
        break;
      }

      case PLAYBACK_NEXT_EPISODE:
      case PLAYBACK_PREV_EPISODE: {
        mHistoryController.saveHistory();
        mLastPosSec = 0;
        mAdShowConfig = null;
        break;
      }
    }
  }

  public void onConfigurationChanged() {
    Timber.d("onConfigurationChanged");
    if (mPlayerController != null) {
      mPlayerController.onConfigurationChanged();
    }
  }

  /**
   * History is saved first, and only tracking observers hear about the language change.
   */
  public void onUserLanguageChange(PlayItem aPlayItem, LanguageSet aNewLanguageSet) {
    mHistoryController.saveHistory();
    final List<PlayerEventObserver> copyOfListeners = new ArrayList<>(mObservers);
    for (final PlayerEventObserver observer : copyOfListeners) {
      if (observer instanceof PlayerTrackingObserver) {
        ((PlayerTrackingObserver) observer).onUserLanguageChange(aPlayItem, aNewLanguageSet);
      }
    }
  }

  /**
   * All four cast callbacks go through resumePlayer. After a connect or disconnect,
   * isPlayerControllerCorrect fails and the player is rebuilt with the other controller type,
   * keeping the current full-screen state.
   */
  private final VideoCastManagerListenerImpl mCastManagerListener = new VideoCastManagerListenerImpl() {
    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
      Timber.d("onApplicationConnected");
      resumePlayer(mPlayItem, mSession, true, isFullScreen());
    }

    @Override
    public void onConnectionSuspended(int cause) {
      Timber.w("onConnectionSuspended: cause = " + cause);
      ChromeCastUtils.showToast(getContext(), R.string.ccl_connection_temp_lost);
      resumePlayer(mPlayItem, mSession, true, isFullScreen());
    }

    @Override
    public void onConnectivityRecovered() {
      Timber.d("onConnectivityRecovered");
      ChromeCastUtils.showToast(getContext(), R.string.ccl_connection_recovered);
      resumePlayer(mPlayItem, mSession, true, isFullScreen());
    }

    @Override
    public void onDeviceDisconnected() {
      Timber.d("onDeviceDisconnected");
      resumePlayer(mPlayItem, mSession, true, isFullScreen());
    }
  };

  @Override
  protected List<Object> getModules() {
    // Supplies this fragment to the graph through PlayerFragmentModule; the list is an anonymous
    // ArrayList subclass filled in its initialiser.
    return new ArrayList<Object>() {{
      add(new PlayerFragmentModule(PlayerFragment.this));
    }};
  }

  public PlayItem getPlayItem() {
    return mPlayItem;
  }

  public FrameLayout getUiContainer() {
    return mUiContainer;
  }

  public int getCurrentPositionMillis() {
    return mPlayerController != null ? mPlayerController.getPositionMillis() : 0;
  }

  /**
   * Returns the saved position only for the current item's origin id; any other id gets 0.
   */
  public int getResumePosition(String aOriginId) {
    return mPlayItem != null && mPlayItem.getOriginId().equals(aOriginId)
            ? mLastPosSec
            : 0;
  }

  public int getInitialPosition() {
    return mInitialPosSec;
  }

  public void resetInitialPosition() {
    mInitialPosSec = NO_VALUE;
  }

  public void setLastPosition(String aOriginId, int aLastPosSecs) {
    if (mPlayItem != null && mPlayItem.getOriginId().equals(aOriginId)) {
      mLastPosSec = aLastPosSecs;
    }
  }

  /**
   * Returns the ad config only for the current item's origin id; any other id gets null.
   */
  public AdShowConfig getAdShowConfig(String aOriginId) {
    return mPlayItem != null && mPlayItem.getOriginId().equals(aOriginId)
            ? mAdShowConfig
            : null;
  }

  public void setAdShowConfig(String aOriginId, AdShowConfig aAdShowConfig) {
    if (mPlayItem != null && mPlayItem.getOriginId().equals(aOriginId)) {
      mAdShowConfig = aAdShowConfig;
    }
  }

  /**
   * Only the local controller has an ad player; this does nothing otherwise.
   */
  public void hideAdPlayer() {
    if (mPlayerController instanceof LocalPlayerController) {
      ((LocalPlayerController) mPlayerController).hideAdPlayer();
    }
  }

  @Override
  public void onUpdatedHistory(String aOriginId, int aPercentage, int aLastPositionSeconds) {
    setLastPosition(aOriginId, aLastPositionSeconds);
  }

  @Override
  public void onClearHistory() {
    // Clears the resume position regardless of which item is loaded.
    mLastPosSec = 0;
  }

  /**
   * Inner receiver that forwards connectivity changes to the fragment's current controller.
   */
  public class PlayerBroadcastReceiver extends BroadcastReceiver {
    public static final String UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS = "UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS";

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
      final FragmentActivity activity = getActivity();
      // Broadcasts are ignored when no controller exists or the activity is finishing.
      if (mPlayerController != null && !activity.isFinishing()) {
        String action = aIntent.getAction();
        boolean hasInternet = NetworkUtils.isNetworkAvailable(activity.getApplicationContext());

        switch (action) {
          // The network is checked afresh on each broadcast. When offline, the controller is told
          // with false and the error is shown afterwards; when online, the error is hidden first
          // and the controller is then told with true.
          case UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS: {
            if (!hasInternet) {
              mPlayerController.onInternetLost(false);
              mPlayerController.showErrorMsg(getString(R.string.txt_network_required_title));
            } else {
              mPlayerController.hideErrorMsg();
              mPlayerController.onInternetLost(true);
            }
            break;
          }
        }
      }
    }

    public void register() {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS);
      // Listens only for the connectivity update action, registered through the Broadcast helper
      // on the application context.
      Broadcast.register(getActivity().getApplicationContext(), this, intentFilter);
    }

    public void unregister() {
      // Any exception while unregistering is logged and swallowed, so onPause still reaches
      // super.onPause().
      try {
        Broadcast.unregister(getActivity().getApplicationContext(), this);
      } catch (Exception e) {
        Timber.w(e, "Exception during broadcast receivers unregister");
      }
    }
  }
}
