/*
 * Plays a list of news clips one after another in an embedded player, with previous and next
 * buttons, a scrolling clip strip and a title and description panel. Clips come from the news data
 * source supplied by DataSourceProvider. A clip is loaded into the player only after an ad schema
 * reply has filled adData, so playClip first sends that request and onServiceFinished calls it
 * again. Data source changes, button clicks, strip taps and playback-finished or playback-failed
 * broadcasts all lead into playClip with a target index. Orientation drives the layout: landscape
 * hides the panels and makes the player fullscreen, portrait sizes it to 16:9, and
 * requestFullscreen locks the orientation briefly before handing it back to the sensor.
 */
package com.obbelio.android.fragments.moviedetails;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.DataSourceProvider;
import com.obbelio.android.Device;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.activity.BaseActivity;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.fragments.IBackHandlingFragment;
import com.obbelio.android.player.BaseVideoPlayerFragment;
import com.obbelio.android.player.LocalVideoPlayerFragment;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.android.servercommunication.ActionGetAvodSchemaService;
import com.obbelio.android.servercommunication.utils.AbstractDataSource;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.ItemListDataSource;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;
import com.obbelio.android.trackingPixel.Tracker;
import com.obbelio.android.view.HorizontalListView;
import com.obbelio.androidapp.R;

import java.util.HashMap;

public class CelebrityNewsPlayerFragment	extends Fragment
										implements AbstractDataSource.DataSourceListener<ItemListCriteria, Item>, View.OnClickListener, ObbelioWebServiceListener<ActionGetAvodSchemaService>, VideoPlayerFragment.VideoPlayerFragmentContainer, IBackHandlingFragment, AdapterView.OnItemClickListener

