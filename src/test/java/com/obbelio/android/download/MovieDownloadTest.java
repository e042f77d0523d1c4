/*
 * Runs a download end to end through MovieDownloadManager using two shadows. DownloadProvider
 * completes a queued request by fetching its uri into the destination file and broadcasting
 * completion, and NoWidevineDevice reports no DRM engines. restartApp clears the manager singleton
 * by reflection, so the next getInstance builds it anew from what it saved. The test then clicks
 * the downloads grid, starts the player from the intent that click records, and finds the
 * VideoView by walking the window's view tree.
 */
package com.obbelio.android.download;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.drm.DrmManagerClient;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import com.obbelio.android.MyApplication;
import com.obbelio.android.OldStandIns;
import com.obbelio.android.activity.DownloadsActivity;
import com.obbelio.android.activity.VideoPlayerActivity;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.androidapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A download through MovieDownloadManager is listed, survives a restart of the app, and plays
 * offline from the local file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MyApplication.class, shadows = {MovieDownloadTest.DownloadProvider.class, MovieDownloadTest.NoWidevineDevice.class})
public class MovieDownloadTest {

    private OldStandIns standIns;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown.
        standIns = OldStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void downloadIsListedSurvivesARestartAndPlaysOffline() throws Exception {
        MovieItem movie = new MovieItem("M000000001-000", "The Quiet Harbour");
        Stream stream = new Stream("http://www.backend.example/media/M000000001-000/movie_EN.m3u8");
        stream.setLanguage("EN");
        // Language and subtitle end up in the local file name, which gives M000000001-000_EN_x.wvm
        // below.
        stream.setSubtitle("x");
        // Clears any manager left over from an earlier test in this process.
        restartApp();

        MovieDownloadManager.getInstance().downloadStream(stream, movie);
        // The stream counts as downloading, by movie, language and subtitle, before any data has
        // arrived.
        assertTrue(MovieDownloadManager.getInstance().isDownloadingStream(movie, "EN", "x"));

        // The platform's download service fetches the file and reports it done.
        long id = MovieDownloadManager.getInstance().getDownloading().get(0).getDownloadKey();
        DownloadProvider provider = Shadow.extract(MyApplication.getContext().getSystemService(DownloadManager.class));
        // complete() fetches the file, marks the request successful, broadcasts and idles the main
        // looper, so the manager has already handled completion at the next line.
        provider.complete(id);

        assertEquals(1, MovieDownloadManager.getInstance().getCompleted().size());
        String local = MovieDownloadManager.getInstance().getCompleted().get(0).getStreamInfo().getVideoURL();
        assertTrue(local.endsWith("M000000001-000_EN_x.wvm"));
        // The local file holds the fetched playlist text, which starts with #EXTM3U.
        assertTrue(new String(Files.readAllBytes(new File(local).toPath()), StandardCharsets.UTF_8).startsWith("#EXTM3U"));

        // A restart: the manager is made anew from what it saved.
        restartApp();
        // After the rebuild the completed entry keeps the same local path, and nothing is left
        // downloading.
        assertEquals(local, MovieDownloadManager.getInstance().getCompleted().get(0).getStreamInfo().getVideoURL());
        assertTrue(MovieDownloadManager.getInstance().getDownloading().isEmpty());

        // Offline play: the downloads screen opens the player on the local file.
        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        GridView grid = downloads.findViewById(R.id.movieGridView);
        // Clicks the first tile, passing a view built by the grid's own adapter as the clicked
        // view.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        // The window is shown before the player starts, as on a device: its messages need a visible fragment.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play)
                .create().start().postCreate(null).visible().resume().get();
        // The video view does not exist right after resume, so the decor tree is polled until it
        // appears.
        assertTrue(OldStandIns.eventually(() -> findVideoView(player.getWindow().getDecorView()) != null));
        VideoView video = findVideoView(player.getWindow().getDecorView());
        assertEquals(local, shadowOf(video).getVideoURIString());
        // START shows the player told the view to start playing the local file.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    /** The download manager is the process's singleton: a new process makes it anew. */
    private static void restartApp() throws Exception {
        // Setting the static field to null makes the next getInstance build a new manager.
        Field instance = MovieDownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // Depth-first search that returns the first VideoView it finds, or null if the tree has none.
    private static VideoView findVideoView(View view) {
        if (view instanceof VideoView) return (VideoView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideoView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's DRM framework, with no DRM plug-in installed (the emulated one has no engines list at all). */
    @Implements(DrmManagerClient.class)
    public static class NoWidevineDevice {
        @Implementation
        protected String[] getAvailableDrmEngines() {
            // An empty array rather than null: the DRM framework is present but lists no engines.
            return new String[0];
        }
    }

    /**
     * The platform's download provider: it fetches a request's uri (through the stand-in) into the
     * request's destination and answers the local file name as the platform does.
     */
    @Implements(DownloadManager.class)
    public static class DownloadProvider extends ShadowDownloadManager {

        void complete(long id) throws Exception {
            // The request that was queued under this id.
            DownloadManager.Request request = getRequest(id);
            ShadowRequest shadow = Shadow.extract(request);
            // The path of the request's destination uri is the file to write.
            File file = new File(shadow.getDestination().getPath());
            // Fetches over the ordinary URL stack. Files.copy has no replace option, so it throws
            // if the file already exists.
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath());
            }
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The completion broadcast carries the id, so the receiver can tell which download
            // finished.
            MyApplication.getContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Runs the queued receiver on the main looper now, so completion is handled before
            // complete() returns.
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Rows from the base shadow; only their id, status and local uri are read.
            Cursor requests = super.query(query);
            MatrixCursor result = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID,
                    DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_FILENAME});
            while (requests.moveToNext()) {
                result.addRow(new Object[]{requests.getLong(requests.getColumnIndex(DownloadManager.COLUMN_ID)),
                        requests.getInt(requests.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                        Uri.parse(requests.getString(requests.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()});
            }
            return result;
        }
    }
}
