/*
 * Sends usage, playback, error and feedback events as form-encoded POSTs to an endpoint that the
 * settings service supplies on first use. Each public send method builds its own type-specific
 * parameters and passes them to send. On a background thread, send adds the shared device, asset,
 * country, referrer and connection fields, then calls postUrl. When the network is up, postUrl
 * first sends any queued messages and then the new one; when it is down, it only queues the
 * message. The constructor registers a crash handler, and sendLogCat uploads a zip of the device
 * log to a separate address.
 */
package com.obbelio.android;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.AppEventsLogger;
import com.nullwire.trace.ExceptionHandler;
import com.obbelio.android.campaignAnalytics.ReferralReceiver;
import com.obbelio.android.dataObjects.DrmType;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.promoted_genres.AvailablePromotedGenre;
import com.obbelio.android.servercommunication.ActionGetFeedbackSettings;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class Analytics {

    private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";

    /**
     * Checked inside both background tasks; no post or upload happens when it is false.
     */
    public static final boolean SEND_ENABLED = true;

    /**
     * Upload target for the zipped log; the form events go to url instead.
     */
    private static final String URL_LOGCAT = "http://feedback-host.example/feedback/postcl.php";

    /**
     * Messages built while offline, kept oldest first. Access is synchronized on the list itself.
     */
    private List<String> messageQueue = new ArrayList<String>();

    /**
     * Target used by doPost. It stays null until loadSettings gets a successful reply, and it is
     * not fetched again after that.
     */
    private String url;

    /**
     * Catches any Throwable so a failure to register the crash handler does not stop the
     * application from being built.
     */
    public Analytics(Application application) {
        try {
            ExceptionHandler.register(application, "http://feedback-host.example/feedback/st.php");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are only printed.
     */
    public void activateApp() {
        try {
            AppEventsLogger.activateApp(MyApplication.getContext(), MyApplication.getContext().getResources().getString(R.string.applicationId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" if encoding throws. This includes a null input, which makes URLEncoder throw a
     * NullPointerException.
     */
    private static String encode(String string) {
        String s = "";
        try {
            s = URLEncoder.encode(string, "UTF-8");
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Uses the stored referrer; sendRawReferrer passes its own value instead.
     */
    private void send(String type, String extraParam) {
        send(type, extraParam, ReferralReceiver.retrieveReferrer(MyApplication.getContext()));
    }

    /**
     * Runs on the background executor because loadSettings can block on a latch and doPost does
     * network I/O. Any exception is printed, and that message is not retried.
     */
    private void send(final String type, final String extraParam, final String referrer) {
        MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SEND_ENABLED) {
                        loadSettings();
                        String co = Settings.getInstance().getLastUsedCountry();
                        String assetId = Settings.getInstance().getLastPlayedAssetId();
                        String assetUrl = Settings.getInstance().getLastPlayedAssetUrl();

                        // extraParam is appended directly, so it must start with "&" or be empty.
                        // An empty country is sent as "ww". The asset id and URL come from
                        // Settings, so every event carries the values stored by the latest
                        // sendPlay.
                        String postParameters = "fbtype=" + type
                                        + "&dmodel=" + encode(Device.getModel())
					+ "&dmaker=" + encode(Device.getManufacturer())
                                        + "&dform=" + (Device.isTablet() ? "TBL" : "MBL")
                                        + "&osversion=" + Device.getOsVersion()
					+ "&appversion=" + Device.getAppVersionName()
                                        + "&assetid=" + encode(assetId)
                                        + "&playback_url=" + encode(assetUrl)
                                        + "&uniqueid=" + encode(Device.getDeviceID())
                                        + "&co=" + encode(TextUtils.isEmpty(co) ? "ww" : co)
                                        + "&referrer=" + encode(referrer)
                                        + "&connection=" + encode(NetworkUtils.getNetworkType())
										+ extraParam;
                        postUrl(postParameters);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sending the queue before the new message keeps the server's order the same as the order the
     * events were created. If a queued post throws, the loop stops: the message just removed is
     * gone, the rest stay queued, and the current message is not sent.
     */
    protected void postUrl(String postParameters) throws Exception {
        if (NetworkUtils.isNetworkAvailable()) {
            synchronized (messageQueue) {
                while (!messageQueue.isEmpty()) {
                    doPost(messageQueue.remove(0));
                }
            }
            doPost(postParameters);
        } else {
            synchronized (messageQueue) {
                messageQueue.add(postParameters);
            }
        }
    }

    /**
     * Creates a new client for each post and shuts its connection manager down in finally, even
     * when execute throws. The response status is only logged, so an error status is not treated
     * as a failure.
     */
    private void doPost(String postParameters) throws IOException {
        StringEntity entity = new StringEntity(postParameters, HTTP.UTF_8);
        entity.setContentType("application/x-www-form-urlencoded");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		entity.setContentEncoding(HTTP.UTF_8);
		httppost.setEntity(entity);
		httppost.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
		try {
			HttpResponse resp = httpclient.execute(httppost);
			LogWrap.LOGD(Analytics.class.getSimpleName(), "Response : " + resp.getStatusLine());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
    }

    /**
     * A rating of zero or less is sent as an empty value; for example, videoRating 0 gives
     * "&streamingq=".
     */
    public void sendFeedback(int videoRating, int videoContent, String email, String feedback) {
        try {
            send("f", "&streamingq=" + (videoRating > 0 ? videoRating : "")
                    + "&contentq=" + (videoContent > 0 ? videoContent : "")
                    + "&comment=" + encode(feedback)
                    + "&email=" + encode(email));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRating(int rating) {
        try {
            send("r", "&rating=" + encode(Integer.toString(rating)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the asset id and URL before sending, so this event and every later one report them as
     * assetid and playback_url. The ccast flag is added only when it is true.
     */
    public void sendPlay(long playId, PlayType playType, DrmType drm, int positionSec, int durationSec, String assetId, String url, boolean ccast) {
        try {
            Settings.getInstance().setLastPlayedAssetId(assetId);
            Settings.getInstance().setLastPlayedAssetUrl(url);

            send("pl", "&seconds_played=" + encode(positionSec + "")
                    + "&total_movie_seconds=" + encode(durationSec + "")
                    + "&ftype=" + encode(getDrmCode(drm))
                    + "&ptype=" + encode(getPlayTypeCode(playType))
                    + "&play_id=" + encode(playId + "")
                    + (ccast ? "&ccast=1" : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any other DRM type, or null, gives an empty code.
     */
    private String getDrmCode(DrmType drm) {
        return drm == DrmType.AkamaiHLS ? "HLS" : "";
    }

    /**
     * SPLASH_NEWS and IVA both map to "c", and every other value maps to "m". A null playType
     * makes the switch throw; the calling public method catches this, so no event is sent.
     */
    private String getPlayTypeCode(PlayType playType) {
        String s;
        switch (playType) {
            case TRAILER:
                s = "t";
                break;
            case PREVIEW:
                s = "p";
                break;
            case SPLASH_NEWS:
            case IVA:
                s = "c";
                break;
            default:
                s = "m";
                break;
        }
        return s;
    }

    /**
     * The comment field joins the internal message and the error with ":", and the internal
     * message is also sent alone as arg2.
     */
    public void sendError(String error, String internalErrorMessage, PlayType playType, DrmType drm, long playerPositionMs, String assetId, String url) {
        try {
            send("ep", "&comment=" + encode(internalErrorMessage + ":" + error)
                    + "&ftype=" + encode(getDrmCode(drm))
                    + "&ptype=" + encode(getPlayTypeCode(playType))
                    + "&arg1=" + encode(playerPositionMs + "")
                    + "&arg2=" + encode(internalErrorMessage)
                    + "&playback_url=" + encode(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same "ep" type as playback errors, with only a comment field.
     */
    public void sendAppRestart() {
        try {
            send("ep", "&comment=" + encode("Application restarted after crash"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only genres the user added are sent, numbered in sequence from 1. For example, if A and C
     * were added but B was not, the result is "&favgenre1=" plus A's id, then "&favgenre2=" plus
     * C's id.
     */
    public void sendPromotedGenres(List<AvailablePromotedGenre> genres) {
        StringBuilder sb = new StringBuilder();
        int i = 1;
        for (AvailablePromotedGenre g : genres) {
            if (g.isUserAdded()) {
                sb.append("&favgenre").append(i++).append("=").append(g.id);
            }
        }
        send("go", sb.toString());
    }

    public void sendStart() {
        send("as", "");
    }

    public void sendReferrer() {
        send("ref", "");
    }

    /**
     * Sends the given referrer instead of the one stored by ReferralReceiver.
     */
    public void sendRawReferrer(String str) {
        send("ref", "", str);
    }

    /**
     * Blocks the background thread until the settings service reports success or failure. The
     * synchronized block makes concurrent sends wait for a single fetch rather than each starting
     * one. After a failure url is still null, so the next send tries again. An interrupt stops the
     * wait, possibly with url still null.
     */
    private void loadSettings() {
        synchronized (this) {
            if (url == null) {
                ActionGetFeedbackSettings getFeedbackSettings = new ActionGetFeedbackSettings();
                final CountDownLatch latch = new CountDownLatch(1);
                getFeedbackSettings.setListener(new ObbelioWebServiceListener<ActionGetFeedbackSettings>() {
                    @Override
                    public void onServiceFinished(ActionGetFeedbackSettings service) {
                        // This runs on the listener's thread; the latch's countDown makes the new
                        // value visible to the thread waiting in await.
                        url = service.getUrl();
                        latch.countDown();
                    }

                    @Override
                    public void onServiceFailed(ActionGetFeedbackSettings service, int errorType, String message) {
                        latch.countDown();
                    }
                });
                getFeedbackSettings.callService();
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads the zipped log together with device fields, named from the device id and app
     * version. This happens only when FileUploader reports that a log is required.
     */
    private void sendLogCat() {
        MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SEND_ENABLED && FileUploader.isLogcatRequired()) {
                        Settings.getInstance().getLastUsedCountry();
                        String assetId = Settings.getInstance().getLastPlayedAssetId();
                        Map<String, String> param = new HashMap<>();
                        param.put("uniqueid", encode(Device.getDeviceID()));
                        param.put("dmodel", encode(Device.getModel()));
                        param.put("dmaker", encode(Device.getManufacturer()));
                        param.put("dform", Device.isTablet() ? "TBL" : "MBL");
                        param.put("osversion", Device.getOsVersion() + "");
                        param.put("appversion", Device.getAppVersionName());
                        param.put("assetid", encode(assetId));
                        param.put("referrer", encode(ReferralReceiver.retrieveReferrer(MyApplication.getContext())));
                        param.put("connection", encode(NetworkUtils.getNetworkType()));
                        // If reading the log fails, file is null and the stream constructor
                        // throws; the catch below handles it, and nothing is uploaded.
                        byte[] file = getLogCatLines();
                        FileUploader.uploadFile(URL_LOGCAT, param, Device.getDeviceID() + "_" + Device.getAppVersionName() + ".zip", new ByteArrayInputStream(file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs "logcat -d", which dumps the current log buffer and exits. Each line, ending in CRLF,
     * is written into one entry named logs.txt inside an in-memory zip. Returns the zip bytes, or
     * null on an IOException.
     */
    private static byte[] getLogCatLines() {
        BufferedReader reader = null;
        try {
            Process mLogcatProc;
            mLogcatProc = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);

            ZipEntry zipEntry = new ZipEntry("logs.txt");
            zipOutputStream.putNextEntry(zipEntry);

            while (true) {
                String line = reader.readLine();
                if (line == null) break;
                // getBytes uses the platform's default charset.
                zipOutputStream.write(line.getBytes());
                zipOutputStream.write("\r\n".getBytes());
            }

            // The entry must be closed and the archive finished before toByteArray; otherwise the
            // bytes would lack the zip's closing records.
            zipOutputStream.closeEntry();
            zipOutputStream.finish();
            zipOutputStream.flush();
            zipOutputStream.close();

            return outputStream.toByteArray();
        } catch (IOException e) {
        } finally {
            if (reader != null) try {
                reader.close();
            } catch (IOException e) {
            }
        }
        return null;
    }
}
