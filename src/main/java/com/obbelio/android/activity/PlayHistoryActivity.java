/*
 * Shows the user's play history as a list of rows read through a CursorLoader from
 * PlayHistoryTable, leaving out episodes and items with no criteria, newest first. The loader's
 * callbacks show the progress view while loading, swap each result into HistoryAdapter, and toggle
 * the empty-list text. While the activity is resumed, a Handler redraws the list every ten
 * seconds. Tapping a row picks a target screen from the row's stored criteria code, and the menu
 * offers clearing the history.
 */
package com.obbelio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.festival.FestivalActivityResolver;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.text.DateFormat;
import java.util.Date;

public class PlayHistoryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	/**
	 * Redraw period in milliseconds: 1000 * 10 = 10,000 ms, so 10 seconds.
	 */
	private static final int REFRESH_TIMER = 1000 * 10;
	private HistoryAdapter adapter;
	private AbsListView listView;
	private TextView listEmptyView;
	private Handler handler = new Handler();
	private View progress;
	@Override
	protected void onStart() {
		super.onStart();
		TagManagerUtils.openScreen("history");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = (FrameLayout) findViewById(R.id.content_frame);
		createUI(container);
	}

	private void createUI(FrameLayout container) {
		View view = getLayoutInflater().inflate(R.layout.act_play_history, container, false);
        container.addView(view);

		listView = (AbsListView) view.findViewById(R.id.list);
		progress = view.findViewById(R.id.progress);
		adapter = new HistoryAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listEmptyView = (TextView) view.findViewById(R.id.listIsEmpty);

		// The loader's callbacks set the adapter's cursor, so the adapter starts with a null
		// cursor and fills in when the first load finishes.
		getSupportLoaderManager().initLoader(0, null, this);

		ActivityUtils.lockOrientationIfNeeded(this);	
		
		ActivityUtils.setTitle(this, TranslationManager.getInstance().getTranslationForKey("txt_history_title"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		listEmptyView.setText(TranslationManager.getInstance().getTranslationForKey("txt_empty_history"));

		// Starts a self-repeating loop: each run of refreshCallback posts itself again, and only
		// onPause stops it.
		handler.postDelayed(refreshCallback, REFRESH_TIMER);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop the periodic refresh so callbacks do not pile up on every resume
		handler.removeCallbacks(refreshCallback);
	}

	private Runnable refreshCallback = new Runnable() {

		@Override
		public void run() {
			// invalidateViews makes the list rebuild and redraw its visible rows from the current
			// cursor, so rows get bound again without a new query.
			listView.invalidateViews();
			handler.postDelayed(refreshCallback, REFRESH_TIMER);  
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The criteria code decides the target: the News code opens the clip screen, a festival
		// criteria opens the festival details screen, and any other known criteria opens movie
		// details with that criteria. An unknown code or None leaves intent null, so the tap does
		// nothing.
		String movieId = adapter.getMovieId(position);
		String code = adapter.getCriteriaCode(position);
		Intent intent = null;
		if (ItemListCriteria.News.getCriteriaCode().equals(code)) {
			intent = new Intent(this, CNewsActivity.class);
			intent.putExtra("CLIP_ID", movieId);
		} else {
			MovieListCriteria criteria = MovieListCriteria.byCriteriaCode(code);

			if (criteria != null && !MovieListCriteria.None.equals(criteria)) {
				MovieItem movie = new MovieItem(adapter.getMovieId(position));

				if (MovieListCriteria.Festivals.equals(criteria)) {
					intent = FestivalActivityResolver.newMovieDetailsIntent(this, movie);
				} else {
					intent = MovieDetailsActivity.newMovieDetailsIntent(this, movie, criteria);
				}
			}
		}

		if (intent != null) {
			ActivityUtils.startActivitiesSafe(this, intent);
		}
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// The selection drops episode rows and rows whose criteria is None, and "last_played DESC"
		// puts the most recently played item first.
		CursorLoader cursorLoader = new CursorLoader(this, PlayHistoryTable.CONTENT_URI, null, "movie_type<>? AND criteria<>?", new String[] {Integer.toString(PlayHistoryTable.MovieType.Episode.code), MovieListCriteria.None.getCriteriaCode()}, "last_played DESC");
		progress.setVisibility(View.VISIBLE);
		listEmptyView.setVisibility(View.GONE);
		return cursorLoader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		progress.setVisibility(View.VISIBLE);
		// Passing null to swapCursor keeps the old column indexes, because initIndexes skips a
		// null cursor.
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		progress.setVisibility(View.GONE);

		// With zero rows the empty-history text is shown in place of the list.
		listEmptyView.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
		adapter.swapCursor(cursor);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.history_menu, menu);

		menu.findItem(R.id.menu_clear_history).setTitle(TranslationManager.getInstance().getTranslationForKey("txt_clear_history"));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		case R.id.menu_clear_history:
			PlayHistoryTable.cleanHistoryAsync();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	/**
	 * Binds history cursor rows to item views. Column indexes are cached per cursor so binding
	 * does not look them up for every row.
	 */
	private static class HistoryAdapter extends CursorAdapter {
		private int titleInd;
		private int movieIdInd;
		private int posInd;
		private int durationInd;
		private int criteriaInd;
		private int ratingInd;
		private int lastPlayedInd;
		private final DateFormat dateFormat;
		private final DateFormat timeFormat;

		public HistoryAdapter(Context context, Cursor c) {
			// The third argument is the CursorAdapter autoRequery flag.
			super(context, c, true);

			initIndexes(c);
			dateFormat = android.text.format.DateFormat.getDateFormat(context);
			timeFormat = android.text.format.DateFormat.getTimeFormat(context);

		}

		@Override
		public Cursor swapCursor(Cursor c) {
			// The indexes are recomputed before the superclass switches cursors, so later binds
			// read columns that match the new cursor. getColumnIndex returns -1 for a column the
			// cursor lacks.
			initIndexes(c);
			return super.swapCursor(c);
		}

		String getMovieId(int position) {
			// getItem moves the adapter's cursor to the given position and returns it, so the read
			// below comes from that row.
			Cursor cursor = (Cursor) getItem(position);
			return cursor.getString(movieIdInd);
		}

		String getCriteriaCode(int position) {
			Cursor cursor = (Cursor) getItem(position);
			return cursor.getString(criteriaInd);
		}

		private void initIndexes(Cursor c) {
			if (c != null) {
				this.titleInd = c.getColumnIndex("title");
				this.movieIdInd = c.getColumnIndex("movie_id");
				this.posInd = c.getColumnIndex("position");
				this.durationInd = c.getColumnIndex("duration");
				this.criteriaInd = c.getColumnIndex("criteria");
				this.ratingInd = c.getColumnIndex("rating");
				this.lastPlayedInd = c.getColumnIndex("last_played");
			}
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Holder holder = (Holder) view.getTag();
			setInfo(cursor, holder);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.act_play_history_item, parent, false);
			Holder holder = new Holder(view);
			// The holder is stored as the view's tag so bindView can reuse the looked-up child
			// views when the row is recycled.
			view.setTag(holder);
			setInfo(cursor, holder);
			return view;
		}

		private void setInfo(Cursor cursor, Holder holder) {
			holder.title.setText(cursor.getString(titleInd));

			// Festival rows use the 290x328 art size, but only while the session has festival mode
			// on. Every other row uses size S.
			if (Session.getInstance().isFestivalEnabled() && MovieListCriteria.Festivals.equals(MovieListCriteria.byCriteriaCode(getCriteriaCode(cursor.getPosition())))) {
				ImageLoader imgLoader = new ImageLoader(holder.image, Session.getInstance().getMovieImage(cursor.getString(movieIdInd), InitLoginService.ArtSize.Size290x328));
				imgLoader.load();
			} else {
				ImageLoader imgLoader = new ImageLoader(holder.image, Session.getInstance().getMovieImage(cursor.getString(movieIdInd), InitLoginService.ArtSize.S));
				imgLoader.load();
			}

			// Duration is the bar maximum and the stored position plus one is the progress. For
			// example, duration 100 and position 0 show progress 1 of 100.
			holder.progress.setMax(cursor.getInt(durationInd));
			holder.progress.setProgress(cursor.getInt(posInd) + 1);
			// new Date takes milliseconds since the epoch, and the text joins the device's locale
			// date format and time format with a space.
			Date date = new Date(cursor.getLong(lastPlayedInd));
			holder.lastPlayed.setText(dateFormat.format(date) + " " + timeFormat.format(date));
			holder.rating.setRating(cursor.getFloat(ratingInd));
			holder.progressTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_progress"));
		}

		/**
		 * Holds the row's child views, looked up once per inflated row.
		 */
		static class Holder {
			final TextView title;
			final ImageView image;
			final ProgressBar progress;
			final TextView lastPlayed;
			final RatingBar rating;
			final TextView progressTitle;

			public Holder(View v) {
				title = (TextView) v.findViewById(R.id.title);
				image = (ImageView) v.findViewById(R.id.thumb);
				progress = (ProgressBar) v.findViewById(R.id.progress);
				lastPlayed = (TextView) v.findViewById(R.id.lastPlayed);
				rating = (RatingBar) v.findViewById(R.id.rating);
				progressTitle = (TextView) v.findViewById(R.id.progressTitle);
			}
		}
	}
}
