/*
 * Part of the stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), an ad service
 * that no registry serves. See ImaSdkFactory.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the VAST document of a request off the main thread and answers on the main thread with an
 * AdsManager for its first media file, or with a LOAD error.
 */
public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private static final Pattern MEDIA_FILE = Pattern.compile(
            "<MediaFile(?:\\s[^>]*)?>\\s*(?:<!\\[CDATA\\[)?\\s*(.*?)\\s*(?:\\]\\]>)?\\s*</MediaFile>",
            Pattern.DOTALL);
    private static final Pattern WRAPPER_URI = Pattern.compile(
            "<VASTAdTagURI(?:\\s[^>]*)?>\\s*(?:<!\\[CDATA\\[)?\\s*(.*?)\\s*(?:\\]\\]>)?\\s*</VASTAdTagURI>",
            Pattern.DOTALL);

    private final ImaSdkSettings settings;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();

    AdsLoader(ImaSdkSettings settings) {
        this.settings = settings;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    /**
     * Does nothing here, whereas the IMA SDK uses this signal to play any post-roll ads.
     */
    public void contentComplete() {
    }

    public void requestAds(final AdsRequest request) {
        new Thread(() -> {
            String mediaUrl = null;
            AdError error;
            try {
                mediaUrl = findMediaUrl(request.getAdTagUrl());
                error = mediaUrl != null ? null : new AdError(AdError.AdErrorType.LOAD,
                        AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No media file in the VAST response");
            } catch (Exception e) {
                // Any failure, such as an HTTP error status or a malformed URL, is reported as
                // VAST_LOAD_TIMEOUT, whereas the IMA SDK reports such failures with their own
                // codes.
                error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_LOAD_TIMEOUT,
                        String.valueOf(e.getMessage()));
            }
            final String foundMediaUrl = mediaUrl;
            final AdError foundError = error;
            mainHandler.post(() -> {
                if (foundError != null) {
                    AdErrorEvent errorEvent = new AdErrorEvent(foundError);
                    for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                        listener.onAdError(errorEvent);
                    }
                } else {
                    AdsManagerLoadedEvent loadedEvent = new AdsManagerLoadedEvent(
                            new AdsManager(request.getAdDisplayContainer(), foundMediaUrl));
                    for (AdsLoadedListener listener : loadedListeners) {
                        listener.onAdsManagerLoaded(loadedEvent);
                    }
                }
            });
        }, "ImaAdsLoader").start();
    }

    /**
     * Follows wrapper documents up to the settings' redirect limit.
     */
    private String findMediaUrl(String adTagUrl) throws Exception {
        String url = adTagUrl;
        for (int redirect = 0; redirect <= settings.getMaxRedirects(); redirect++) {
            String vast = fetch(url);
            Matcher mediaFile = MEDIA_FILE.matcher(vast);
            if (mediaFile.find()) {
                // Takes the first MediaFile in the document whatever its type or bitrate, where
                // the IMA SDK chooses among the media files offered.
                return mediaFile.group(1);
            }
            Matcher wrapper = WRAPPER_URI.matcher(vast);
            if (!wrapper.find()) {
                return null;
            }
            url = wrapper.group(1);
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
