/*
 * Lists the watch-later entries stored behind WatchLaterTable.CONTENT_URI, newest first. A
 * CursorLoader feeds them into WatchLaterAdapter, and the loader callbacks toggle the progress
 * view and the empty-list message. Tapping a row picks a target screen from the row's stored
 * criteria code. It attaches the row's playable-item title, action and param, in that order. Each
 * row's remove button deletes its entry by playable-item param and records an analytics event.
 */
package com.obbelio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.db.WatchLaterTable;
import com.obbelio.android.festival.FestivalActivityResolver;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.text.DateFormat;
import java.util.Date;

public class WatchLaterActivity extends BaseActivity
								implements LoaderManager.LoaderCallbacks<Cursor>,
									AdapterView.OnItemClickListener {
	
	/**
	 * Extra key for a three-string array: playable item title, action, param.
	 */
	public static final String PLAYABLE_ITEM = "PLAYABLE_ITEM";
	private AbsListView listView;
	private WatchLaterAdapter adapter;
	private View progress;
	private TextView listEmptyView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // super.onCreate must already have set a layout containing R.id.content_frame, or content
        // is null here.
        FrameLayout content = (FrameLayout) findViewById(R.id.content_frame);
		initialization(content);
	}

    @Override
    protected void onStart() {
        super.onStart();
        TagManagerUtils.openScreen("watch later");
    }

    private void initialization(FrameLayout container){

		View view = getLayoutInflater().inflate(R.layout.act_watch_later, container, false);
        container.addView(view);
		
		listView = (AbsListView) view.findViewById(R.id.watch_later_list);
		progress = view.findViewById(R.id.progress);
		listEmptyView = (TextView) view.findViewById(R.id.listIsEmpty);
        listEmptyView.setText(TranslationManager.getInstance().getTranslationForKey("txt_empty_watch_later"));
		// Hidden until the first load shows whether the list is empty.
		listEmptyView.setVisibility(View.GONE);
		
		// Starts without a cursor; the loader supplies one in onLoadFinished.
		adapter = new WatchLaterAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Loader id 0; initLoader reuses an existing loader across recreation, so its data may
		// arrive without a new query.
		getSupportLoaderManager().initLoader(0, null, this);
		
		ActivityUtils.lockOrientationIfNeeded(this);
		
		ActivityUtils.setTitle(this, TranslationManager.getInstance().getTranslationForKey("txt_watch_later"));
		
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Null projection and selection fetch every column of every row; "timestamp DESC" puts the
		// most recent entry first.
		CursorLoader cursorLoader = new CursorLoader(this, WatchLaterTable.CONTENT_URI,
				null, null, null, "timestamp DESC");
		progress.setVisibility(View.VISIBLE);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		progress.setVisibility(View.GONE);
		// A count of 0 shows the translated empty message; any rows hide it.
		listEmptyView.setVisibility(cursor.getCount() <= 0 ? View.VISIBLE : View.GONE);
		adapter.changeCursor(cursor);
	}
	
	/**
	 * The adapter drops its cursor and progress shows again until new data arrives.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		progress.setVisibility(View.VISIBLE);
		adapter.changeCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
		 // Both values are read by column name from the tapped row.
		 String movieId = adapter.getParameter(position, "movie_id");
		 String code = adapter.getParameter(position, "criteria");
		
		 Intent intent = null;
		 // The news code opens CNewsActivity with the id as CLIP_ID. Any other code must map to a
		 // MovieListCriteria other than None, or the tap is ignored. For example, an unrecognized
		 // code makes byCriteriaCode return null, and the method returns.
		 if(ItemListCriteria.News.getCriteriaCode().equals(code)) {
            intent = new Intent(this, CNewsActivity.class);
            intent.putExtra("CLIP_ID", movieId);
		 }else {
			 MovieListCriteria criteria = MovieListCriteria.byCriteriaCode(code);
			 if(criteria == null || MovieListCriteria.None.equals(criteria)) {
				 return;
			 }
			 MovieItem movie = new MovieItem(movieId);
			 // Festival entries use their own details screen; every other criteria uses the
			 // standard movie details screen with that criteria.
			 if(MovieListCriteria.Festivals.equals(criteria)) {
                intent = FestivalActivityResolver.newMovieDetailsIntent(this, movie);
             } else {
                intent = MovieDetailsActivity.newMovieDetailsIntent(this, movie, criteria);
             }
		 }
		 
		 if(intent != null) {
			 Bundle bundle = new Bundle();
			 // Order matters for readers of PLAYABLE_ITEM: index 0 is the title, 1 is the action,
			 // 2 is the param.
			 bundle.putStringArray(PLAYABLE_ITEM, new String[]{adapter.getParameter(position, "playable_item_title"),
                     adapter.getParameter(position, "playable_item_action"),
                     adapter.getParameter(position, "playable_item_param")});
			 intent.putExtras(bundle);
			 ActivityUtils.startActivitiesSafe(this, intent);
		 }
	}
	
	/**
	 * Binds each cursor row to a watch-later item view. Passing true as the third constructor
	 * argument turns on the adapter's auto-requery behaviour.
	 */
	private class WatchLaterAdapter extends CursorAdapter {
		
		/**
		 * Cached column positions, filled by initIndexes; getColumnIndex gives -1 for an absent
		 * column.
		 */
		private int movieIdIndex;
		private int movieTitleIndex;
		private int ratingIndex;
		private int timestampIndex;
		private final DateFormat dateFormat;
		private final DateFormat timeFormat;

		public WatchLaterAdapter(Context context, Cursor c) {
			super(context, c, true);
			initIndexes(c);
			dateFormat = android.text.format.DateFormat.getDateFormat(context);
			timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		}
		
		/**
		 * getItem moves the adapter's cursor to the position and returns it, so the column is read
		 * from that row.
		 */
		String getParameter(int position, String column){
			Cursor c = (Cursor)getItem(position);
			return c.getString(c.getColumnIndex(column));
		}

		/**
		 * A null cursor leaves the cached indexes unchanged; the constructor receives null, so
		 * they stay 0 until the first bind.
		 */
		void initIndexes(Cursor c) {
			if(c != null) {
				movieIdIndex = c.getColumnIndex("movie_id");
				movieTitleIndex = c.getColumnIndex("title");
				ratingIndex = c.getColumnIndex("rating");
				timestampIndex = c.getColumnIndex("timestamp");
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			
			View view = LayoutInflater.from(context).
					inflate(R.layout.act_watch_later_item, parent, false);
			bindView(view, context, cursor);
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Indexes are refreshed on every bind because the cursor is swapped by changeCursor,
			// which does not call initIndexes.
			initIndexes(cursor);
			// The timestamp is read as epoch milliseconds and shown as locale date then time,
			// separated by a space.
			Date date = new Date(cursor.getLong(timestampIndex));
			TextView lastPlayed = ((TextView)view.findViewById(R.id.lastPlayed));
			RatingBar rating = ((RatingBar)view.findViewById(R.id.rating));
			String movieID = cursor.getString(movieIdIndex);
			lastPlayed.setText(dateFormat.format(date) + " " + timeFormat.format(date));
			rating.setRating(cursor.getFloat(ratingIndex));
			Button removeBtn = (Button) view.findViewById(R.id.remove);
			removeBtn.setText(TranslationManager.getInstance().getTranslationForKey("txt_remove"));
			// Each row carries its own holder. The playable_item_param is the key for deletion,
			// and the movie id is used for the analytics label.
			RemoveBtHolder holder = new RemoveBtHolder(
					cursor.getString(cursor
                    .getColumnIndex("playable_item_param")),
					movieID);
			removeBtn.setTag(holder);
			// One listener serves all rows; it finds the row's data through the button tag.
			removeBtn.setOnClickListener(removeButtonListener);
			
			// Loads the small-size art for this movie into the row thumbnail.
			new ImageLoader((ImageView) view.findViewById(R.id.thumb),
						Session.getInstance()
						.getMovieImage(cursor.getString(movieIdIndex), InitLoginService.ArtSize.S)).load();
			
			TextView movieTitle = ((TextView) view.findViewById(R.id.title));
			movieTitle.setText(cursor.getString(movieTitleIndex));
		}
		
		private View.OnClickListener removeButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RemoveBtHolder btnHolder = (RemoveBtHolder) v.getTag();

                TagManagerUtils.trackEvent("watch later", EventCategory.User, "remove from watch later",
                        "movie / " + btnHolder.getMovieId());
				
				// Deletes by playable-item param, the same value stored in the holder, rather than
				// by movie id.
				WatchLaterTable.deleteFromWatchLaterList(btnHolder.getItemParam());
				WatchLaterAdapter.this.notifyDataSetChanged();
			}
		};
	}
	
	private class RemoveBtHolder {
		private String mItemParam;
		private String mMovieId;
		
		private RemoveBtHolder(String itemParam, String movieId) {
			this.mItemParam = itemParam;
			this.mMovieId = movieId;
		}
		
		public String getItemParam() {
			return mItemParam;
		}
		
		public String getMovieId() {
			return mMovieId;
		}
	}

}
