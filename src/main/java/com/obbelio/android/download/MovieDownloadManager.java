/*
 * Tracks movie stream downloads handed to the Android download service in two lists, downloading
 * and completed. downloadStream enqueues a request and adds the item to downloading. Completion is
 * picked up either by the onComplete receiver or by polling through checkActiveDownloads. Both
 * paths move successful items to completed after pointing the stream at the local file, renamed
 * with ".wvm" appended. Each change the class makes to the lists is followed by saveItemList,
 * which serializes both lists to a cache file that the constructor reads back. Listeners learn of
 * changes through local broadcasts carrying the movie id.
 */
package com.obbelio.android.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.obbelio.android.MyApplication;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class MovieDownloadManager {

	/**
	 * Actions sent through LocalBroadcastManager, each with EXTRA_MOVIE_ID set to the movie's id.
	 */
	public static final String DOWNLOAD_STARTED = "download_started";
	public static final String DOWNLOAD_FINISHED = "download_finished";
	public static final String DOWNLOAD_ITEM_REMOVED = "download_removed";

	public static final String EXTRA_MOVIE_ID = "mID";

	private DownloadManager mgr = null;
	/**
	 * Both lists are replaced wholesale by loadItemList and written together by saveItemList.
	 */
	private ArrayList<DownloadItem> downloading;
	private ArrayList<DownloadItem> completed;

	/**
	 * File name inside the app cache directory holding the two serialized lists.
	 */
	private static final String SUSPEND_FILE = "download_mng";
	private static MovieDownloadManager instance = null;

	/**
	 * Registers the completion receiver on the application context and restores the persisted
	 * lists before the instance is handed out.
	 */
	private MovieDownloadManager() {
		mgr = (DownloadManager) MyApplication.getContext().getSystemService(
				Context.DOWNLOAD_SERVICE);
		MyApplication.getContext().registerReceiver(onComplete,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		loadItemList();
	}

	public static MovieDownloadManager getInstance() {
		if (instance == null) {
			instance = new MovieDownloadManager();
		}

		return instance;
	}

	/**
	 * Returns the list itself, so callers' changes show up here and are persisted at the next
	 * save.
	 */
	public ArrayList<DownloadItem> getCompleted() {
		return completed;
	}

	public ArrayList<DownloadItem> getDownloading() {
		return downloading;
	}

	/**
	 * Polls the download service for each in-progress item. Only success and failure change
	 * anything; pending, running or paused downloads, and ids the service no longer returns, stay
	 * in downloading.
	 */
	public void checkActiveDownloads() {

		// Iterate over a copy, since finished items are removed from the list
		for (DownloadItem dItem : new ArrayList<DownloadItem>(downloading)) {

			DownloadManager.Query q = new DownloadManager.Query();
			q.setFilterById(dItem.getDownloadKey());

			Cursor c = mgr.query(q);

			if (c.moveToFirst()) {
				int result = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));

				// Stream completed Ok - just add it to the completed list
				if (result == DownloadManager.STATUS_SUCCESSFUL) {
					// Order matters: the local filename must be stored before the extension is
					// appended, and the list is saved before listeners are told.
					completed.add(dItem);
					// Cached file name
					dItem.getStreamInfo().setVideoURL(
							c.getString(c
									.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
					corectStreamExtension(dItem);
					downloading.remove(dItem);
										
					saveItemList();
					
					Intent finishedInent = new Intent(DOWNLOAD_FINISHED);
					finishedInent.putExtra(EXTRA_MOVIE_ID, dItem.getMovieInfo().getId());
					LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(finishedInent);
				}

				// Stream failed - remove it completely from the list
				if (result == DownloadManager.STATUS_FAILED) {
					// A failed download is dropped without a broadcast or a user message.
					downloading.remove(dItem);
					saveItemList();
				}
			}
			c.close();
		}
	}

	/**
	 * Enqueues the stream's remote URL, saving the file in the public Downloads directory under
	 * the item's composite key, such as "42_en_fr".
	 */
	public void downloadStream(Stream stream, MovieItem movie) {

		DownloadItem item = new DownloadItem(movie, stream);

		// Get stream src
		Uri uri = Uri.parse(stream.getVideoURL());

		// Creates the public Downloads directory if it is missing before the request targets it.
		Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).mkdirs();

		// The returned id is what later queries, the completion receiver and cancellation use to
		// find this download.
		long key = mgr.enqueue(new DownloadManager.Request(uri)
				.setAllowedNetworkTypes(
						DownloadManager.Request.NETWORK_WIFI
								| DownloadManager.Request.NETWORK_MOBILE)
				.setAllowedOverRoaming(false).setMimeType("video/wvm")
				.setTitle(movie.getTitle())
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                                                                                                    item.getKey())
				.setVisibleInDownloadsUi(false));

		// Store the download key
		item.setDownloadKey(key);

		downloading.add(item);
		
		// Show download started message to user
		Toast.makeText(MyApplication.getContext(),TranslationManager.getInstance().getTranslationForKey("txt_download_started") ,Toast.LENGTH_LONG).show();
		// At this point the stream's URL is still the remote one, since it is only replaced on
		// completion.
		MyApplication.getInstance().loadDrmRights(item.getStreamInfo().getVideoURL(), 0);

		saveItemList();
		
		Intent inent = new Intent(DOWNLOAD_STARTED);
		inent.putExtra(EXTRA_MOVIE_ID, movie.getId());
		LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(inent);

	}

	/**
	 * Acts only on items still in downloading. The service's remove returns how many downloads it
	 * removed, so 1 means this id was removed. If it was not, the list is left unchanged and false
	 * is returned.
	 */
	public boolean cancelDownload(DownloadItem dItem) {
		boolean removed = false;

		if (downloading.contains(dItem)){
			
			if (mgr.remove(dItem.getDownloadKey()) == 1){
				removed = true;
			}
			
			if (removed) {
				downloading.remove(dItem);
				
				Intent finishedInent = new Intent(DOWNLOAD_ITEM_REMOVED);
				finishedInent.putExtra(EXTRA_MOVIE_ID, dItem.getMovieInfo().getId());
				LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(finishedInent);
				saveItemList();
			}
		}

		return removed;
	}

	public boolean removeDownload(DownloadItem dItem) {
		boolean result = false;

		// In-progress items are handled entirely by cancelDownload; only items in completed reach
		// the code below.
		if (cancelDownload(dItem)) {
			return true;
		} else if (completed.contains(dItem) == false) {
			return false;
		}

		else {
			// Remove the download item
			if (mgr.remove(dItem.getDownloadKey()) == 1) {
				result = true;
			}
		}

		if (result) {

			// The stream path now holds the renamed ".wvm" file, which is deleted explicitly
			// because the service's record names the file without that suffix.
			completed.remove(dItem);
			File file = new File(dItem.getStreamInfo().getVideoURL());
			file.delete();

			Intent finishedInent = new Intent(DOWNLOAD_ITEM_REMOVED);
			finishedInent.putExtra(EXTRA_MOVIE_ID, dItem.getMovieInfo().getId());
			LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(finishedInent);
			
			saveItemList();
		}

		return result;
	}

	/**
	 * Matches on the composite key and stops at the first match. It returns null when nothing
	 * matches or when that item's DRM rights have expired.
	 */
	public Stream getStream(MovieItem m, String language, String subtitles) {
		Stream result = null;

		for (DownloadItem dItem : completed) {

			if (!dItem.getKey().equals(
					DownloadItem.generateKey(m, language, subtitles)))
				continue;

			else {
				if (!MyApplication.getInstance().isDrmRightsExpired(
						dItem.getStreamInfo().getVideoURL())) {
					result = dItem.getStreamInfo();
				}
				break;
			}
		}

		return result;
	}

	/**
	 * True if any in-progress item has the key built from these arguments.
	 */
	public boolean isDownloadingStream(MovieItem m, String language,
			String subtitles) {
		boolean result = false;

		for (DownloadItem dItem : downloading) {

			if (!dItem.getKey().equals(
					DownloadItem.generateKey(m, language, subtitles)))
				continue;

			else {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Runs for every download the service completes, including ones this class did not start.
	 * Those are ignored because their id is not in downloading.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		public void onReceive(Context ctxt, Intent intent) {

			// Falls back to id 0 when the extra is absent.
			Long dwnId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);

			DownloadManager.Query q = new DownloadManager.Query();
			q.setFilterById(dwnId);

			Cursor c = mgr.query(q);

			if (c.moveToFirst()) {
				int result = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));

				// Find actual download item
				DownloadItem item = null;

				for (DownloadItem dItem : downloading) {
					if (dItem.getDownloadKey() == dwnId) {
						item = dItem;
						break;
					}
				}

				
				if (item != null) {
					// Any status other than success is reported to the user as a failure.
					if (result == DownloadManager.STATUS_SUCCESSFUL) {
						completed.add(item);
						// Cached file name
						item.getStreamInfo().setVideoURL(
								c.getString(c
										.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
						corectStreamExtension(item);

						String msg = TranslationManager.getInstance().getTranslationForKey("txt_download_finished").replace("|MOVIE_TITLE|", item.getMovieInfo().getTitle());
					
						Toast.makeText(ctxt, msg, Toast.LENGTH_LONG).show();
					} else {
						String msg = TranslationManager.getInstance().getTranslationForKey("txt_download_failed").replace("|MOVIE_TITLE|", item.getMovieInfo().getTitle());
						
						Toast.makeText(ctxt, msg, Toast.LENGTH_LONG).show();
					}
				

					// The item leaves downloading whatever the outcome, and DOWNLOAD_FINISHED is
					// sent for failures as well as successes.
					downloading.remove(item);

					saveItemList();
					
					Intent finishedInent = new Intent(DOWNLOAD_FINISHED);
					finishedInent.putExtra(EXTRA_MOVIE_ID, item.getMovieInfo().getId());
					LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(finishedInent);
				}
			}
			c.close();
		}
	}; 
	
	public void setListenerForItem()
	{
	}

	/**
	 * Replace the stream for the downloaded item
	 * 
	 * @param movieID
	 * @param stream
	 */

	public void updateStream(String movieID, Stream stream) {

		// Only the first completed item whose key matches the movie id and the new stream's
		// language and subtitle is updated; if none matches, nothing is saved.
		for (DownloadItem dItem : completed) {

			if (!dItem.getKey().equals(
					DownloadItem.generateKey(movieID, stream.getLanguage(),
							stream.getSubtitle()))) {
				continue;
			}

			else {
				// Update the stream
				dItem.setStreamInfo(stream);
				saveItemList();
				break;
			}
		}

	}

	/**
	 * Any exception, including a missing file on first run or a second read failing after the
	 * first succeeded, leaves both lists empty.
	 */
	@SuppressWarnings("unchecked")
	private void loadItemList() {

		File cache_dir = MyApplication.getContext().getCacheDir();
		File suspend_f = new File(cache_dir.getAbsoluteFile() + File.separator
				+ SUSPEND_FILE);

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(suspend_f);
			ois = new ObjectInputStream(fis);

			// Read order must match the write order in saveItemList: downloading first, then
			// completed.
			downloading = (ArrayList<DownloadItem>) ois.readObject();
			completed = (ArrayList<DownloadItem>) ois.readObject();

		} catch (Exception e) {
			completed = new ArrayList<DownloadItem>();
			downloading = new ArrayList<DownloadItem>();
		} finally {
			try {
				if (null != ois) {
					ois.close();
				}
				if (null != fis) {
					fis.close();
				}
			} catch (Exception fnce) {
			}
		}
	}

	/**
	 * Rewrites the whole cache file each time with both lists.
	 */
	private void saveItemList() {

		File cache_dir = MyApplication.getContext().getCacheDir();
		File suspend_f = new File(cache_dir.getAbsoluteFile() + File.separator
				+ SUSPEND_FILE);

		boolean keep = true;

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(suspend_f);
			oos = new ObjectOutputStream(fos);

			oos.writeObject(downloading);
			oos.writeObject(completed);

		} catch (Exception e) {
			keep = false;
			Log.e("MyAppName", "failed to suspend", e);
		} finally {
			try {
				if (null != oos) {
					oos.close();
				}
				if (null != fos) {
					fos.close();
				}
				// On a failed write the partial file is deleted, so the next load starts with
				// empty lists instead of reading truncated data.
				if (!keep) {
					suspend_f.delete();
				}
			} catch (Exception fnce) {
			}
		}
	}
	
	/**
	 * Renames the downloaded file by appending ".wvm" and points the stream at the new path. For
	 * example, "/sdcard/Download/42_en_fr" becomes "/sdcard/Download/42_en_fr.wvm". It must run
	 * after the stream's URL has been set to the local filename.
	 */
	private void corectStreamExtension(DownloadItem item)
	{
		File from = new File(item.getStreamInfo().getVideoURL());
		File to = new File(item.getStreamInfo().getVideoURL()+".wvm");
		from.renameTo(to);
		
		item.getStreamInfo().setVideoURL(item.getStreamInfo().getVideoURL()+".wvm");
	}
	
	
}
