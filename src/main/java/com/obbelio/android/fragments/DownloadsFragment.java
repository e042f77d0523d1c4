/*
 * Shows the user's movie downloads in a grid: completed downloads first, then ones still in
 * progress. Both lists are read live from the MovieDownloadManager singleton on every adapter call
 * rather than cached. Local broadcasts for translations and for download start or finish, plus the
 * system connectivity broadcast, refresh the texts, the grid or the offline banner; they are
 * registered in onActivityCreated and unregistered in onDestroyView. Tapping a completed item
 * starts offline playback, while a long press enters multi-select action mode, whose checked
 * positions are kept in selectedItems and used to remove downloads.
 */
package com.obbelio.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obbelio.android.MyApplication;
import com.obbelio.android.NetworkUtils;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.activity.VideoPlayerActivity;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.download.DownloadItem;
import com.obbelio.android.download.MovieDownloadManager;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.HashSet;

public class DownloadsFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.MultiChoiceModeListener {

	/**
	 * Narrower column width, used when the screen is under 750 px wide; see
	 * computeNumOfGridColumns.
	 */
	private static final int minColumnWidthInPx = 200;
	/**
	 * Default column width, and also the fixed width of every cell and, less 16 px of padding, of
	 * its text views.
	 */
	private static final int preferedColumnWidthInPx = 250;

	/**
	 * Values returned by getItemId, so an id tells which list a row is in rather than which
	 * download it is; getView compares against them to choose the detail text.
	 */
	private static final int ID_COMPLETED = 0;
	private static final int ID_DOWNLOADING = 1;

	protected GridView gridView;
	
	/**
	 * Its size and items are read from the download manager on each call, so notifyDataSetChanged
	 * is enough to show any change in downloads.
	 */
	private DownloadsListAdapter listAdapter;
	/**
	 * Screen scaledDensity captured in computeOptimalGridLayout; getView uses it for the cell
	 * height, so it must be set before the adapter creates cells.
	 */
	private float textDensity;
	protected ViewSwitcher emptyView;
	protected TextView tvNoItems;
	private ActionMode mActionMode;
	