{
	/**
	 * Argument key read as a boolean, defaulting to false, and passed straight through to the
	 * player's load call.
	 */
	public static final String EXTRA_SUPPRESS_RESUME_DIALOGS = "EXTRA_SUPPRESS_RESUME_DIALOGS";

	/**
	 * Argument key for the id of a clip to start with; playClip scans the loaded items for it
	 * before the first ad schema reply arrives.
	 */
	public static final String EXTRA_CLIP_ID = "EXTRA_CLIP_ID";




	private ItemListDataSource dataSource;

	private TextView nextEpisode;
	private TextView prevEpisode;

	/**
	 * Ad schema data from the first ActionGetAvodSchemaService reply; while it is null no clip is
	 * loaded into the player, and once set it is reused for every later clip.
	 */
	private HashMap<String, String> adData;


	private ScrollView titleContainer;
	private View buttonsContainer;
	private HorizontalListView clipsList;


	private BaseVideoPlayerFragment frgVideoPlayer;


	private View loadingFrame;

	private TextView loadingText;



	/**
	 * Index into dataSource of the clip last passed to playClip; replay, the data source listener,
	 * the service reply, the buttons and the broadcast receiver all work from it.
	 */
	private int currentClipIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Paired with the removal in onDestroyView, so callbacks only reach this fragment while
		// its view exists.
		dataSource = DataSourceProvider.getInstance().getItemDataSource(ItemListCriteria.News);
		dataSource.addListener(this);

		View view = inflater.inflate(R.layout.frg_celeb_news_player_mobile, container, false);

		loadingFrame = view.findViewById(R.id.loading_frame);
		loadingText = (TextView)view.findViewById(R.id.loading_text);

		prevEpisode = (TextView)view.findViewById(R.id.prevEpisode);
		prevEpisode.setOnClickListener(this);

		nextEpisode = (TextView)view.findViewById(R.id.nextEpisode);
		nextEpisode.setOnClickListener(this);

		videoContainer = view.findViewById(R.id.video_container);
		titleContainer = (ScrollView)view.findViewById(R.id.titleContainer);
		buttonsContainer = view.findViewById(R.id.buttonsContainer);

		clipsList = (HorizontalListView) view.findViewById(R.id.clipsList);

		// Each strip item is 270dp wide, converted to pixels; CustomAdapter derives the item
		// height from this width.
		clipsList.setAdapter(new CustomAdapter(LayoutInflater.from(getActivity()), dataSource, Device.convertDPToPixels(270)));
		clipsList.setOnItemClickListener(this);




		// The child player is placed in video_container, which onConfigurationChanged later
		// resizes.
		frgVideoPlayer = LocalVideoPlayerFragment.newInstance();
		getChildFragmentManager().beginTransaction().replace(R.id.video_container, frgVideoPlayer).commit();

		loadingFrame.setVisibility(View.GONE);

		// Titles the clip strip with the same translated criteria title that loadTranslations uses
		// for the screen title.
		new ClipsSection(view, dataSource.getCriteria().getTranslatedTitle());

		loadTranslations();

		// Set last so that onActivityCreated (through onConfigurationChanged) or onResume starts
		// clip 0 once the view exists; playClip clears it, so only the first of these calls plays.
		autoplay = true;

		return view;
	}

	@Override
	public void onDestroyView()
	{
		// Stops data source callbacks from reaching playClip after the view is gone.
		dataSource.removeListener(this);

		super.onDestroyView();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (autoplay)
		{
			playClip(0);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Applies the layout for the current orientation on first creation, as a later rotation
		// would.
		onConfigurationChanged(getActivity().getResources().getConfiguration());
	}

	private void loadTranslations()
	{
		String title = dataSource.getCriteria().getTranslatedTitle();
		ActivityUtils.setTitle(getActivity(), title);


		loadingText.setText(TranslationManager.getInstance().getTranslationForKey("txt_loading"));

		prevEpisode.setText(TranslationManager.getInstance().getTranslationForKey("txt_prev_clip"));
		nextEpisode.setText(TranslationManager.getInstance().getTranslationForKey("txt_next_clip"));
	}

	/**
	 * Moves the clip at index toward playback in three stages: an unloaded item shows the loading
	 * frame and waits; with no ad schema yet it sends a schema request and may jump to the clip
	 * named by EXTRA_CLIP_ID; otherwise it fills the title panel and loads the clip into the
	 * player. With no view it does nothing and leaves autoplay set.
	 */
	@SuppressWarnings("deprecation")
	private void playClip(int index)
	{
		View contentView = getView();

		if (contentView != null)
		{
			autoplay = false;

			currentClipIndex = index;

			// Buttons are enabled only when a neighbour exists; for example, with 5 items, index 0
			// disables prev and index 4 disables next.
			prevEpisode.setEnabled(currentClipIndex > 0 && dataSource.size() != 0);
			nextEpisode.setEnabled(currentClipIndex < dataSource.size() - 1);

			Item cnItem = dataSource.get(currentClipIndex);

			// Remembered so that onDataSourceChanged retries this index once the item arrives.
			waitForLoading = cnItem == null;

			if (!waitForLoading)
			{
				// While adData is null, each call sends a fresh schema request for the current
				// item; replies after the first are ignored in onServiceFinished.
				if (adData == null)
				{
					ActionGetAvodSchemaService avodSchemaService = new ActionGetAvodSchemaService(cnItem.getId());
					avodSchemaService.setListener(this);
					avodSchemaService.callService();

					// Example: with clip b requested and items a, b, c loaded, the loop finds i =
					// 1 and calls playClip(1), which moves the index and sends a request for b;
					// when index already equals i, nothing more happens.
					String clipID = getArguments().getString(EXTRA_CLIP_ID);
					if (clipID != null)
					{
						for (int i = 0; i < dataSource.size(); i++)
						{
							cnItem = dataSource.get(i);
							if (cnItem == null)
							{
								// An unloaded item ends the search; the scan runs again on the
								// next playClip call while adData is still null.
								return;
							}


							if (clipID.equals(cnItem.getId()))
							{
								if (index != i)
								{
									playClip(i);
								}

								break;
							}
						}
					}
				}
				else
				{
					loadingFrame.setVisibility(View.GONE);

					// Rebuilds the title panel for this item and scrolls it back to the top.
					new TitleSection(contentView, cnItem).setState(false, false);
					titleContainer.smoothScrollTo(0, 0);

					//make sure that current position is visible, but prevent loss of focus if it is already visible
					if (currentClipIndex <= clipsList.getFirstVisiblePosition() || clipsList.getLastVisiblePosition() <= currentClipIndex)
					{
						// Both bounds are inclusive, so a clip at the first or last visible
						// position is also reselected; with positions 2 to 5 visible, index 3
						// keeps focus while index 2 or 5 calls setSelection.
						clipsList.setSelection(currentClipIndex);
					}


					MovieItem movieItem = new MovieItem(cnItem.getId(), cnItem.getTitle());

					// The criteria code is used as the genre of the movie item, the event holder
					// and the playlist item.
					String userTypeGenre = dataSource.getCriteria().getCriteriaCode();
					movieItem.setGenre(userTypeGenre);

					Stream stream = new Stream(cnItem.getVideoUrl());

					Tracker.setCurrentPlayAssetType(Tracker.AssetType.News);
					EventHolder eventHolder = new EventHolder(PlayType.SPLASH_NEWS, userTypeGenre, movieItem.getId());

					PlaylistItem playlistItem = new PlaylistItem(movieItem, stream, adData, userTypeGenre, PlayType.SPLASH_NEWS);

					frgVideoPlayer.load(playlistItem, true, getArguments().getBoolean(EXTRA_SUPPRESS_RESUME_DIALOGS, false), eventHolder);
				}
			}
			else
			{
				// The item at index is not loaded yet; onDataSourceChanged retries once it is.
				loadingFrame.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void replay()
	{
		playClip(currentClipIndex);
	}


	/**
	 * Re-runs playClip for currentClipIndex while no clip plays yet, so a clip that was still
	 * loading starts once it arrives.
	 */
	@Override
	public void onDataSourceChanged(AbstractDataSource<ItemListCriteria, Item> dataSource)
	{
		// This also fires while adData is null, so each data change before the first schema reply
		// sends another request.
		if (waitForLoading || adData == null)
		{
			playClip(currentClipIndex);
		}
	}

	@Override
	public void onFirstLoadEnded(AbstractDataSource<ItemListCriteria, Item> dataSource)
	{
	}

	@Override
	public void onFirstLoadStarted(AbstractDataSource<ItemListCriteria, Item> dataSource)
	{
	}

	@Override
	public void onClick(View v)
	{
		if (v == prevEpisode)
		{
			// Disabled buttons receive no clicks, so the enabled state set in playClip keeps this
			// within the loaded range.
			playClip(currentClipIndex - 1);
		}
		else if (v == nextEpisode)
		{
			playClip(currentClipIndex + 1);
		}
	}

	@Override
	public void onServiceFailed(ActionGetAvodSchemaService service, int errorCode, String errorMessage)
	{
	}

	@Override
	public void onServiceFinished(ActionGetAvodSchemaService service)
	{
		// Only the first reply plays; a requested clip id sends a second request.
		if (adData != null)
		{
			return;
		}

		// Stored before calling playClip, so that call takes the playback branch instead of
		// requesting again.
		adData = service.getAdData();

		playClip(currentClipIndex);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		View contentView = getView();

		if (contentView!=null)
		{
			// Handles the call from onActivityCreated; after the first playClip that has a view,
			// autoplay is false and rotations do not restart playback.
			if (autoplay)
			{
				playClip(0);
			}

			// The activity menu is enabled only in portrait.
			if (getActivity() instanceof BaseActivity)
			{
				((BaseActivity)getActivity()).setMenuEnabled(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
			}

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				titleContainer.setVisibility(View.GONE);
				buttonsContainer.setVisibility(View.GONE);

				View videoContainer = contentView.findViewById(R.id.video_container);
				// Fills the parent so the player takes the whole screen.
				ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				videoContainer.setLayoutParams(lp);

				frgVideoPlayer.setFullscreen(true);
			}
			else
			{
				int videoPadding = getResources().getDimensionPixelSize(R.dimen.metadata_items_padding);

				int w = getResources().getDisplayMetrics().widthPixels;
				// The 16:9 height comes from the screen width minus both side paddings; for
				// example, width 1080 and padding 16 give (1080 - 32) * 9 / 16 = 589 after integer
				// division.
				int h = (w - videoPadding * 2) * 9 / 16;

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);

				lp.rightMargin = videoPadding;
				lp.leftMargin = videoPadding;

				this.videoContainer.setLayoutParams(lp);

				titleContainer.setVisibility(View.VISIBLE);
				buttonsContainer.setVisibility(View.VISIBLE);

				frgVideoPlayer.setFullscreen(false);
			}
		}
	}

	/**
	 * Holds the pending orientation reset; requestFullscreen clears it before posting a new one.
	 */
	private Handler handler = new Handler();

	@Override
	public void requestFullscreen(boolean fullscreen)
	{
		if (fullscreen)
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// give the sensor back control of the orientation after a while
		handler.removeCallbacksAndMessages(null);
		// Clearing first means only the latest request's 5000 ms timer runs; two calls 3 s apart
		// hand control back 5 s after the second. The null check skips the reset if the fragment
		// has been detached in the meantime.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (getActivity() != null)
				{
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}, 5000);
	}

	@Override
	public boolean onBackPressed()
	{
		// In landscape, back rotates the screen to portrait and is consumed; in portrait, it
		// returns false so the caller handles it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			requestFullscreen(false);

			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Registered for both finished and failed playback, so a failing clip is skipped as if it had
	 * ended, moving on to currentClipIndex + 1.
	 */
	private BroadcastReceiver onVideoFinishedReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			playClip(currentClipIndex + 1);
		}
	};

	/**
	 * True while the item at currentClipIndex was not loaded on the last playClip call.
	 */
	private boolean waitForLoading;
	private View videoContainer;
	/**
	 * True from onCreateView until the first playClip that finds a view.
	 */
	private boolean autoplay;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Registered on attach and removed in onDetach, so the receiver stays active across view
		// recreation.
		Broadcast.register(onVideoFinishedReceiver, "com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_FINISHED");
		Broadcast.register(onVideoFinishedReceiver, "com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_FAILED");
	}

	@Override
	public void onDetach()
	{
		Broadcast.unregister(onVideoFinishedReceiver);

		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		playClip(position);
	}

	/**
	 * Reuses the base news list adapter with the mobile list-item layout and forces each item view
	 * to a fixed size.
	 */
	static class CustomAdapter extends CelebrityNewsPlayerFragmentTbl.NewsListAdapter
	{
		private int itemWidthPx;

		public CustomAdapter(LayoutInflater inflater, ItemListDataSource dataSource, int itemWidthPx)
		{
			super(inflater, R.layout.frg_splash_news_player_list_item_mobile, dataSource);

			this.itemWidthPx = itemWidthPx;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = super.getView(position, convertView, parent);

			// The height is 57% of the width, truncated; a 540 px width gives 307 px.
			v.setLayoutParams(new ViewGroup.LayoutParams(itemWidthPx, (int) (itemWidthPx * 0.57)));

			return v;
		}
	}

	/**
	 * Binds the clip strip view and its title view, using the given text as the title.
	 */
	private static class ClipsSection extends MovieMetadataFragment.Section
	{
		public ClipsSection(View parent, String titleText)
		{
			super(parent, R.id.clipsListTitle, R.id.clipsList, titleText, false);
		}
	}

	private static class TitleSection extends MovieMetadataFragment.Section
	{
		public TitleSection(View parent, Item item)
		{
			// content comes from Section and is cast to TextView to show the item's description.
			super(parent, R.id.synopsisTitle, R.id.synopsisContent, item.getTitle(), true);

			((TextView)content).setText(item.getDescription());
		}
	}
}
