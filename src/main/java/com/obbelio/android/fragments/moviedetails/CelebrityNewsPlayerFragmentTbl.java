/*
 * Plays news clips from a shared item data source in an embedded child video player on tablets,
 * with a vertical clip list in landscape and a horizontal list in portrait. The first clip is
 * played only after two things are ready. Its item must be loaded, and ad data must have been
 * fetched by a schema service that playClip starts. playClip is re-entered from data-source
 * changes, the service callback, list clicks, replay and playback-finished broadcasts, all of
 * which work through currentClipIndex. Fullscreen requests flip isFullScreen and reapply the
 * layout through onConfigurationChanged.
 */
package com.obbelio.android.fragments.moviedetails;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.DataSourceProvider;
import com.obbelio.android.Device;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.fragments.IBackHandlingFragment;
import com.obbelio.android.imageLoader.ImageLoader;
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
import com.obbelio.android.view.ProportionalContainer;
import com.obbelio.androidapp.R;

import java.util.HashMap;

public class CelebrityNewsPlayerFragmentTbl extends Fragment
		implements AbstractDataSource.DataSourceListener<ItemListCriteria, Item>,
		ObbelioWebServiceListener<ActionGetAvodSchemaService>,
		AdapterView.OnItemClickListener,
		VideoPlayerFragment.VideoPlayerFragmentContainer,
		IBackHandlingFragment {
	private View loadingFrame;
	private TextView loadingText;
	private TextView synopsisTitle;
	private TextView synopsisContent;
	private TextView clipsListTitlePort, clipsListTitle;
	private LinearLayout clipsListContainer;
	private ProportionalContainer videoContainer;
	private BaseVideoPlayerFragment frgVideoPlayer;

	private ItemListDataSource dataSource;
	/**
	 * Index into dataSource of the clip being played or awaited; replay, data changes, the ad
	 * service callback and the next-clip broadcast all replay from it.
	 */
	private int currentClipIndex = 0;
	/**
	 * Stays null until the first schema service answer; while null, playClip only requests it
	 * instead of playing. Once set, onServiceFinished keeps it, and it serves every later clip.
	 */
	private HashMap<String, String> adData;
	private View dataContainer;
	private HorizontalListView clipsListPort;

	/**
	 * True when the item at currentClipIndex was still unloaded at the last playClip, so
	 * onDataSourceChanged retries.
	 */
	private boolean waitForLoading;
	private CelebrityNewsPlayerFragment.CustomAdapter portAdapter;

	public static final String EXTRA_CLIP_ID="EXTRA_CLIP_ID";
	public static final String EXTRA_SUPPRESS_RESUME_DIALOGS = "EXTRA_SUPPRESS_RESUME_DIALOGS";
	/**
	 * Set in onCreateView and cleared by the first playClip, so onResume starts clip 0 only once
	 * per created view.
	 */
	private boolean autoplay;
	private boolean isFullScreen = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_celeb_news_player_tablet, container, false);

		loadingFrame = v.findViewById(R.id.loading_frame);
		loadingText = (TextView) v.findViewById(R.id.loading_text);
		videoContainer = (ProportionalContainer) v.findViewById(R.id.video_container);
		clipsList = (AbsListView) v.findViewById(R.id.clipsList);
		synopsisTitle = (TextView) v.findViewById(R.id.synopsisTitle);
		synopsisContent = (TextView) v.findViewById(R.id.synopsisContent);
		clipsListTitle = (TextView) v.findViewById(R.id.clipsListTitle);
		clipsListContainer = (LinearLayout) v.findViewById(R.id.clipsListContainer);

		clipsListPort = (HorizontalListView) v.findViewById(R.id.clipsListPort);
		clipsListTitlePort = (TextView) v.findViewById(R.id.clipsListTitlePort);

		dataContainer = v.findViewById(R.id.dataContainer);

		// A new child player replaces whatever video_container holds each time the view is
		// created.
		frgVideoPlayer = LocalVideoPlayerFragment.newInstance();
		getChildFragmentManager().beginTransaction().replace(R.id.video_container, frgVideoPlayer)
				.commit();

		loadingFrame.setVisibility(View.GONE);

		// The listener is removed again in onDestroyView.
		dataSource = DataSourceProvider.getInstance().getItemDataSource(ItemListCriteria.News);
		dataSource.addListener(this);

		// Both adapters read the same data source, so onDataSourceChanged notifies both to keep
		// the two lists in step.
		adapter = new NewsListAdapter(LayoutInflater.from(getActivity()), R.layout.frg_splash_news_player_list_item,
				dataSource);
		clipsList.setAdapter(adapter);
		clipsList.setOnItemClickListener(this);

		portAdapter = new CelebrityNewsPlayerFragment.CustomAdapter(LayoutInflater.from(getActivity()), dataSource, Device.convertDPToPixels(430));
		clipsListPort.setAdapter(portAdapter);
		clipsListPort.setOnItemClickListener(this);

		// Applies the current orientation and fullscreen layout right away, since the system calls
		// this only on later configuration changes.
		onConfigurationChanged(getActivity().getResources().getConfiguration());

		loadTranslations();

		autoplay = true;

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Always starts at index 0; playClip itself jumps to the clip named by EXTRA_CLIP_ID once
		// it finds it.
		if (autoplay)
			playClip(0);
	}

	@Override
	public void onDestroyView() {
		// Stops data-source callbacks into this fragment once its views are gone.
		dataSource.removeListener(this);
		super.onDestroyView();
	}

	private void loadTranslations() {
		loadingText.setText(TranslationManager.getInstance().getTranslationForKey("txt_loading"));

		String title = dataSource.getCriteria().getTranslatedTitle();
		ActivityUtils.setTitle(getActivity(), title);
		clipsListTitle.setText(title);
		clipsListTitlePort.setText(title);
	}

	private void playClip(int index) {
		// Broadcasts and service callbacks can arrive while no view exists, in which case nothing
		// is played.
		View v = getView();
		if (v == null)
			return;

		autoplay = false;

		currentClipIndex = index;
		Item item = dataSource.get(currentClipIndex);
		// A null item means the data source has not loaded that position yet.
		waitForLoading = item == null;

		if (!waitForLoading) {
			// Without ad data, only the schema request is made here. Its callback re-enters
			// playClip with currentClipIndex, which then takes the playing branch.
			if (adData == null) {
				// execute schema service to get advertisement data
				ActionGetAvodSchemaService getAvodSchema = new ActionGetAvodSchemaService(item.getId());
				getAvodSchema.setListener(this);
				getAvodSchema.callService();

				// Arguments must be set here. The scan stops entirely at the first unloaded item.
				// Example: called with index 0 and the clip id matching item 3, playClip(3) sets
				// currentClipIndex to 3 and sends another schema request. Inside that call the
				// scan skips i == 3. When the first answer arrives, onServiceFinished plays clip
				// 3.
				String clipID=getArguments().getString(EXTRA_CLIP_ID);
				if(clipID!=null){
					for(int i=0; i<dataSource.size();i++){
						Item cnItem=dataSource.get(i);
						if(cnItem==null)
							return;
						if(i != index && clipID.equals(cnItem.getId())){
							playClip(i);
						}
					}
				}

			} else { // showing video
				synopsisTitle.setText(item.getDatedTitle());
				synopsisContent.setText(item.getDescription());

				// Scrolls when the index is at or beyond either visible edge, so an item only
				// half-visible at an edge is also brought into view.
				if (index <= clipsList.getFirstVisiblePosition() || clipsList.getLastVisiblePosition() <= index)
					clipsList.smoothScrollToPosition(index);

				// The portrait list jumps straight to the item instead of scrolling smoothly.
				if(index <= clipsListPort.getFirstVisiblePosition() || clipsListPort.getLastVisiblePosition() <= index)
					clipsListPort.setSelection(index);

				loadingFrame.setVisibility(View.GONE);

				// Wraps the news item as a MovieItem whose genre is the criteria code, and the
				// same code goes to the playlist item and the analytics event.
				MovieItem mi = new MovieItem(item.getId(), item.getTitle());
				String criteria = dataSource.getCriteria().getCriteriaCode();
				mi.setGenre(criteria);
				Stream s = new Stream(item.getVideoUrl());

				Tracker.setCurrentPlayAssetType(Tracker.AssetType.News);
				EventHolder eventHolder = new EventHolder(
						PlayType.SPLASH_NEWS, criteria, mi.getId());
				
				// Every news clip is loaded as ad-supported with the adData fetched once.
				boolean isAvod = true;

				PlaylistItem pi = new PlaylistItem(mi, s, adData, criteria, PlayType.SPLASH_NEWS);
				
				// Resume dialogs are shown unless the arguments set EXTRA_SUPPRESS_RESUME_DIALOGS.
				frgVideoPlayer.load(pi, isAvod, getArguments().getBoolean(EXTRA_SUPPRESS_RESUME_DIALOGS, false),
						eventHolder);
			}
		} else {
			// The loading frame stays visible until a data change makes the item available and
			// onDataSourceChanged retries.
			loadingFrame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void replay(){
		// Reloads the current clip through the same path as a click.
		playClip(currentClipIndex);
	}

	/**
	 * Re-runs playClip for currentClipIndex while no clip plays yet, so a clip that was still
	 * loading starts once it arrives.
	 */
	@Override
	public void onDataSourceChanged(AbstractDataSource<ItemListCriteria, Item> sourse) {
		if (waitForLoading || adData == null)
			playClip(currentClipIndex);
		// While adData is null, each data change re-enters playClip and sends another schema
		// request; onServiceFinished keeps only the first answer.
		adapter.notifyDataSetChanged();
		portAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFirstLoadStarted(AbstractDataSource<ItemListCriteria, Item> sourse) {
	}

	@Override
	public void onFirstLoadEnded(AbstractDataSource<ItemListCriteria, Item> sourse) {
	}

	@Override
	public void onServiceFinished(ActionGetAvodSchemaService service) {
		// got advertisement data from server
		if (adData != null)
			return;
		// Stores the ad data before re-entering playClip, so the retry takes the playing branch.
		adData = service.getAdData();
		playClip(currentClipIndex);
	}

	@Override
	public void onServiceFailed(ActionGetAvodSchemaService service, int reason, String additionalInfo) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int v = isFullScreen ? View.GONE : View.VISIBLE;
		dataContainer.setVisibility(v);

		if (!isFullScreen) {
			// Any orientation other than portrait, including undefined, counts as landscape.
			boolean isLandscape = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
			clipsListContainer.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

			clipsListTitlePort.setVisibility(!isLandscape ? View.VISIBLE : View.GONE);
			clipsListPort.setVisibility(!isLandscape ? View.VISIBLE : View.GONE);
		} else {
			clipsListContainer.setVisibility(View.GONE);
		}


		// 0.5625 equals 9/16; fullscreen passes -1 instead.
		videoContainer.setProportion(isFullScreen ? -1 : 0.5625);

		// change container margins
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
		// Fullscreen drops all three margins so the video fills the container's parent.
		lp.topMargin = !isFullScreen ? getResources().getDimensionPixelOffset(R.dimen.metadata_items_padding) : 0;
		lp.leftMargin = !isFullScreen ? getResources().getDimensionPixelOffset(R.dimen.metadata_items_padding_x2) : 0;
		lp.rightMargin = !isFullScreen ? getResources().getDimensionPixelOffset(R.dimen.metadata_items_padding_x2) : 0;
		videoContainer.setLayoutParams(lp);

		// The player is told the fullscreen state on every call, including orientation changes.
		frgVideoPlayer.setFullscreen(isFullScreen);
	}

	private AbsListView clipsList;
	private NewsListAdapter adapter;

	/**
	 * Both finished and failed playback events advance to the next index, so a failing clip is
	 * skipped like a finished one.
	 */
	private BroadcastReceiver onVideoFinishedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// autoplay next clip
			playClip(currentClipIndex + 1);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		playClip(position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered in onAttach and unregistered in onDetach, so events can arrive while no view
		// exists; the getView check in playClip covers that.
		Broadcast.register(onVideoFinishedReceiver,
				"com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_FINISHED");
		Broadcast.register(onVideoFinishedReceiver,
				"com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_FAILED");
	}

	@Override
	public void onDetach() {
		Broadcast.unregister(onVideoFinishedReceiver);
		super.onDetach();
	}

	@Override
	public void requestFullscreen(boolean fullscreen) {
		isFullScreen = fullscreen;
		// Re-runs the layout logic with the current configuration, since only isFullScreen
		// changed.
		onConfigurationChanged(getActivity().getResources().getConfiguration());
	}

	/**
	 * Row ids are positions. Rows for unloaded items show "Loading" and clear the thumbnail,
	 * because a recycled view may still hold an old image.
	 */
	static class NewsListAdapter extends BaseAdapter {
		protected LayoutInflater inflater;
		protected int resId;
		protected ItemListDataSource dataSource;

		public NewsListAdapter(LayoutInflater inflater, int resId, ItemListDataSource dataSource) {
			this.dataSource = dataSource;
			this.inflater = inflater;
			this.resId = resId;
		}

		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Item getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(resId, parent, false);
			}

			ImageView iv = (ImageView) convertView.findViewById(R.id.thumb);
			TextView tv = (TextView) convertView.findViewById(R.id.text);

			Item item = getItem(position);
			if (item == null) {
				tv.setText("Loading");
				iv.setImageDrawable(null);
			} else {
				String text = item.getDatedTitle();
				tv.setText(text);

				new ImageLoader(iv, item.getArtworkPath()).setAdapter(this).load();
			}

			return convertView;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only to leave fullscreen; otherwise it goes to the host.
		if (isFullScreen) {
			requestFullscreen(false);
			return true;
		}
		return false;
	}
}