	/**
	 * Grid positions checked in action mode. They index the combined completed-then-downloading
	 * list, so they only stay meaningful while that list is unchanged; the set is cleared in
	 * onDestroyActionMode.
	 */
	private HashSet<Integer> selectedItems = new HashSet<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_downloads_list, container, false);

		ActivityUtils.setTitle(getActivity(), TranslationManager.getInstance().getTranslationForKey("txt_downloads"));
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadTranslations();
		// Must run before the adapter is attached so textDensity is set when the first cells are
		// built.
		computeOptimalGridLayout();

		gridView = (GridView) getView().findViewById(R.id.movieGridView);
		// Example: a 1080 px wide screen gives 1080 / 250 = 4 columns, while a 720 px wide one
		// switches to 200 px columns and gives 3.
		gridView.setNumColumns(computeNumOfGridColumns());
		gridView.setOnItemClickListener(this);
		
		((TextView) getView().findViewById(R.id.empty_list_view)).setText(TranslationManager.getInstance().getTranslationForKey("txt_no_items_in_category"));

		emptyView = (ViewSwitcher) getView().findViewById(R.id.empty_view);
		// The ViewSwitcher is shown in place of the grid whenever the adapter count is zero.
		gridView.setEmptyView(emptyView);

		listAdapter = new DownloadsListAdapter();
		gridView.setAdapter(listAdapter);
		
		// A long press starts the ActionMode driven by this fragment's MultiChoiceModeListener
		// methods below.
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(trasnlationsChangedReceiver, new IntentFilter("TranslationsChanged"));
		// The same receiver also handles download_started, so the grid refreshes both when an item
		// appears and when it moves from downloading to completed.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadFinishedReceiver, new IntentFilter("download_finished"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadFinishedReceiver, new IntentFilter("download_started"));
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// Connectivity broadcasts are system-wide, so this receiver is registered on the activity
		// rather than through LocalBroadcastManager and must be unregistered there too.
		getActivity().registerReceiver(networkStateReceiver, intentFilter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics activation is reported only when this fragment is not nested inside another
		// fragment.
		if (getParentFragment() == null) {
			MyApplication.getInstance().getAnalytics().activateApp();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(trasnlationsChangedReceiver);
		// One unregister call removes the receiver from both its download_finished and
		// download_started filters.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadFinishedReceiver);
		getActivity().unregisterReceiver(networkStateReceiver);

		// Finishing the mode makes the framework call onDestroyActionMode, which clears
		// selectedItems.
		if (mActionMode != null) {
			mActionMode.finish();			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps the first visible item in view while the column count changes for the new screen
		// width.
		int pos = gridView.getFirstVisiblePosition();
		gridView.setNumColumns(computeNumOfGridColumns());
		gridView.setSelection(pos);
	}
	
	private BroadcastReceiver downloadFinishedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			listAdapter.notifyDataSetChanged();
		}
	};

	private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadTranslations();
		}
	};

	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (NetworkUtils.isNetworkAvailable()) {
				// The view must still exist here; the receiver is unregistered in onDestroyView,
				// so it only runs while the view is attached.
				DownloadsFragment.this.getView().findViewById(R.id.tvNoInternet).setVisibility(View.GONE);
			} else {
				DownloadsFragment.this.getView().findViewById(R.id.tvNoInternet).setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Columns are screen width divided by column width, using 200 px columns below 750 px and 250
	 * px otherwise; integer division drops the remainder, so a 700 px screen gives 700 / 200 = 3.
	 */
	private int computeNumOfGridColumns() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		int rowSize = preferedColumnWidthInPx;
		if (displayMetrics.widthPixels < 750) { // use smaller grid
			rowSize = minColumnWidthInPx;
		}

		int nrCollumns = displayMetrics.widthPixels / rowSize;
		return nrCollumns;
	}

	/**
	 * Only textDensity is kept from the display metrics; getView uses it to scale the cell height.
	 */
	private void computeOptimalGridLayout() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		if (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) < 750) { // use smaller grid
		}
		textDensity = displayMetrics.scaledDensity;
	}

	/**
	 * Does nothing when the view is gone, so a translations broadcast arriving without a view is
	 * ignored.
	 */
	private void loadTranslations() {
		if (getView() != null) {
			((TextView) getView().findViewById(R.id.empty_list_view)).setText(TranslationManager.getInstance().getTranslationForKey("txt_no_items_in_category"));
			((TextView) getView().findViewById(R.id.tvNoInternet)).setText(TranslationManager.getInstance().getTranslationForKey("txt_netconn2"));
		}
	}

	/**
	 * Presents completed downloads at positions 0 to c-1 and in-progress ones after them, where c
	 * is the completed count at the time of each call.
	 */
	private class DownloadsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return MovieDownloadManager.getInstance().getCompleted().size() + MovieDownloadManager.getInstance().getDownloading().size();
		}

		@Override
		public DownloadItem getItem(int position) {
			if (position < MovieDownloadManager.getInstance().getCompleted().size()) {
				return MovieDownloadManager.getInstance().getCompleted().get(position);
			} else {
				// Example: with 3 completed and 2 downloading, position 4 maps to downloading
				// index 4 - 3 = 1.
				return MovieDownloadManager.getInstance().getDownloading().get(position - MovieDownloadManager.getInstance().getCompleted().size());
			}
		}

		@Override
		public long getItemId(int position) {
			return position < MovieDownloadManager.getInstance().getCompleted().size() ? ID_COMPLETED : ID_DOWNLOADING;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout cellView;
			ImageView ivThumb;
			TextView tvTitle;
			TextView tvDetails;

			// Cells are built in code and recycled; their children get the fixed ids 10, 11 and 12
			// so a recycled cell can find them again in the else branch.
			if (convertView == null) {
				// A 278 px fixed part plus two text allowances scaled by text density plus 10;
				// with density 2.0 this gives 278 + 68 + 60 + 10 = 416 px.
				int cellHeight = (int) (278.0f + 34.0f * textDensity + 30.0f * textDensity + 10.0f);
				// create cell layout
				cellView = new LinearLayout(DownloadsFragment.this.getActivity());
				cellView.setPadding(8, 8, 8, 0);
				cellView.setOrientation(LinearLayout.VERTICAL);
				cellView.setLayoutParams(new AbsListView.LayoutParams(preferedColumnWidthInPx, cellHeight));

				// thumb shadow image view
				ivThumb = new ImageView(DownloadsFragment.this.getActivity());
				ivThumb.setBackgroundResource(R.drawable.img_shadow);
				ivThumb.setId(10);
				LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(186, 260);
				thumbParams.gravity = Gravity.CENTER_HORIZONTAL;
				ivThumb.setLayoutParams(thumbParams);
				cellView.addView(ivThumb);

				// title text view
				tvTitle = new TextView(DownloadsFragment.this.getActivity());
				tvTitle.setId(11);
				tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

				tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tvTitle.setTextSize(16.0f);
				tvTitle.setTextColor(Color.WHITE);
				// Width leaves out the cell's 8 px left and right padding.
				tvTitle.setLayoutParams(new FrameLayout.LayoutParams(preferedColumnWidthInPx - 16, FrameLayout.LayoutParams.WRAP_CONTENT));
				tvTitle.setMaxLines(2);
				cellView.addView(tvTitle);

				// details view
				tvDetails = new TextView(DownloadsFragment.this.getActivity());
				tvDetails.setId(12);
				tvDetails.setGravity(Gravity.CENTER_HORIZONTAL);
				tvDetails.setTextColor(Color.rgb(190, 190, 190));
				tvDetails.setLayoutParams(new FrameLayout.LayoutParams(preferedColumnWidthInPx - 16, FrameLayout.LayoutParams.WRAP_CONTENT));
				tvDetails.setMaxLines(2);
				cellView.addView(tvDetails);
			} else {
				cellView = (LinearLayout) convertView;
				ivThumb = (ImageView) cellView.findViewById(10);
				tvTitle = (TextView) cellView.findViewById(11);
				tvDetails = (TextView) cellView.findViewById(12);
			}

			DownloadItem dItem = getItem(position);

			tvTitle.setText(dItem.getMovieInfo().getTitle());

			if (getItemId(position) == ID_COMPLETED) {
				tvDetails.setText(dItem.getMovieInfo().getCountry() + " | " + dItem.getMovieInfo().getReleaseDate() + "\n" + dItem.getMovieInfo().getGenre() + " | "
						+ dItem.getMovieInfo().getDuration() + " " + TranslationManager.getInstance().getTranslationForKey("txt_min"));
			} else {
				tvDetails.setText(TranslationManager.getInstance().getTranslationForKey("txt_downloading"));
			}

			// Selection is drawn through the thumbnail's selected state, using positions recorded
			// by onItemCheckedStateChanged.
			ivThumb.setSelected(selectedItems.contains(position));

			// A new loader is started for every bind, including recycled cells, using the small
			// art size for the movie id.
			new ImageLoader(ivThumb, Session.getInstance().getMovieImage(dItem.getMovieInfo().getId(), InitLoginService.ArtSize.S)).setAdapter(this).load();

			return cellView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on positions past the completed count, which are downloads still in progress, do
		// nothing.
		if (position < MovieDownloadManager.getInstance().getCompleted().size()) {

			DownloadItem dItem = MovieDownloadManager.getInstance().getCompleted().get(position);
			Stream selectedStream = dItem.getStreamInfo();

			Intent intent = new Intent(DownloadsFragment.this.getActivity(), VideoPlayerActivity.class);
			intent.putExtra("playeractivity.stream", selectedStream);
			intent.putExtra("playeractivity.playType", (Parcelable) PlayType.OFFLINE);

			MovieDetailsItem movie=new MovieDetailsItem(dItem.getMovieInfo().getId());
			movie.setGenre(dItem.getMovieInfo().getGenre());
			
			// Movie id and genre are passed as separate extras alongside the stream and the
			// OFFLINE play type.
			intent.putExtra("playeractivity.mID", dItem.getMovieInfo().getId());
			intent.putExtra("playeractivity.genrea", dItem.getMovieInfo().getGenre());
			ActivityUtils.startActivityForResultSafe(getActivity(), intent, 0);
			
		}
	}

	private void deleteSelectedItems() {
		// Items are all resolved before any removal, because each removal shifts the combined list
		// and would make later positions point at different items.
		ArrayList<DownloadItem> itemsToDelete = new ArrayList<DownloadItem>();
		for (int position : selectedItems) {
			itemsToDelete.add(listAdapter.getItem(position));
		}
		for (DownloadItem item : itemsToDelete) {
			MovieDownloadManager.getInstance().removeDownload(item);
		}

		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		if (checked) {
			// Positions are boxed to Integer, so remove(position) removes by value from the set,
			// not by index.
			selectedItems.add( position );
		} else {
			selectedItems.remove( position );
		}

		// Title shows the selection count; unchecking the last item ends the mode, which clears
		// the set through onDestroyActionMode.
		if (selectedItems.size() > 1) {
			mode.setTitle(selectedItems.size() + " items selected");
		} else if (selectedItems.size() == 1) {
			mode.setTitle(selectedItems.size() + " item selected");
		} else { //no position checked - finish action mode
			mode.finish();
		}
		
		// Redraws so each cell's thumbnail selected state matches the set.
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.menu_delete:
				deleteSelectedItems();
				// Finishing the mode after deletion clears selectedItems, whose positions no
				// longer match the shortened list.
				mode.finish();
				result = true;
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Kept so onDestroyView can finish the mode if it is still open.
		mActionMode = mode;
		mode.getMenuInflater().inflate(R.menu.download_menu, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		selectedItems.clear();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}
}
