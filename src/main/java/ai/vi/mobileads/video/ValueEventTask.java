/*
 * Runnable that MoatTracker.reportEvent posts to its handler to send Moat one ad event together
 * with an int value. When run, it rebuilds the SDK event through reflection and dispatches it to
 * the tracker's current instance. It does nothing if tracking never started or was stopped, and it
 * logs any failure.
 */
package ai.vi.mobileads.video;

import ai.vi.mobileads.device.ViLog;

final class ValueEventTask implements Runnable {
    final MoatTracker tracker;
    final MoatTracker.AdEventType eventType;
    final int value;

    ValueEventTask(MoatTracker moatTracker, MoatTracker.AdEventType adEventType, int value) {
        tracker = moatTracker;
        eventType = adEventType;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            if (tracker.trackerInstance != null) {
                Class eventClass = MoatTracker.class.getClassLoader().loadClass("com.moat.analytics.mobile.vid.MoatAdEvent");
                Class eventTypeClass = MoatTracker.class.getClassLoader().loadClass("com.moat.analytics.mobile.vid.MoatAdEventType");
                Object moatEventType = eventTypeClass.getMethod("fromString", new Class[]{String.class}).invoke(null, new Object[]{eventType.eventName});
                // Unlike MoatAdTracker's dispatch, this event constructor takes the type plus a
                // boxed Integer.
                Object moatEvent = eventClass.getConstructor(new Class[]{eventTypeClass, Integer.class}).newInstance(new Object[]{moatEventType, Integer.valueOf(value)});
                tracker.reactiveTrackerClass.getMethod("dispatchEvent", new Class[]{eventClass}).invoke(tracker.trackerInstance, new Object[]{moatEvent});
            }
        } catch (Throwable th) {
            ViLog.logError("MOAT exception", th);
        }
    }
}
