/*
 * Sends pixel events as HTTP GET requests whose query string is the event's data map and whose
 * base URL is the event's own tracking URL. BaseEngine receives PixelEvent.class and the executor.
 * For each event, getProcessTask wraps it with the global and video info, and when the task runs,
 * processEvent hands the URL and map to pushEvent. The request is asynchronous, and the result is
 * only logged by PixelResponseCallback.
 */
package com.obbelio.androidapp.tracking.engine.pixel;

import android.annotation.TargetApi;
import android.os.Build;

import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.Engine;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;
import java.util.concurrent.Executor;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class PixelEngine extends BaseEngine<PixelEvent> {

    /**
     * The executor comes from the Dagger binding named "tracking", set up in PixelModule.
     */
    public PixelEngine(Executor aExecutor) {
        super(PixelEvent.class, aExecutor);
    }

    @Override
    public TrackingTask<PixelEvent> getProcessTask(PixelEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        return new InnerTrackingTask(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
    }

    @Override
    public Engine.EngineType getEngineType() {
        return Engine.EngineType.PIXEL;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void pushEvent(String trackingUrl, Map<String, Object> dataLayerMap) {
        // A new RestAdapter is built on every call because each event can carry a different
        // endpoint. The endpoint is the per-event URL, and the API path "/" is resolved against
        // it.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(trackingUrl)
                .build();
        PixelTrackingAPI api = restAdapter.create(PixelTrackingAPI.class);
        api.pushPixelEvent(dataLayerMap, new PixelResponseCallback());
    }

    private static class InnerTrackingTask extends TrackingTask<PixelEvent> {

        InnerTrackingTask(PixelEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
            super(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
        }

        @Override
        protected void processEvent(PixelEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
            pushEvent(aEvent.getPixelTrackingUrl(), aEvent.getPixelEventDataMap(aGlobalTrackingInfo));
        }
    }

    /**
     * Both outcomes are only logged at debug level, so a failed pixel request is neither retried
     * nor reported to the caller.
     */
    private static class PixelResponseCallback implements Callback<Response> {

        PixelResponseCallback() {
        }

        @Override
        public void success(Response body, Response response) {
            Timber.d("Pixel tracking ok");
        }

        @Override
        public void failure(RetrofitError error) {
            Timber.d("Pixel tracking fail");
        }
    }
}
