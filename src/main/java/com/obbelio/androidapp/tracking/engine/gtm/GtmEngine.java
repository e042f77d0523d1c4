/*
 * Sends tracking events to Google Tag Manager. getProcessTask wraps an event, with the global and
 * video tracking state, in an InnerTrackingTask. That task's processEvent asks the event for its
 * data map, sets the IP, country and uid keys from GlobalTrackingInfo, and hands the map to
 * pushEvent under the event's name. pushEvent then writes it to the DataLayer on a pool thread.
 * The DataLayer sits in a static field so the static task and helpers can reach it without an
 * engine reference.
 */
package com.obbelio.androidapp.tracking.engine.gtm;

import android.text.TextUtils;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.Engine;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GtmEngine extends BaseEngine<GtmEvent> {


    /**
     * This field is static and each constructor call overwrites it, so the most recently built
     * GtmEngine decides where every push goes. It stays null until one is constructed.
     */
    private static DataLayer mDataLayer;

    public GtmEngine(Executor aExecutor, DataLayer aDataLayer) {
        super(GtmEvent.class, aExecutor);
        mDataLayer = aDataLayer;
    }

    @Override
    public TrackingTask<GtmEvent> getProcessTask(GtmEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo)
    {
        return new InnerTrackingTask(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
    }

    @Override
    public Engine.EngineType getEngineType() {
        return Engine.EngineType.GTM;
    }

    private static void applyTopLevelKeys(Map<String, Object> aEventData,
                                            GlobalTrackingInfo aGlobalTrackingInfo)
    {
        // TextUtils.isEmpty treats null and "" alike, so these three keys are present in each
        // pushed map. For example, an empty country code sends Country = "Not Set". The map from
        // getGtmEventDataMap must be mutable for these puts to work.
        aEventData.put(GtmEvent.KEY_IP, !TextUtils.isEmpty(aGlobalTrackingInfo.getUserIp())
                ? aGlobalTrackingInfo.getUserIp()
                : "Not Set");

        aEventData.put(GtmEvent.KEY_COUNTRY, !TextUtils.isEmpty(aGlobalTrackingInfo.getCountryCode())
                ? aGlobalTrackingInfo.getCountryCode()
                : "Not Set");

        aEventData.put(GtmEvent.KEY_UID, !TextUtils.isEmpty(aGlobalTrackingInfo.getUserUid())
                ? aGlobalTrackingInfo.getUserUid()
                : "Not Set");
    }
    
    private static class InnerTrackingTask extends TrackingTask<GtmEvent> {

        InnerTrackingTask(GtmEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
            super(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
        }

        @Override
        protected void processEvent(GtmEvent aEvent,
                                       GlobalTrackingInfo aGlobalTrackingInfo,
                                       VideoTrackingInfo aVideoTrackingInfo)
        {
            Map<String, Object> eventData = aEvent.getGtmEventDataMap(aGlobalTrackingInfo, aVideoTrackingInfo);

            // This runs after the event has built its map, so these values replace anything the
            // event stored under the same three keys.
            applyTopLevelKeys(eventData, aGlobalTrackingInfo);

            pushEvent(aEvent.getGtmEventName(), eventData);
        }
    }

    private static void pushEvent(final String eventName, final Map<String, Object> dataLayerMap)
            {
                // Each call gets its own pool, so the DataLayer push runs off the caller's thread
                // and pushes from separate calls have no guaranteed order.
                ExecutorService es = Executors.newFixedThreadPool(2);

                try
                {
                    // The catch below discards exceptions thrown while scheduling. An exception
                    // inside run happens on the pool thread and never reaches this method.
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            mDataLayer.pushEvent(eventName, dataLayerMap);
                        }
                    });

                    printLogs(eventName, dataLayerMap);
                }
                catch (Throwable ignored)
                {}
                finally
                {
                    // Let the pool's threads end once the queued push has run
                    es.shutdown();
                }

            }

    private static void printLogs(final String aEventName, final Map<String, Object> aEventMap)
    {
    }
}
