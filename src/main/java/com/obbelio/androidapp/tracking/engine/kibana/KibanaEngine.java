/*
 * Wraps each KibanaEvent in an envelope of app and device details taken from GlobalTrackingInfo
 * and posts it through KibanaService. getProcessTask returns a task bound to one event and its
 * tracking snapshots. When that task's processEvent runs, it builds a KibanaFacadeEvent whose
 * Status is the inner event's status name and whose payload is the inner event itself. Subscribing
 * to the Observable that comes back is what sends the request.
 */
package com.obbelio.androidapp.tracking.engine.kibana;

import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.Engine;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.concurrent.Executor;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KibanaEngine extends BaseEngine<KibanaEvent> {


    /**
     * Retrofit proxy supplied as a singleton by KibanaModule and shared by every task this engine
     * creates.
     */
    private final KibanaService mService;

    public KibanaEngine(final Executor aExecutor,
                        final KibanaService aService) {
        super(KibanaEvent.class, aExecutor);
        mService = aService;
    }

    @Override
    public Engine.EngineType getEngineType() {
        return Engine.EngineType.KIBANA;
    }

    @Override
    public TrackingTask<KibanaEvent> getProcessTask(final KibanaEvent aEvent,
                                                    final GlobalTrackingInfo aGlobalTrackingInfo,
                                                    final VideoTrackingInfo aVideoTrackingInfo) {
        return new InnerTrackingTask(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
    }

    private final class InnerTrackingTask extends TrackingTask<KibanaEvent> {

        public InnerTrackingTask(final KibanaEvent aEvent,
                                 final GlobalTrackingInfo aGlobalTrackingInfo,
                                 final VideoTrackingInfo aVideoTrackingInfo) {
            super(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
        }

        @Override
        protected void processEvent(final KibanaEvent aEvent,
                                    final GlobalTrackingInfo aGlobalInfo,
                                    final VideoTrackingInfo aVideoTrackingInfo) {

            // Arguments match twelve String parameters by position, so swapping two still compiles
            // but puts values under the wrong field. getKibanaEventStatus must not return null,
            // since name() is called on it. For a KibanaLoggerEvent with WARNING, Status becomes
            // "WARNING" and EmbeddedEvent becomes "KibanaLoggerEvent".
            final Observable<Response> responseObservable =
                    mService.sendEvent(new KibanaFacadeEvent(
                            aEvent.getKibanaEventStatus().name(),
                            "Mobile",
                            "Android",
                            "Live",
                            aGlobalInfo.getApplicationName(),
                            aGlobalInfo.getApplicationVersionCode(),
                            aGlobalInfo.getAndroidVersion(),
                            aGlobalInfo.getExtendedDeviceType(),
                            aGlobalInfo.getDeviceModel(),
                            aGlobalInfo.getCountryCode(),
                            aGlobalInfo.getDeviceRAM(),

                            aEvent.getClass().getSimpleName(),
                            aEvent
                    ));

            // Retrofit's Observable makes the HTTP call only when subscribed. The call runs on an
            // RxJava io thread and callbacks arrive on the Android main thread, so processEvent
            // returns before the send finishes.
            responseObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response>() {
                        // All three callbacks are empty, so the response and any error are
                        // discarded.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Response response) {
                        }

                    });
        }
    }


    /**
     * Request body: the Gson converter serializes these fields and nests the original event under
     * EmbeddedEventContent.
     */
    public static class KibanaFacadeEvent implements KibanaEvent {

        final String Status;
        final String Source;
        final String Platform;
        final String Environment;

        final String AppName;
        final String AppVersion;
        /**
         * Receives getAndroidVersion(), while AppVersion receives getApplicationVersionCode().
         */
        final String SdkVersion;

        final String DeviceType;
        final String DeviceModel;
        final String DeviceCountry;
        final String DeviceMemory;

        final String EmbeddedEvent;
        final KibanaEvent EmbeddedEventContent;

        public KibanaFacadeEvent(String aStatus, String aSource,
                                 String aPlatform, String aEnvironment,
                                 String aAppName, String aAppVersion, String aSdkVersion,
                                 String aDeviceType, String aDeviceModel,
                                 String aDeviceCountry, String aDeviceMemory,
                                 String aEmbeddedEvent, KibanaEvent aEmbeddedEventContent) {
            Status = aStatus;
            Source = aSource;
            Platform = aPlatform;
            Environment = aEnvironment;
            AppName = aAppName;
            AppVersion = aAppVersion;
            SdkVersion = aSdkVersion;
            DeviceType = aDeviceType;
            DeviceModel = aDeviceModel;
            DeviceCountry = aDeviceCountry;
            DeviceMemory = aDeviceMemory;
            EmbeddedEvent = aEmbeddedEvent;
            EmbeddedEventContent = aEmbeddedEventContent;
        }

        /**
         * Always INFO. The Status field, not this method, carries the wrapped event's severity.
         */
        @Override
        public KibanaEventStatus getKibanaEventStatus() {
            return KibanaEventStatus.INFO;
        }
    }
}
