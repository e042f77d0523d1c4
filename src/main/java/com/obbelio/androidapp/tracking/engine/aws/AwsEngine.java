/*
 * Sends AwsEvent events to a remote tracking endpoint. BaseEngine's track filters each event, and
 * getProcessTask wraps it in an InnerTrackingTask. On the executor, that task builds the query map
 * from the global info and calls pushBackendEvent. AwsResponseCallback only logs the result.
 */
package com.obbelio.androidapp.tracking.engine.aws;

import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.Engine;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.concurrent.Executor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class AwsEngine extends BaseEngine<AwsEvent> {

    private AwsTrackingAPI mAwsTrackingAPI;

    public AwsEngine(Executor aExecutor, AwsTrackingAPI aAwsTrackingAPI) {
        super(AwsEvent.class, aExecutor);

        mAwsTrackingAPI = aAwsTrackingAPI;
    }

    @Override
    public TrackingTask<AwsEvent> getProcessTask(AwsEvent aEvent,
        GlobalTrackingInfo aGlobalTrackingInfo,
        VideoTrackingInfo aVideoTrackingInfo) {
        return new InnerTrackingTask(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
    }

    @Override
    public EngineType getEngineType() {
        return EngineType.AWS;
    }


    /**
     * Non-static so that processEvent can reach the enclosing engine's mAwsTrackingAPI.
     */
    private class InnerTrackingTask extends TrackingTask<AwsEvent> {

        InnerTrackingTask(AwsEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo,
                          VideoTrackingInfo aVideoTrackingInfo) {
            super(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
        }

        @Override
        protected void processEvent(AwsEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo,
            VideoTrackingInfo aVideoTrackingInfo) {
            // The video info is not used here; the path and the data map both come from the event,
            // and the map is built on the executor thread.
            mAwsTrackingAPI.pushBackendEvent(aEvent.getAwsEventType(),
                aEvent.getAwsEventDataMap(aGlobalTrackingInfo), new AwsResponseCallback());
        }
    }

    /**
     * Holds no state, so a new instance per request costs little; success and failure each write
     * only a debug log, and a failed request is not retried.
     */
    private static class AwsResponseCallback implements Callback<Response> {
        @Override
        public void success(Response body, Response response) {
            Timber.d("AWS tracking ok");
        }

        @Override
        public void failure(RetrofitError error) {
            Timber.d("AWS tracking fail");
        }
    }
}
